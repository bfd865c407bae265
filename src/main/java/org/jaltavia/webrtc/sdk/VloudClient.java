/*
 * Manages process-wide media state that all clients share. Static settings are collected first.
 * initGlobals2 then loads the native library once and builds the audio device module and the video
 * codec factories from those settings, and uninitGlobals tears everything down again. Clients come
 * from createClient, which splits the native handles and records each client in the shared clients
 * list; destroyClient removes a client, destroys its native side and then releases the Java
 * object. Most audio, codec and decoder settings are read only at init time, so their setters must
 * run before initGlobals2 to take effect. Init and uninit lock on lock, while client creation and
 * destruction lock on the class.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.baijiayun.BuiltinAudioDecoderFactoryFactory;
import com.baijiayun.BuiltinAudioEncoderFactoryFactory;
import com.baijiayun.ContextUtils;
import com.baijiayun.DefaultVideoDecoderFactory;
import com.baijiayun.DefaultVideoEncoderFactory;
import com.baijiayun.EglBase;
import com.baijiayun.JNILogging;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.NativeLibrary;
import com.baijiayun.SoftwareVideoDecoderFactory;
import com.baijiayun.SoftwareVideoEncoderFactory;
import com.baijiayun.VideoDecoderFactory;
import com.baijiayun.VideoEncoderFactory;
import com.baijiayun.audio.AudioDeviceModule;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.audio.WebRtcAudioTrack;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lib.egl.EglFactory;

import org.jaltavia.webrtc.sdk.bean.JoinConfig;

import rtc.vloud.sdk.internal.AudioHolder;
import rtc.vloud.sdk.internal.GlobalConfig;
import rtc.vloud.sdk.internal.ObserverAdapter;
import rtc.vloud.sdk.internal.audio.AudioErrorCallbacks;
import rtc.vloud.sdk.internal.audio.AudioStateCallbacks;

/**
 * <p>major class for brtc
 */
public abstract class VloudClient {
    /**
     * Set only at the end of a completed initGlobals2 and cleared by uninitGlobals; it stops
     * either of them from running their work twice.
     */
    public static boolean initialized;
    public static VloudCustomAudio customAudio;
    /**
     * Built once in initGlobals2 from the static audio flags. While it is null, the audio setters
     * do nothing and getSpeakerVolume returns -1.
     */
    public static AudioDeviceModule audioDeviceModule;
    public static AudioHolder audioHolder;

    /**
     * Live clients in creation order. createClient appends to it, destroyClient removes from it,
     * and uninitGlobals drains it from the front.
     */
    public static List<VloudClient> clients = new LinkedList<>();
    /**
     * One holder object is given to the audio device module. The setAudio...2 setters replace the
     * callbacks stored inside it, not the holder itself, so the module keeps the same object.
     */
    public static AudioErrorCallbacks audioErrorCallbacks = new AudioErrorCallbacks();
    public static AudioStateCallbacks audioStateCallbacks = new AudioStateCallbacks();
    /**
     * Maps a codec name to a limit. It is copied into the hardware decoder factory only during
     * initGlobals2, so entries added after that are not applied to the existing factory.
     */
    public static ConcurrentHashMap<String, Integer> maxHardwareDecoderLimits = new ConcurrentHashMap<>();
    /**
     * Product of width and height from setMaxVideoPixels, given to the hardware decoder factory at
     * init; stays 0 unless set.
     */
    public static int maxVideoPixels = 0;
    public static boolean useHardwareAcousticEchoCanceler = false;
    public static boolean useHardwareNoiseSuppressor = true;
    public static boolean useHardwareAutomaticGainControl = true;
    public static boolean useAlternateAudioSource = false;
    /**
     * Stays -1 unless initDeviceSampleRates matches the current device; the value is passed
     * unchanged to the audio module builder.
     */
    public static int outputSampleRate = -1;
    /**
     * A model in this list turns on useAlternateAudioSource during initGlobals2, which switches
     * capture from VOICE_COMMUNICATION to MIC.
     */
    public static List<String> specialDeviceModels = new ArrayList<>(Arrays.asList("SM-G9500", "SM-G9810", "SM-T720"));

    /**
     * Monitor for initGlobals2 and uninitGlobals, separate from the class monitor that
     * createClient and destroyClient use.
     */
    public static final Object lock = new Object();

    /**
     * Built lazily by getEglBase and then reused. It stays null while creation fails, so the next
     * call tries again.
     */
    public static EglBase eglBase;


    public static List<DeviceSampleRate> deviceSampleRates = new ArrayList<>();

    /**
     * Adds the built-in entry, then compares each entry with MANUFACTURER_MODEL, ignoring case;
     * the first match sets outputSampleRate. Every call appends the entry again, but the loop
     * stops at the first match, so repeated entries give the same result.
     */
    public static void initDeviceSampleRates() {
        DeviceSampleRate deviceSampleRate = new DeviceSampleRate();
        deviceSampleRate.deviceName = "vivo_V2054A";
        deviceSampleRate.sampleRate = 44100;
        deviceSampleRates.add(deviceSampleRate);
        String currentDeviceName = Build.MANUFACTURER + "_" + Build.MODEL;
        for (DeviceSampleRate rate : deviceSampleRates) {
            if (rate.deviceName.compareToIgnoreCase(currentDeviceName) == 0) {
                outputSampleRate = rate.sampleRate;
                break;
            }
        }
    }

    public static class DeviceSampleRate {
        public String deviceName;
        public int sampleRate;
    }

    public static void setLoggable(Loggable loggable, Logging.Severity level) {
        GlobalConfig.setLoggable(loggable, level);
    }

    public static void setLogSeverity(Logging.Severity level) {
        GlobalConfig.setLogSeverity(level);
    }

    public static void setMicrophoneVolume(int volume) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setMicrophoneVolume(volume);
        }
    }

    public static void setUseHardwareNoiseSuppressor2(boolean use) {
        useHardwareNoiseSuppressor = use;
    }

    public static void setPlayoutVolumeScale(float scale) {
        GlobalConfig.setPlayoutVolumeScale(scale);
    }

    public static void setAudioRecordErrorCallback2(JavaAudioDeviceModule.AudioRecordErrorCallback callback) {
        audioErrorCallbacks.setAudioRecordErrorCallback(callback);
    }

    public static void setAudioRecordStateCallback2(JavaAudioDeviceModule.AudioRecordStateCallback callback) {
        audioStateCallbacks.setAudioRecordStateCallback(callback);
    }

    public static void setSpeakerPhoneOn(boolean on) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerPhoneOn(on);
        }
    }

    public static void setSpeakerVolume(int volume) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerVolume(volume);
        }
    }

    public static void setUseAlternateAudioSource(boolean use) {
        useAlternateAudioSource = use;
    }

    public static void setAudioTrackErrorCallback2(JavaAudioDeviceModule.AudioTrackErrorCallback callback) {
        audioErrorCallbacks.setAudioTrackErrorCallback(callback);
    }

    public static void setAudioTrackStateCallback2(JavaAudioDeviceModule.AudioTrackStateCallback callback) {
        audioStateCallbacks.setAudioTrackStateCallback(callback);
    }

    public static void setVideoLowQualityType(VideoLowQualityType type) {
        GlobalConfig.setVideoLowQualityType(type);
    }

    /**
     * Stores only the pixel count; for example, 1280 by 720 gives 921600. The product is an int,
     * so very large sizes overflow.
     */
    public static void setMaxVideoPixels(int width, int height) {
        maxVideoPixels = width * height;
    }

    public static void setHardwareCodecEnabled(Boolean enabled) {
        GlobalConfig.setHardwareCodecEnabled(enabled);
    }

    /**
     * <p>uninit global objects like <code>VloudCustomAudio</code> and the native state</p>
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void uninitGlobals() {
        // Clients are destroyed before nativeClose so their native objects go first. After them
        // come the samples handler, the custom audio, the native state and finally the audio
        // module.
        synchronized (lock) {
            if (initialized) {
                LogUtil.i("VloudClient", "uninitGlobals, current clients count: " + clients.size());
                // destroyClient removes the head of the list each time, so the loop ends when the
                // list is empty. Each call takes the class monitor while lock is still held.
                while (!clients.isEmpty()) {
                    destroyClient(clients.get(0));
                }

                GlobalConfig.getAudioSamplesHandler().release();
                if (customAudio != null) {
                    VloudCustomAudio.destroy();
                    customAudio = null;
                }
                LogUtil.i("VloudClient", "close native");
                nativeClose();
                GlobalConfig.onReleased();
                if (audioDeviceModule != null) {
                    audioDeviceModule.release();
                    audioDeviceModule = null;
                }
                initialized = false;
            }
        }
    }

    private static native void nativeClose();

    public static void setFieldTrials(String fieldTrialsInitString) {
        GlobalConfig.setFieldTrials(fieldTrialsInitString);
    }

    public static void setMaxHardwareDecoderLimit(String codecName, int limit) {
        if (maxHardwareDecoderLimits != null) {
            maxHardwareDecoderLimits.put(codecName, limit);
        }
    }

    /**
     * Worked example of the handle split: handles {a, b, c} give client handle c and observer
     * handles {a, b}, which replace the array in the holder. If the client handle is 0,
     * VloudClientImp throws and the client never joins the list.
     */
    @NonNull
    synchronized public static VloudClient createClient(String webSocketUrl, @NonNull VloudClientObserver observer) {
        NativeObserverHold nativeObserverHold = nativeCreate(webSocketUrl, observer);
        Long[] array = nativeObserverHold.handles;
        // the last entry is the native client, the others belong to the observers
        Long handle = array[array.length - 1];
        Long[] handleObservers = new Long[array.length - 1];
        System.arraycopy(nativeObserverHold.handles, 0, handleObservers, 0, handleObservers.length);
        nativeObserverHold.handles = handleObservers;
        ObserverAdapter observerAdapter = new ObserverAdapter(observer);
        VloudClient client = new VloudClientImp(handle, nativeObserverHold, observerAdapter);
        clients.add(client);
        LogUtil.i("VloudClient", "Create new VloudClient, native object:"  + handle + ", " + "current VloudClient count:" + clients.size());
        return client;
    }

    /**
     * With no audio module yet, the stream type is set directly as the WebRtcAudioTrack usage
     * attribute.
     */
    public void setSystemVolumeType(int streamType) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSystemVolumeType(streamType);
        } else {
            WebRtcAudioTrack.setAudioTrackUsageAttribute(streamType);
        }
    }

    public void enableAudioRecord() {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRecordEnable(true);
        }
    }

    public void disableAudioRecord() {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRecordEnable(false);
        }
    }

    private static native NativeObserverHold nativeCreate(String webSocketUrl, VloudClientObserver observer);

    /**
     * Reads the static audio flags at the moment of the call. useAlternateAudioSource picks MIC
     * over VOICE_COMMUNICATION, and the shared callback holders and samples handler are wired in.
     */
    public static AudioDeviceModule createAudioDeviceModule2() {
        return JavaAudioDeviceModule.builder()
                .setAudioSource(useAlternateAudioSource ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                .setOutputSampleRate(outputSampleRate)
                .setSamplesReadyCallback(GlobalConfig.getAudioSamplesHandler())
                .setAudioRecordErrorCallback(audioErrorCallbacks)
                .setAudioTrackErrorCallback(audioErrorCallbacks)
                .setAudioTrackStateCallback(audioStateCallbacks)
                .setAudioRecordStateCallback(audioStateCallbacks)
                .setUseHardwareAcousticEchoCanceler(useHardwareAcousticEchoCanceler)
                .setUseHardwareNoiseSuppressor(useHardwareNoiseSuppressor)
                .setUseHardwareAutomaticGainControl(useHardwareAutomaticGainControl)
                .createAudioDeviceModule();
    }

    /**
     * Only a client still in the list is torn down, so a repeated call or an unknown client does
     * nothing. nativeDestroy runs before release, while the client's native handle is still set.
     */
    synchronized public static void destroyClient(VloudClient client) {
        if (clients.remove(client)) {
            nativeDestroy(client);
            client.release();
        }
    }

    synchronized public static void resetAudioHolder() {
        audioHolder = null;
    }

    private static native void nativeDestroy(VloudClient client);

    public static VloudCustomAudio getCustomAudio() {
        return customAudio;
    }

    /**
     * Tries an EGL14 base first and falls back to createEgl when that throws or returns null; a
     * fallback that succeeds clears the earlier error. Any remaining error is logged and leaves
     * eglBase null, so the next call retries.
     */
    synchronized public static EglBase getEglBase() {
        if (eglBase == null) {
            EglBase eglBase_ = null;
            RuntimeException e = null;
            int[] configAttributes = EglBase.CONFIG_PLAIN;
            try {
                eglBase_ = EglFactory.createEgl14(configAttributes, "VloudEglBase");
            } catch (RuntimeException er) {
                e = er;
            }
            if (eglBase_ == null) {
                try {
                    eglBase_ = EglFactory.createEgl(configAttributes);
                    e = null;
                } catch (RuntimeException er) {
                    e = er;
                }
            }
            if (e != null) {
                LogUtil.e("VloudClient", "Failed to create EglBase", e);
            } else {
                eglBase = eglBase_;
            }
        }
        return eglBase;
    }

    /**
     * max is passed straight to the module; the result is -1 when no module exists.
     */
    public static int getSpeakerVolume(boolean max) {
        int v = -1;
        if (audioDeviceModule != null) {
            v = audioDeviceModule.getSpeakerVolume(max);
        }
        return v;
    }

    /**
     * Created on demand and kept until resetAudioHolder clears it; the next call after that builds
     * a new one.
     */
    synchronized public static AudioHolder getAudioHolder() {
        if (audioHolder == null) {
            audioHolder = new AudioHolder();
        }
        return audioHolder;
    }

    /**
     * Returns without doing anything if the context is null or the native library does not load.
     * The log line runs on every call, but the setup block runs only once until uninitGlobals.
     * Order matters here: the device tweaks and the sample rate are settled before the audio
     * module is built, and field trials reach native code before nativeInit.
     */
    public static void initGlobals2(Context appContext) {
        synchronized (lock) {
            if (appContext == null || !loadNativeLibrary(appContext)) {
                return;
            }
            String fieldTrialsInitString = GlobalConfig.getFieldTrials();
            LogUtil.i("VloudClient", "initGlobals(" + initialized + "), " + "use hardware accelerate: " + GlobalConfig.isHardwareAccelerationEnabled()
                    + ", hw aec: " + JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported()
                    + ", hw ns: " + JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported()+ ", " + "field trials: " + fieldTrialsInitString + ", version: 2.6.3005");
            if (!initialized) {
                if (specialDeviceModels.contains(Build.MODEL)) {
                    useAlternateAudioSource = true;
                }
                initDeviceSampleRates();
                customAudio = VloudCustomAudio.create();
                audioDeviceModule = createAudioDeviceModule2();
                VideoEncoderFactory defaultVideoEncoderFactory;
                VideoDecoderFactory defaultVideoDecoderFactory;
                LogUtil.d("VloudClient", GlobalConfig.isHardwareAccelerationEnabled() ? "EncodeDebug: HardWareEncode" : "EncodeDebug: SoftWareEncode");
                // The hardware path gives the cached EGL context, which may be null, to both
                // factories and applies maxVideoPixels and each decoder limit. Otherwise software
                // factories are used and those settings are ignored.
                if (GlobalConfig.isHardwareAccelerationEnabled()) {
                    EglBase eglBase = getEglBase();
                    EglBase.Context eglBaseContext = eglBase == null ? null : eglBase.getEglBaseContext();
                    defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, true, true);
                    DefaultVideoDecoderFactory defaultVideoDecoderFactory2 = new DefaultVideoDecoderFactory(eglBaseContext, maxVideoPixels);
                    defaultVideoDecoderFactory = defaultVideoDecoderFactory2;
                    for (ConcurrentHashMap.Entry<String, Integer> entry : maxHardwareDecoderLimits.entrySet()) {
                        defaultVideoDecoderFactory2.setMaxHardwareDecoderLimit(entry.getKey(), entry.getValue());
                    }
                } else {
                    defaultVideoEncoderFactory = new SoftwareVideoEncoderFactory();
                    defaultVideoDecoderFactory = new SoftwareVideoDecoderFactory();
                }
                nativeInitializeFieldTrials(fieldTrialsInitString);
                // Passes native pointers for the audio module and the built-in audio codec
                // factories, plus the Java video factories; the five trailing zeros fill the
                // reserved slots.
                nativeInit(audioDeviceModule.getNativeAudioDeviceModulePointer(),
                        new BuiltinAudioEncoderFactoryFactory().createNativeAudioEncoderFactory(),
                        new BuiltinAudioDecoderFactoryFactory().createNativeAudioDecoderFactory(),
                        defaultVideoEncoderFactory,
                        defaultVideoDecoderFactory, 0L, 0L, 0L, 0L, 0L);
                GlobalConfig.onInitialized();
                initialized = true;
            }
        }
    }

    /**
     * Sets up the context, loads the library and initializes the Android globals only when the
     * library is not yet loaded, then reports whether it is loaded now.
     */
    public static boolean loadNativeLibrary(Context appContext) {
        if (!NativeLibrary.isLoaded()) {
            ContextUtils.initialize(appContext);
            NativeLibrary.initialize(new NativeLibrary.DefaultLoader(), "vloud_so");
            nativeInitializeAndroidGlobals();
        }
        return NativeLibrary.isLoaded();
    }

    private static native void nativeInit(long audioDeviceModule, long audioEncoderFactory, long audioDecoderFactory,
                                          VideoEncoderFactory encoderFactory, VideoDecoderFactory decoderFactory,
                                          long reserved1, long reserved2, long reserved3, long reserved4, long reserved5);

    private static native void nativeInitializeFieldTrials(String fieldTrialsInitString);

    /**
     * Matches the two command words while ignoring case; any other string is ignored.
     */
    synchronized public static void handleAudioDumpCommand(String commandString) {
        if (commandString.equalsIgnoreCase("startDumpLocalAudioData")) {
            GlobalConfig.getAudioSamplesHandler().startDumpLocalAudioData();
        }

        if (commandString.equalsIgnoreCase("stopDumpLocalAudioData")) {
            GlobalConfig.getAudioSamplesHandler().stopDumpLocalAudioData();
        }
    }

    private static native void nativeInitializeAndroidGlobals();

    public static native void nativeDeleteLoggable();

    public static native void nativeInjectLoggable(JNILogging jniLogging, int severity);

    public static void setUseHardwareAcousticEchoCanceler2(boolean use) {
        useHardwareAcousticEchoCanceler = use;
    }

    public static void setUseHardwareAutomaticGainControl2(boolean use) {
        useHardwareAutomaticGainControl = use;
    }

    public enum VideoLowQualityType {
        DISABLED,
        FRAMERATE,
        RESOLUTION,
        BALANCED,
    }

    public abstract void setComments(String comments);

    public abstract void enableStatistics(boolean jsonFormat, int format, int interval);

    public abstract void addDevice(VloudDevice device);

    public abstract void enableFakeAudioSourcePlay(boolean enable);

    public abstract void addStream(@NonNull VloudStream stream);

    public abstract void setAppBackground(boolean isBackground);

    public abstract void release();

    public abstract void joinRoom(JoinConfig joinConfig, String ossToken);

    public abstract void leaveRoom();

    public abstract void queryUser(String[] userIDs);

    public abstract void removeStream(@NonNull VloudStream stream);

    public abstract void sendMessage(int type, String userId, String message);
}
