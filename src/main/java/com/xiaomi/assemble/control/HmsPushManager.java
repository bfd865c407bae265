/*
 * Obtains a Huawei HMS push token and hands it to the app's push services. register checks the
 * configured app id, then doRegister either re-uploads the token cached in the static sToken or
 * calls getToken, which fetches on a new thread. A failed fetch is reported, and unless the status
 * is ERROR_CLIENT_API_INVALID or the device is offline, getToken is scheduled again on the
 * main-thread sHandler with a growing delay. uploadTokenIfNeed caches the token and runs its three
 * uploads on the main looper, and unregister drops whatever sHandler still has pending.
 */
package com.xiaomi.assemble.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.xiaomi.mipush.sdk.AbstractPushManager;
import com.xiaomi.mipush.sdk.HWPushHelper;
import com.ximalaya.ting.android.xmpushservice.ManufacturerType;
import com.ximalaya.ting.android.xmpushservice.getui.XmGeTuiRegisterThirdTokenService;

import java.lang.ref.WeakReference;

import lib.core.common.module.push.PushServiceManager;

public class HmsPushManager implements AbstractPushManager {
	private static final String TAG = "ASSEMBLE_PUSH-hpm";
	private static final String HMS_GET_TOKEN_ERROR = "HmsGetTokenError";

	// Huawei HMS 错误码
	private static final int ERROR_CLIENT_API_INVALID = 907135003;

	// 重试相关参数
	private static final int MAX_RETRY_COUNT = 3;
	private static final int RETRY_INTERVAL = 2000;
	private static final int[] RETRY_DELAY = {2000, 4000, 8000};

	private static final int TIMEOUT_CACHE_REGISTER = 10000;
	private static volatile HmsPushManager sInstance;
	private static Handler sHandler = new Handler(Looper.getMainLooper());

	private static volatile String sToken;
	private WeakReference<Activity> mRefActivity;
	private Runnable mCacheRegister;
	private Context mContext;

	private HmsPushManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Later calls return the existing instance and ignore their context argument; the constructor
	 * keeps only the application context.
	 */
	public static HmsPushManager newInstance(Context context) {
		if (sInstance == null) {
			synchronized (HmsPushManager.class) {
				sInstance = new HmsPushManager(context);
			}
		}
		return sInstance;
	}

	// HMS 版本标记
	private static final int HMS_VERSION = 30000000;

	public static void initActivity(Activity activity) {
		Log.w(TAG, "init activity forbidden, because ALLOW_UPDATE_DIALOG is false.");
	}

	private void doRegister() {
		if (TextUtils.isEmpty(sToken)) {
			getToken();
		} else {
			uploadTokenIfNeed(mContext, sToken);
		}
	}

	private void getToken() {
		new Thread() {
			@Override
			public void run() {
				try {
					Log.i(TAG, "Hms get token call");
					// This is a blocking call, hence the background thread; an empty token is
					// dropped with no upload and no retry.
					String token = HmsInstanceId.getInstance(getHmsContext()).getToken(HmsPushConfig.HMS_APP_ID, "HCM");
					if (!TextUtils.isEmpty(token)) {
						uploadTokenIfNeed(mContext, token);
					}
				} catch (ApiException exception) {
					Log.w(TAG, "getToken failed.", exception);
					int errorCode = exception.getStatusCode();
					HWPushHelper.reportError(HMS_GET_TOKEN_ERROR, errorCode);
					HWPushHelper.setNeedConnect(true);

					// These two cases stop retrying, and the setNeedConnect(true) above stays in
					// effect.
					if (errorCode == ERROR_CLIENT_API_INVALID || !HWPushHelper.hasNetwork(mContext)) {
						return;
					}

					// The index is taken before incrementing, so the three retries use indices 0,
					// 1 and 2, delayed 2000, 4000 and 8000 ms.
					if (mRetryCount < MAX_RETRY_COUNT) {
						retryConnect(mRetryCount++);
					} else {
						Log.i(TAG, "Hms connect fail, but retry too many times, stop retry");
					}
				}
			}
		}.start();
	}

	private Context getHmsContext() {
		if (mRefActivity != null && mRefActivity.get() != null) {
			return mRefActivity.get();
		} else {
			return mContext;
		}
	}

	/**
	 * Clamps to the last entry: index 1 gives 4000 ms, and index 5 gives 8000 ms.
	 */
	private long getDelay(int retryIndex) {
		if (retryIndex < RETRY_DELAY.length) {
			return RETRY_DELAY[retryIndex];
		} else {
			return RETRY_DELAY[RETRY_DELAY.length - 1];
		}
	}

	private int mRetryCount;

	private void retryConnect(int retryIndex) {
		long delayTime = getDelay(retryIndex);
		Log.i(TAG, "Hms connect fail, retryIndex: " + retryIndex + " delay:" + delayTime);
		// The retry is posted to the main looper, but getToken starts its own thread, so the fetch
		// still stays off the main thread.
		sHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getToken();
			}
		}, delayTime);
	}

	@Override
	public void register() {
		Log.i(TAG, "register version: " + HMS_VERSION);

		if (TextUtils.isEmpty(HmsPushConfig.HMS_APP_ID)) {
			Log.w(TAG, "Fail: not config hms app id.");
			return;
		}

		doRegister();
	}

	@Override
	public void unregister() {
		Log.i(TAG, "Hms unregister");
		// Passing null removes every pending callback on the shared handler, including queued
		// retries and uploads posted by uploadTokenIfNeed.
		sHandler.removeCallbacksAndMessages(null);
		HWPushHelper.setNeedConnect(false);
	}

	public static void uploadTokenIfNeed(final Context context, final String token) {
		// Cached first, so a later register re-sends this token instead of fetching a new one.
		sToken = token;
		HWPushHelper.setNeedConnect(false);

		final String fToken = token;
		// Posting from other threads means the three uploads always run on the main thread; the
		// Getui call receives the token prefixed with "HW_".
		if (Looper.myLooper() != Looper.getMainLooper()) {
			sHandler.post(() -> {
				HWPushHelper.uploadToken(context, fToken);
				PushServiceManager.getInstance().uploadThirdPushToken(context, ManufacturerType.TYPE_HUAWEI, fToken);
				XmGeTuiRegisterThirdTokenService.registerThirdToken(context, "HW_" + fToken);
			});
		} else {
			HWPushHelper.uploadToken(context, fToken);
			PushServiceManager.getInstance().uploadThirdPushToken(context, ManufacturerType.TYPE_HUAWEI, fToken);
			XmGeTuiRegisterThirdTokenService.registerThirdToken(context, "HW_" + fToken);
		}
	}

	/**
	 * 只执行一次 runJob 的 Runnable
	 */
	public static abstract class OnceRunnable implements Runnable {

		public boolean hasRun;

		@Override
		public void run() {
			// hasRun is set before runJob, so a job that throws is not run again.
			if (hasRun) {
				return;
			}
			hasRun = true;
			runJob();
		}

		public abstract void runJob();
	}
}
