// Stand-in for the push SDK core's receiver listener (lib.push.sdk.core.manager): the callbacks the receivers relay.
package lib.push.sdk.core.manager;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public interface PushReceiverListener {
    void onCommandResult(Context context, MiPushCommandMessage message);

    void onNotificationMessageArrived(Context context, MiPushMessage message);

    void onNotificationMessageClicked(Context context, MiPushMessage message);

    void onReceivePassThroughMessage(Context context, MiPushMessage message);

    void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    void onGetuiNotificationMessageArrived(Context context);
}
