// Stand-in for the push SDK core's PushClickHandler (lib.push.sdk.core.manager): parses a clicked message's content.
package lib.push.sdk.core.manager;

import android.content.Context;

import com.ximalaya.ting.android.xmpushservice.model.XmPushModel;

public class PushClickHandler {
    public static XmPushModel handleClick(Context context, String content, String provider) {
        if (content == null) {
            return null;
        }
        try {
            return PushManager.getGson().fromJson(content, XmPushModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
