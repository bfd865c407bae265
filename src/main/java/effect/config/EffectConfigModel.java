/*
 * Carries a serialized effect config, its work path and the replay-gain compatibility flag out of
 * EffectConfigManager; isValid requires both strings to be non-empty.
 */
package effect.config;

import android.text.TextUtils;

public class EffectConfigModel {
    public String jsonString;
    public String workPath;
    public boolean compatibleWithReplayGain = false;

    public boolean isValid() {
        return !TextUtils.isEmpty(jsonString) && !TextUtils.isEmpty(workPath);
    }

    @Override
    public String toString() {
        return "EffectConfigModel{" +
                "workPath='" + workPath + '\'' +
                ", jsonString='" + jsonString + '\'' +
                ", compatible_with_replay_gain='" + compatibleWithReplayGain + '\'' +
                '}';
    }
}
