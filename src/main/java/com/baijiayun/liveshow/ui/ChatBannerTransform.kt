/*
 * Wraps a non-empty list for looping by copying its last item to the front and its first item to
 * the end, in place: [A, B, C] becomes [C, A, B, C, A].
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.imodels.IMessageModel

object ChatBannerTransform : (MutableList<IMessageModel>) -> MutableList<IMessageModel> {
    override fun invoke(messages: MutableList<IMessageModel>): MutableList<IMessageModel> {
        val first = messages[0]
        messages.add(0, messages[messages.size -1])
        messages.add(first)
        return messages
    }
}
