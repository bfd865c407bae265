// Stand-in for the BaijiaYun chat input fragment.
package com.baijiayun.liveuibase.chat.messagesend;

import androidx.fragment.app.DialogFragment;

public class MessageSendFragment extends DialogFragment {
    public static MessageSendFragment newInstance() { return new MessageSendFragment(); }

    public void y(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) { }
}
