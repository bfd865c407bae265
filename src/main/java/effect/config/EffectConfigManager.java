/*
 * Holds an audio-effect JSON configuration in memory and persists its file path and work path in
 * an MMKV store so it can be reloaded later. setConfigTemplate loads and version-checks a template
 * file, or clears both memory and store when it gets no path. createEffectConfig reloads the
 * stored template if nothing is in memory and packs it, with the stored work path, into an
 * EffectConfigModel. getTempoFactor and applyFormatToConfig read or rewrite parts of the JSON.
 * isVersionSupported checks the template's min and max SDK versions against the running library
 * version using EffectVersion.
 */
package effect.config;

import android.text.TextUtils;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.ximalaya.audalgs.hisound.Version;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;

import org.json.JSONObject;

import kv.data.disk.access.mmkv.store.MmkvStore;

/**
 * 音效配置单
 */
public class EffectConfigManager {

    /**
     * Null means no template is loaded; setConfigTemplate and createEffectConfig replace it, and
     * getTempoFactor edits it in place.
     */
    public JSONObject configJson;

    public boolean setConfigTemplate(String workPath, String jsonPath) {
        if (jsonPath != null && !TextUtils.isEmpty(jsonPath)) {
            // Configuration template
            try {
                String jsonStr = readFileText(jsonPath);
                // configJson is assigned before the version check because isVersionSupported reads
                // the field; an unsupported template is then dropped, and the stored paths stay as
                // they were.
                configJson = new JSONObject(jsonStr);
                if (!isVersionSupported()) {
                    Logger.d("EffectConfigManager", "EffectConfigManager setConfigTemplate false, version no match");
                    configJson = null;
                    return false;
                }
                // Both paths are persisted only after a successful parse and version check; any
                // exception from reading or parsing goes to the catch, which returns false.
                MmkvStore.getInstance().saveString("sound_effect_config_template", jsonPath);
                MmkvStore.getInstance().saveString("sound_effect_config_work_path", workPath);
                Logger.d("EffectConfigManager", "EffectConfigManager setConfigTemplate\n" + workPath + ", template: " + jsonPath);
            } catch (Exception err) {
                err.printStackTrace();
                return false;
            }
        } else {
            // Clear the stored template
            Logger.d("EffectConfigManager", "EffectConfigManager setConfigTemplate: null");
            this.configJson = null;
            // Both keys are removed so that createEffectConfig cannot reload the old template.
            MmkvStore.getInstance().remove("sound_effect_config_template");
            MmkvStore.getInstance().remove("sound_effect_config_work_path");
        }
        return true;
    }

    public EffectConfigModel createEffectConfig(AudioProcessor.AudioFormat format) {
        // Only a null format is rejected; its fields are not otherwise used here.
        if (format == null) return null;

        // The work path always comes from the store, even when configJson is already in memory.
        String configWorkPath = MmkvStore.getInstance().getString("sound_effect_config_work_path", null);
        if (this.configJson == null) {
            String configPath = MmkvStore.getInstance().getString("sound_effect_config_template", null);
            try {
                // Lazy reload: with no stored template path the config stays null and the method
                // returns null, and a parse failure is only printed.
                this.configJson = TextUtils.isEmpty(configPath) ? null : new JSONObject(readFileText(configPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (configJson == null) return null;

        boolean compatibleWithReplayGain = configJson.optBoolean("compatible_with_replay_gain", false);
        EffectConfigModel model = new EffectConfigModel();
        // The model gets a serialized snapshot, so later edits to configJson, such as
        // getTempoFactor's reset, do not change an existing model.
        model.jsonString = configJson.toString();
        model.workPath = configWorkPath;
        model.compatibleWithReplayGain = compatibleWithReplayGain;
        return model;
    }

    public float getTempoFactor() {
        if (configJson == null) return 1.f;

        // The factors of all modules whose class is Tempo are multiplied: two Tempo modules with
        // 1.5 and 0.8 give 1.2.
        float tempoFactor = 1.f;
        try {
            JSONObject modules = configJson.optJSONObject("modules");
            if (modules != null) {
                Iterator<String> moduleIt = modules.keys();
                while (moduleIt.hasNext()) {
                    String moduleName = moduleIt.next();
                    JSONObject module = modules.optJSONObject(moduleName);
                    if (module == null || !module.has("class") || !module.get("class").equals("Tempo")) {
                        continue;
                    }

                    JSONObject options = module.optJSONObject("parameters");
                    Logger.i("EffectConfigManager", "options: " + options);
                    if (options != null && options.has("factor")) {
                        tempoFactor *= (float) options.getDouble("factor");
                        // The factor is moved out of the config by setting it back to 1.0 in
                        // configJson. A second call then returns 1.0 for these modules, and later
                        // createEffectConfig calls serialize the reset value.
                        options.put("factor", 1.0);
                    } else {
                        Logger.e("EffectConfigManager", "Tempo has no 'factor': " + options);
                    }
                }
            }

            return tempoFactor;
        } catch (Exception err) {
            // On an exception, the product built up so far is returned.
            err.printStackTrace();
        }

        return tempoFactor;
    }

    public boolean isVersionSupported() {
        // With no template there is nothing to restrict, so it counts as supported; an exception
        // during the check also returns true.
        if (configJson == null) return true;
        try {
            String sdkVersion = Version.getVersion();
            Logger.d("EffectConfigManager", "EffectConfigManager SoundEffect Version: " + sdkVersion);

            // Missing bounds default to a range that accepts any parsed version.
            String minVersionSdk = configJson.optString("min_sdk_version", "0.0.0");
            String maxVersionSdk = configJson.optString("max_sdk_version", "999.999.999");

            Logger.d("EffectConfigManager", "EffectConfigManager isVersionCanUsed: " + sdkVersion + ", " + minVersionSdk + ", " + maxVersionSdk);
            EffectVersion currentVersion = new EffectVersion(sdkVersion);
            EffectVersion minVersionValue = new EffectVersion(minVersionSdk);
            EffectVersion maxVersionValue = new EffectVersion(maxVersionSdk);
            // The minimum is inclusive and the maximum exclusive: with min 1.2.0 and max 2.0.0,
            // 1.2.0 passes and 2.0.0 fails. An unparsable current or minimum version makes
            // compareTo return -1, which fails the check, but an unparsable maximum also gives -1,
            // which passes the upper bound.
            if (currentVersion.compareTo(minVersionValue) >= 0 && currentVersion.compareTo(maxVersionValue) < 0) return true;

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public final String readFileText(String path) {
        // Returns null for an empty path or any read error; once the reader is opened, finally
        // closes it on every path, and line breaks are dropped when the lines are joined.
        if (TextUtils.isEmpty(path)) return null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            return text.toString();
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }
        return null;
    }

    public String applyFormatToConfig(String configJsonString, AudioProcessor.AudioFormat format) {
        JSONObject jsonObject = null;
        try {
            // Validate the json string
            jsonObject = new JSONObject(configJsonString);
        } catch (Exception err) {
            err.printStackTrace();
            // An unparsable input string returns null before the format is looked at.
            return null;
        }

        int sampleFormat = format.encoding;
        int channelCount = format.channelCount;
        int sampleRate = format.sampleRate;
        String sampleStr = sampleFormatName(sampleFormat);
        // An encoding not listed in sampleFormatName, or a channel count below 1, makes the whole
        // method return null.
        if (sampleStr == null || TextUtils.isEmpty(sampleStr)) return null;
        String likeStr = channelLayoutName(channelCount);
        if (likeStr == null || TextUtils.isEmpty(likeStr)) return null;
        // The layout name is lowercased for the JSON, so 6 channels become "5.1 surround sound".
        String channelStr = likeStr.toLowerCase();
        try {
            jsonObject.optBoolean("compatible_with_replay_gain", false);

            JSONObject modules = jsonObject.optJSONObject("modules");
            if (modules != null) {
                JSONObject source = modules.optJSONObject("source");
                if (source != null) {
                    JSONObject parameters = source.optJSONObject("parameters");
                    if (parameters != null) {
                        // Only modules keyed source and sink get the format fields, and only when
                        // they already have a parameters object; stereo 16-bit at 44100 Hz writes
                        // stereo, i16 and 44100 into both.
                        parameters.put("channel_layout", channelStr);
                        parameters.put("sample_format", sampleStr);
                        parameters.put("sample_rate", sampleRate);
                    }
                }

                JSONObject sink = modules.optJSONObject("sink");
                if (sink != null) {
                    JSONObject parameters = sink.optJSONObject("parameters");
                    if (parameters != null) {
                        parameters.put("channel_layout", channelStr);
                        parameters.put("sample_format", sampleStr);
                        parameters.put("sample_rate", sampleRate);
                    }
                }
            }

            return jsonObject.toString();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return null;
    }

    public static String sampleFormatName(int sampleFormat) {
        // Maps the format's encoding value to the name written into the config; any value not
        // listed returns null.
        if (sampleFormat == 3) {
            // Unsigned 8-bit
            return "i8";
        } else if (sampleFormat == 2) {
            // Signed 16-bit
            return "i16";
        } else if (sampleFormat == 4) {
            // 32-bit float
            return "f32";
        } else if (sampleFormat == 0x30000000) {
            return "i32";
        }
        return null;
    }

    public static String channelLayoutName(int channelCount) {
        // Counts of 3 to 5, and counts above 8, fall through to the generic surround name, while 6
        // and 7 both map to 5.1.
        if (channelCount < 1) return null;

        if (channelCount == 1) {
            return "Mono";
        } else if (channelCount == 2) {
            return "Stereo";
        } else if (channelCount == 8) { // 7.1 Mixing
            return "7.1 surround sound";
        } else if (channelCount == 6 || channelCount == 7) { // 5.1 Mixing
            return "5.1 surround sound";
        }

        return "Surround sound";
    }
}
