package k.d0.d.a.login.callback;

import androidx.annotation.Nullable;

/**
 * Asynchronous result: either a value that may be null, or an integer error code with a message.
 */
public interface ResultCallback<T> {
    void onSuccess(@Nullable T t);
    void onError(int errorCode, String errorMsg);

}
