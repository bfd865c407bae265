// Stand-in for the BaijiaYun playback helper that finds the text entry playing at a time.
package com.baijiayun.videoplayer.ui.utils

import com.baijiayun.videoplayer.bean.TripartiteScreen

fun findIndexWithTimes(list: List<TripartiteScreen.Content>, time: Int): Int {
    var index = 0
    for (i in list.indices) {
        if (list[i].time <= time) index = i else break
    }
    return index
}
