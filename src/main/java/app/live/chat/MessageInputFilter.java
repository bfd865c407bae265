/*
 * Input filter that passes every filter call, with all six arguments, to the fragment's y method
 * and then returns the incoming text as it is.
 */
package app.live.chat;

import android.text.InputFilter;
import android.text.Spanned;

import com.baijiayun.liveuibase.chat.messagesend.MessageSendFragment;

public final class MessageInputFilter implements InputFilter {
    public final MessageSendFragment fragment;

    public MessageInputFilter(MessageSendFragment messageSendFragment) {
        this.fragment = messageSendFragment;
    }

    @Override
    public final CharSequence filter(
            final CharSequence source,
            final int start,
            final int end,
            final Spanned dest,
            final int dstart,
            final int dend) {
        this.fragment.y(source, start, end, dest, dstart, dend);
        // Returning source rather than a changed sequence keeps the inserted text exactly as
        // typed, so y sees the edit but cannot alter it through this return.
        return source;
    }
}
