/*
 * Receives MiPush SDK callbacks, logs each one and forwards it to the listener held by
 * PushManager, adding work of its own for three of them. On notification arrival it parses the
 * JSON content into an XmPushModel, saves a PushStat and reports receipt after a random delay. On
 * click it passes the content to PushClickHandler and hands the resulting URL to the PushManager
 * URL handler. On a register result it sets the alias, subscribes a tag, stores the registration
 * id in the "xm_push" preferences and starts XiaomiBindTask to bind the id and any third-party
 * token off the main thread.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.ximalaya.ting.android.xmpushservice.getui.XmGeTuiRegisterThirdTokenService;
import com.ximalaya.ting.android.xmpushservice.model.PushStat;
import com.ximalaya.ting.android.xmpushservice.model.XiaomiThirdSdkModel;
import com.ximalaya.ting.android.xmpushservice.model.XmPushModel;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.log.LogHelper;

import java.util.List;
import java.util.Random;

import lib.push.sdk.core.manager.PushClickHandler;
import lib.push.sdk.core.manager.PushManager;
import lib.push.sdk.core.manager.PushUrlHandler;

public class DelegatePushReceiver extends PushMessageReceiver {
    private final static String TAG = "DelegatePushReceiver";

    /**
     * Upper bound, in seconds, of the random delay before a receive stat is reported.
     */
    private static final int DEFAULT_PUSH_RECEIVE_DELAY = 180;

    /**
     * Can be changed at runtime; a value of zero or below turns the delay off, because the arrival
     * handler only draws a random number when it is positive.
     */
    public static int sPushReceiveDelay = DEFAULT_PUSH_RECEIVE_DELAY;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (miPushCommandMessage == null) {
            return;
        }
        LogHelper.getLog("xmpushservice").debug(TAG, "onCommandResult invoke， " + miPushCommandMessage.toString());
        if (PushManager.getInstance().getPushReceiverListener() != null) {
            PushManager.getInstance().getPushReceiverListener().onCommandResult(context, miPushCommandMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage == null) {
            return;
        }
        LogHelper.getLog("xmpushservice").debug(TAG, "onNotificationMessageArrived invoke: " + miPushMessage.getTitle() + "," + miPushMessage.getContent());
        if (miPushMessage.getContent() != null) {
            try {
                Gson gson = PushManager.getGson();
                XmPushModel model = gson.fromJson(miPushMessage.getContent(),
                        XmPushModel.class);
                PushStat pushStat = new PushStat(context.getApplicationContext(),
                        model.msgId, "xiaomi", model.recSrc, model.recTrack, model.url, model.sendTime);
                // random delay in seconds before reporting the receive stat
                int sec = 0;
                // Random.nextInt needs a positive bound, so this guard also keeps it from
                // throwing. With the default 180, nextInt returns 0 to 179, so sec is 1 to 180 and
                // the report runs 1,000 to 180,000 ms later.
                if (sPushReceiveDelay > 0) {
                    sec = new Random().nextInt(sPushReceiveDelay) + 1;
                }
                // The stat is saved before the delayed report is scheduled.
                pushStat.save();
                PushStat.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        pushStat.statReceive();
                    }
                }, sec * 1000);
            } catch (Exception e) {
                // A parse failure, including content that yields no model, skips the stat but not
                // the listener call below.
                e.printStackTrace();
            }
        }
        // The listener is called whether or not parsing succeeded.
        if (PushManager.getInstance().getPushReceiverListener() != null) {
            PushManager.getInstance().getPushReceiverListener().onNotificationMessageArrived(context, miPushMessage);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage == null) {
            return;
        }
        LogHelper.getLog("xmpushservice").debug(TAG, "onNotificationMessageClicked invoke: " + miPushMessage.getTitle() + "," + miPushMessage.getContent());

        // The raw content goes to PushClickHandler with the source name "xiaomi"; a null result
        // skips URL handling below.
        XmPushModel xmPushModel = PushClickHandler.handleClick(context, miPushMessage.getContent(), "xiaomi");
        // The listener is notified before the null check, so it hears of clicks even when no model
        // came back.
        if (PushManager.getInstance().getPushReceiverListener() != null) {
            PushManager.getInstance().getPushReceiverListener().onNotificationMessageClicked(context, miPushMessage);
        }

        if (xmPushModel == null) {
            return;
        }

        PushUrlHandler urlHandler = PushManager.getInstance().getPushUrlHandler();
        if (null != urlHandler) {
            urlHandler.handleUrl(xmPushModel.url);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage == null) {
            return;
        }
        LogHelper.getLog("xmpushservice").debug(TAG,
                "onReceivePassThroughMessage invoke: " + miPushMessage.getTitle() + "," + miPushMessage.getContent());
        if (PushManager.getInstance().getPushReceiverListener() != null) {
            PushManager.getInstance().getPushReceiverListener().onReceivePassThroughMessage(context, miPushMessage);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (miPushCommandMessage == null) {
            return;
        }
        LogHelper.getLog("xmpushservice").debug(TAG, "onReceiveRegisterResult invoke， " + miPushCommandMessage.toString());
        if (PushManager.getInstance().getPushReceiverListener() != null) {
            PushManager.getInstance().getPushReceiverListener().onReceiveRegisterResult(context, miPushCommandMessage);
        }
        // Alias and tag are set on every register result, before the command name or result code
        // is checked.
        Context applicationContext = context.getApplicationContext();
        MiPushClient.setAlias(applicationContext, PushManager.getInstance().getAlias(), null);
        // 订阅标签
        MiPushClient.subscribe(context, "ExampleRadio", null);
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String thirdSdkTokenInfo = null;

        // Index 1 of the arguments carries the third-party token as JSON, which XiaomiBindTask
        // parses into brand and token; with fewer than two arguments it stays null.
        if (arguments != null && arguments.size() > 1) {
            thirdSdkTokenInfo = arguments.get(1);
        }

        if ("register".equals(command)) {
            LogHelper.getLog("xmpushservice").debug(TAG, "onReceiveRegisterResult register resultCode : " + miPushCommandMessage.getResultCode());
            // A result code of 0 counts as success; for example arguments ["abc"] store "abc" as
            // register_id and bind it with a null third-party token.
            if (miPushCommandMessage.getResultCode() == 0L) {
                String regId = "";
                if (arguments != null && arguments.size() > 0) {
                    regId = arguments.get(0);
                }
                context.getSharedPreferences("xm_push", Context.MODE_PRIVATE)
                        .edit().putString("register_id", regId).apply();
                LogHelper.getLog("xmpushservice").debug(TAG, "小米 reg_id XiaoMiPushReceiver XIAOMI_PUSH_REG_ID:" + regId);
                LogHelper.getLog("xmpushservice").debug(TAG, "xiao push third sdk info:" + thirdSdkTokenInfo);
                new XiaomiBindTask(context).execute(regId, thirdSdkTokenInfo);
            } else {
                // On failure the task still runs, with an empty id, so any third-party token is
                // still bound; the task then logs the empty id.
                new XiaomiBindTask(context).execute("", thirdSdkTokenInfo);
                // 注册push服务失败
                ModuleTrackType.REGISTER_PUSH_SDK_FAIL.log(TAG, "resultCode : " + miPushCommandMessage.getResultCode());
            }
        }
    }

    /**
     * Binds the tokens off the main thread; expects execute(regId, thirdSdkTokenJson), and either
     * argument may be null or missing.
     */
    public static class XiaomiBindTask extends AsyncTask<String, Void, Integer> {

        public Context context;

        public XiaomiBindTask(Context context) {
            this.context = context;
        }

        @Override
        public Integer doInBackground(String... strings) {
            String regId = null;
            String thirdSdkTokenInfo = null;
            String token = null;
            if (strings != null) {

                if (strings.length > 0 && strings[0] != null) {
                    regId = strings[0];
                }

                // Parse failures are caught and leave brand and token null, so binding goes ahead
                // with the id alone.
                if (strings.length > 1 && strings[1] != null) {
                    try {
                        Gson gson = new Gson();
                        XiaomiThirdSdkModel model = gson.fromJson(strings[1], XiaomiThirdSdkModel.class);
                        if (model != null) {
                            thirdSdkTokenInfo = model.brand;
                            token = model.token;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty id is only logged, not rejected; bindPushToken is still called.
            if (TextUtils.isEmpty(regId)) {
                ModuleTrackType.BIND_XIAOMI_LOG.log(TAG, "xiaomi regId empty");
            }
            // Passes 0 as the first argument, where the Getui receiver passes 1.
            PushManager.getInstance().bindPushToken(0, context, regId, thirdSdkTokenInfo, token, null);
            String manufacturer = BaseDeviceUtil.getManufacturer();
            // Only on devices whose manufacturer matches "xiaomi" case-insensitively, and only
            // with a non-empty id, is the id also registered with Getui as "XM_" + regId and as
            // the manufacturer token.
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("xiaomi") && !TextUtils.isEmpty(regId)) {
                XmGeTuiRegisterThirdTokenService.registerThirdToken(context, "XM_" + regId);
                PushManager.getInstance().registerManufacturerToken(context, ManufacturerType.TYPE_XIAOMI, regId);
            }
            return null;
        }
    }
}
