// Stand-in for the push-core module's stat upload interface (lib.core.common.module.push).
package lib.core.common.module.push;

import com.ximalaya.ting.android.xmpushservice.model.PushStat;

public interface PushStateUploader {
    boolean uploadPushClick(PushStat stat);

    boolean uploadPushReceive(PushStat stat);
}
