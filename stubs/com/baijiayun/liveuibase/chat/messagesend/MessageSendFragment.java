// Stand-in for the BaijiaYun chat input fragment.
package com.baijiayun.liveuibase.chat.messagesend;

import androidx.fragment.app.DialogFragment;

public class MessageSendFragment extends DialogFragment {
    public static MessageSendFragment newInstance() { return new MessageSendFragment(); }
}
