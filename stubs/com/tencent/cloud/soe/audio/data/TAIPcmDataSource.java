// Stand-in for the Tencent speech-evaluation SDK's audio source interface
// (com.tencent.cloud.soe.audio.data.TAIPcmDataSource): 16 kHz mono 16-bit PCM.
package com.tencent.cloud.soe.audio.data;

import com.tencent.cloud.soe.entity.ClientException;

public interface TAIPcmDataSource {
    void start() throws ClientException;

    void stop();

    /** Shorts read, or a negative value at the end of the audio. */
    int read(short[] audioData, int sizeInShorts);

    boolean isCallbackAudioData();
}
