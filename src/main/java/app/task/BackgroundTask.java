/*
 * AsyncTask base whose doInBackground throws AbstractMethodError, so every subclass must override
 * it.
 */
package app.task;

import android.os.AsyncTask;

/**
 * @Description: 后台任务
 */
public class BackgroundTask extends AsyncTask<Void, Void, Integer> {

    @Override
    protected Integer doInBackground(Void... params) {
        throw new AbstractMethodError();
    }
}
