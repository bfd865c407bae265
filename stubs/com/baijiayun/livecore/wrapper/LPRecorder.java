// Stand-in for the BaijiaYun local publisher: attach state, publishing and camera/mic events.
package com.baijiayun.livecore.wrapper;

import io.reactivex.Observable;

public interface LPRecorder {
    void stopPublishing();
    void publish();
    boolean isPublishing();
    boolean isAudioAttached();
    boolean isVideoAttached();
    void detachAudio();
    void detachVideo();
    Observable<Boolean> getObservableOfCameraOn();
    Observable<Boolean> getObservableOfMicOn();
}
