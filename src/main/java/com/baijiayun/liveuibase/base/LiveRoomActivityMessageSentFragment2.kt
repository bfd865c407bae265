/*
 * Factory lambda returning MessageSendFragment.newInstance() on each call.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.chat.messagesend.MessageSendFragment

val messageSentFragment: () -> MessageSendFragment = {
    MessageSendFragment.newInstance()
}
