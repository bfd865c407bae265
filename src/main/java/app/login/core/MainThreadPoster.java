/*
 * Delivers ResultCallback outcomes by posting them to a Handler. postSuccess and postError wrap
 * the outcome in a ResultTask and give it to the executor, which only calls handler.post. The
 * callback therefore runs later on the Handler's thread instead of the caller's.
 */
package app.login.core;

import android.os.Handler;

import java.util.concurrent.Executor;

import k.d0.d.a.login.callback.ResultCallback;

public class MainThreadPoster {
    public final Executor executor;

    public MainThreadPoster(final Handler handler) {
        // post always enqueues, so nothing runs synchronously, even when the caller is already on
        // the Handler's thread.
        this.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * 根据errorCode返回错误信息
     *
     * @param errorCode 错误码
     * @param msg 错误信息
     */
    @SuppressWarnings("unchecked")
    public <T> void postError(int errorCode, String msg, ResultCallback<T> mLoginListener) {
        // The error task carries a null result; the callback receives only the code and message.
        executor.execute(new ResultTask<>(RESULT_TYPE_ERROR, errorCode, msg, null, mLoginListener));
    }

    /**
     * 成功回调
     *
     * @param result 回调对象
     */
    @SuppressWarnings("unchecked")
    public <T> void postSuccess(ResultCallback<T> mLoginListener, T result) {
        // This constructor leaves errorCode at 0 and errorMsg null, which run ignores for a
        // success.
        executor.execute(new ResultTask<T>(RESULT_TYPE_SUCCESS, result, mLoginListener));
    }

    private static final int RESULT_TYPE_SUCCESS = 0;
    private static final int RESULT_TYPE_ERROR = 1;

    @SuppressWarnings("unchecked")
    public class ResultTask<T> implements Runnable {
        public ResultCallback<T> callback;
        public T result;
        public int errorCode;
        public String errorMsg;
        public int resultType;

        public ResultTask(int resultType, int errorCode, String errorMsg, T result, ResultCallback<T> callback) {
            this.resultType = resultType;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.callback = callback;
            this.result = result;
        }

        public ResultTask(int resultType, T result, ResultCallback<T> callback) {
            this.resultType = resultType;
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // A null callback makes the task a no-op, and a resultType matching neither constant
            // does nothing.
            if (callback == null) {
                return;
            }
            if (resultType == RESULT_TYPE_SUCCESS) {
                callback.onSuccess(result);
            } else if (resultType == RESULT_TYPE_ERROR) {
                callback.onError(errorCode, errorMsg);
            }
        }
    }
}
