/*
 * Builds and caches the PendingIntents behind the player notification's buttons. Previous, play or
 * pause, next, close, and add and subtract time are broadcasts to PlayerReceiver; list and sign-in
 * are activity launches of a caller-given class. initPendingAsync stores the context, package name
 * and target class, then runs all eight getters through MyAsyncTask, so later calls usually find a
 * cached value. Each getter checks its field, then checks again inside a lock on
 * XmPlayerService.class, which every instance shares, so concurrent callers create each intent
 * only once.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.player.receive.PlayerReceiver;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

public class XmNotificationPendingIntentCreateUtils {
    /**
     * May be null; getContext then borrows the running player service's application context.
     */
    private Context mContext;
    private PendingIntent mPreIntent;
    private PendingIntent mStartOrPauseIntent;
    private PendingIntent mNextIntent;
    private PendingIntent mCloseIntent;
    private PendingIntent mListIntent;
    private PendingIntent mSignIntent;
    private PendingIntent mPlusTimeIntent;
    private PendingIntent mLessTimeIntent;

    /**
     * When this equals the main app's package, the broadcast getters pick the action variant
     * ending in _MAIN.
     */
    private String packageName;
    /**
     * Activity opened by the list and sign-in intents; while this is null, those two getters
     * return null.
     */
    private Class mTargetClass;

    public XmNotificationPendingIntentCreateUtils(Context context) {
        mContext = context;
    }

    private Context getContext() {
        if (mContext == null && XmPlayerService.getPlayerSrvice() != null) {
            mContext = XmPlayerService.getPlayerSrvice().getApplicationContext();
        }
        return mContext;
    }

    /**
     * The intent is built once and then returned unchanged. A packageName or context set
     * afterwards does not affect an intent already cached, and a getter called before
     * initPendingAsync locks in the non-_MAIN action.
     */
    public PendingIntent getClosePendingIntent() {
        PendingIntent pendingIntent = mCloseIntent;
        if (pendingIntent != null) {
            return pendingIntent;
        }
        synchronized (XmPlayerService.class) {
            // Another thread may have created the intent while this one waited for the lock.
            if (mCloseIntent != null) {
                return mCloseIntent;
            }
            String action = "com.ximalaya.ting.android".equals(packageName) ? "com.ximalaya.ting.android.ACTION_CLOSE_MAIN" : "com.ximalaya.ting.android.ACTION_CLOSE";
            Intent mCloseIntent = new Intent(action);
            // The explicit component sends the broadcast only to PlayerReceiver; the extra marks
            // the tap as coming from the notification.
            mCloseIntent.setClass(getContext(), PlayerReceiver.class);
            mCloseIntent.putExtra("from_notification", true);
            // Every intent here uses request code 0. They remain distinct PendingIntents because
            // their actions differ, and FLAG_IMMUTABLE keeps whoever sends them from filling in
            // the intent.
            this.mCloseIntent = PendingIntent.getBroadcast(getContext(), 0, mCloseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            return this.mCloseIntent;
        }
    }

    public PendingIntent getLessTimePendingIntent() {
        PendingIntent pendingIntent = mLessTimeIntent;
        if (pendingIntent != null) {
            return pendingIntent;
        }
        synchronized (XmPlayerService.class) {
            if (mLessTimeIntent != null) {
                return mLessTimeIntent;
            }
            String action = "com.ximalaya.ting.android".equals(packageName) ? "com.ximalaya.ting.android.ACTION_LESS_TIME_MAIN" : "com.ximalaya.ting.android.ACTION_LESS_TIME";
            Intent mLessTimeIntent = new Intent(action);
            mLessTimeIntent.putExtra("from_notification", true);
            // A failure is printed and leaves the field null, so this call returns null and the
            // next call tries again.
            try {
                mLessTimeIntent.setClass(getContext(), PlayerReceiver.class);
                this.mLessTimeIntent = PendingIntent.getBroadcast(getContext(), 0, mLessTimeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.mLessTimeIntent;
        }
    }

    @Nullable
    public PendingIntent getListPendingIntent() {
        // This check runs before the cache, so a null target class yields null even if an intent
        // was cached earlier.
        if (mTargetClass == null) {
            return null;
        }
        PendingIntent pendingIntent = mListIntent;
        if (pendingIntent != null) {
            return pendingIntent;
        }
        synchronized (XmPlayerService.class) {
            if (mListIntent != null) {
                return mListIntent;
            }
            // Targets the activity directly; the action and the entry extra let it tell a list
            // request from a sign-in request.
            Intent mListIntent = new Intent(getContext(), mTargetClass);
            mListIntent.setAction("com.ximalaya.ting.android.ACTION_SHOW_LIST");
            mListIntent.putExtra("notification_entry", "com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY");
            // getActivity launches the target activity when tapped, instead of sending a broadcast
            // like the other buttons.
            this.mListIntent = PendingIntent.getActivity(getContext(), 0, mListIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            return this.mListIntent;
        }
    }

    /**
     * Same pattern as getClosePendingIntent with the next-track action; getBroadcast failures are
     * not caught here.
     */
    public PendingIntent getNextPendingIntent() {
        PendingIntent pendingIntent = mNextIntent;
        if (pendingIntent != null) {
            return pendingIntent;
        }
        synchronized (XmPlayerService.class) {
            if (mNextIntent != null) {
                return mNextIntent;
            }
            String action = "com.ximalaya.ting.android".equals(packageName) ? "com.ximalaya.ting.android.ACTION_CONTROL_PLAY_NEXT_MAIN" : "com.ximalaya.ting.android.ACTION_CONTROL_PLAY_NEXT";
            Intent mNextIntent = new Intent(action);
            mNextIntent.putExtra("from_notification", true);
            mNextIntent.setClass(getContext(), PlayerReceiver.class);
            this.mNextIntent = PendingIntent.getBroadcast(getContext(), 0, mNextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            return this.mNextIntent;
        }
    }

    /**
     * Same as getLessTimePendingIntent with the plus-time action, including the catch that returns
     * null on failure.
     */
    public PendingIntent getPlusTimePendingIntent() {
        PendingIntent pendingIntent = mPlusTimeIntent;
        if (pendingIntent != null) {
            return pendingIntent;
        }
        synchronized (XmPlayerService.class) {
            if (mPlusTimeIntent != null) {
                return mPlusTimeIntent;
            }
            String action = "com.ximalaya.ting.android".equals(packageName) ? "com.ximalaya.ting.android.ACTION_PLUS_TIME_MAIN" : "com.ximalaya.ting.android.ACTION_PLUS_TIME";
            Intent mPlusTimeIntent = new Intent(action);
            mPlusTimeIntent.putExtra("from_notification", true);
            mPlusTimeIntent.setClass(getContext(), PlayerReceiver.class);
            try {
                this.mPlusTimeIntent = PendingIntent.getBroadcast(getContext(), 0, mPlusTimeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.mPlusTimeIntent;
        }
    }

    /**
     * Previous-track counterpart of getNextPendingIntent, with uncaught getBroadcast failures.
     */
    public PendingIntent getPrePendingIntent() {
        PendingIntent pendingIntent = mPreIntent;
        if (pendingIntent != null) {
            return pendingIntent;
        }
        synchronized (XmPlayerService.class) {
            if (mPreIntent != null) {
                return mPreIntent;
            }
            String action = "com.ximalaya.ting.android".equals(packageName) ? "com.ximalaya.ting.android.ACTION_CONTROL_PLAY_PRE_MAIN" : "com.ximalaya.ting.android.ACTION_CONTROL_PLAY_PRE";
            Intent mPreIntent = new Intent(action);
            mPreIntent.putExtra("from_notification", true);
            mPreIntent.setClass(getContext(), PlayerReceiver.class);
            this.mPreIntent = PendingIntent.getBroadcast(getContext(), 0, mPreIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            return this.mPreIntent;
        }
    }

    /**
     * Sign-in counterpart of getListPendingIntent, with the same null rule for the target class.
     */
    public PendingIntent getSignPendingIntent() {
        if (mTargetClass == null) {
            return null;
        }
        PendingIntent pendingIntent = mSignIntent;
        if (pendingIntent != null) {
            return pendingIntent;
        }
        synchronized (XmPlayerService.class) {
            if (mSignIntent != null) {
                return mSignIntent;
            }
            Intent signIntent = new Intent(getContext(), mTargetClass);
            signIntent.setAction("com.ximalaya.ting.android.ACTION_SHOW_SIGNIN");
            signIntent.putExtra("notification_entry", "com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY");
            mSignIntent = PendingIntent.getActivity(getContext(), 0, signIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            return mSignIntent;
        }
    }

    /**
     * A single action covers both starting and pausing, so one cached intent serves the button in
     * either state.
     */
    public PendingIntent getStartOrPausePendingIntent() {
        PendingIntent pendingIntent = mStartOrPauseIntent;
        if (pendingIntent != null) {
            return pendingIntent;
        }
        synchronized (XmPlayerService.class) {
            if (mStartOrPauseIntent != null) {
                return mStartOrPauseIntent;
            }
            String action = "com.ximalaya.ting.android".equals(packageName) ? "com.ximalaya.ting.android.ACTION_CONTROL_START_PAUSE_MAIN" : "com.ximalaya.ting.android.ACTION_CONTROL_START_PAUSE";
            Intent mStartOrPauseIntent = new Intent(action);
            mStartOrPauseIntent.putExtra("from_notification", true);
            mStartOrPauseIntent.setClass(getContext(), PlayerReceiver.class);
            this.mStartOrPauseIntent = PendingIntent.getBroadcast(getContext(), 0, mStartOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            return this.mStartOrPauseIntent;
        }
    }

    /**
     * Fields are assigned before the task is queued, so the getters it runs build with these
     * values unless an intent was already cached.
     */
    public void initPendingAsync(Context context, String packageName, Class targetClass) {
        mContext = context;
        this.packageName = packageName;
        mTargetClass = targetClass;
        // The getters build independently, so their order does not matter; the list and sign-in
        // steps yield nothing when targetClass is null.
        MyAsyncTask.execute(() -> {
            getStartOrPausePendingIntent();
            getNextPendingIntent();
            getPrePendingIntent();
            getClosePendingIntent();
            getListPendingIntent();
            getSignPendingIntent();
            getPlusTimePendingIntent();
            getLessTimePendingIntent();
        });
    }
}
