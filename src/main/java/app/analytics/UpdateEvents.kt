package app.analytics

/** 空实现，不上报 */
fun logUpdateTypeShown(updateType: String) {

}

/** 空实现，不上报 */
fun logUpdateTypeClicked(updateType: String) {

}
