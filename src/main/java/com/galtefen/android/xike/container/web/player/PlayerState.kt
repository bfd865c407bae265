/*
 * Lists the media player's lifecycle states, each with a lowercase name string, and turns integer
 * state codes into those states.
 */
package com.galtefen.android.xike.container.web.player

enum class PlayerState(val stateName: String) {
    // 播放器已初始化
    INITIALIZED("initialized"),

    // 准备中
    PREPARING("preparing"),

    // 已准备
    PREPARED("prepared"),

    // 播放中
    STARTED("started"),

    // 暂停
    PAUSED("paused"),

    // 停止
    STOPPED("stopped"),

    // 完成
    COMPLETED("completed"),

    // 错误
    ERROR("error"),
    ;

    companion object {
        /**
         * The codes do not follow declaration order, so 9 gives PREPARING and 4 gives STOPPED; any
         * code not listed, such as 0 or a negative number, returns ERROR instead of throwing.
         */
        fun fromCode(playerStateCode: Int): PlayerState {
            return when (playerStateCode) {
                1 -> PlayerState.INITIALIZED
                9 -> PlayerState.PREPARING
                2 -> PlayerState.PREPARED
                3 -> PlayerState.STARTED
                5 -> PlayerState.PAUSED
                4 -> PlayerState.STOPPED
                6 -> PlayerState.COMPLETED
                else -> PlayerState.ERROR
            }
        }
    }
}
