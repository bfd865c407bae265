package app.cast.model

/**
 *@desc: 子item数据类
 **/
data class ItemData(val title: String?, val message: String?)
