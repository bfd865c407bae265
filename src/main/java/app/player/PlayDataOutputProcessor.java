/*
 * An audio processor that passes PCM through unchanged while giving a listener a copy of each
 * buffer. Mono input is widened to two channels, and a running frame count is kept that onFlush
 * resets to 0. onConfigure saves the input format, which queueInput uses to count frames and
 * decide whether to duplicate samples.
 */
package app.player;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.ximalaya.ting.android.player.Logger;
import com.ximalaya.ting.android.player.XMediaPlayer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.google.android.exoplayer2.audio.BaseAudioProcessor;

/**
 * 音频数据回调类
 */
public class PlayDataOutputProcessor extends BaseAudioProcessor {

    public XMediaPlayer.OnPlayDataOutputListener listener;
    public AudioProcessor.AudioFormat inputFormat;
    public int frameCount = 0;

    @Override
    public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat)
            throws AudioProcessor.UnhandledAudioFormatException {
        Logger.log("inputAudioFormat:" + inputAudioFormat.toString());
        this.inputFormat = inputAudioFormat;
        // Returning the input format unchanged means the processor never changes sample rate,
        // channels or encoding.
        return inputAudioFormat;
    }

    @Override
    public void onFlush() {
        frameCount = 0;
    }

    @Override
    public boolean isActive() {
        // Always active, so the player routes every buffer through queueInput.
        return true;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        // The copy reads by absolute index from position, so inputBuffer is not advanced before it
        // is moved to the output.
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        if (!inputBuffer.hasRemaining()) {
            return;
        }

        if (inputFormat.channelCount > 0) {
            // Two bytes per sample times channelCount, e.g. 4096 bytes with channelCount 2 adds 1024 frames.
            frameCount += inputBuffer.remaining() / (2 * inputFormat.channelCount);
        }
        if (listener != null) {
            int length = inputBuffer.remaining();
            byte[] destData;
            // When channelCount is 1, the output is twice the input length.
            if (inputFormat.channelCount == 1) {
                destData = new byte[length * 2];
            } else {
                destData = new byte[length];
            }
            // Mono input: each 16-bit sample is written twice to produce two channels
            for (int i = 0; i < length; i++) {
                // Example: mono bytes [a,b,c,d] become [a,b,a,b,c,d,c,d]; the extra i += 1 steps
                // over the second byte of each sample.
                if (inputFormat.channelCount == 1 && i * 2 + 3 < destData.length) {
                    destData[i * 2] = inputBuffer.get(i + position);
                    destData[i * 2 + 1] = inputBuffer.get(i + position + 1);
                    destData[i * 2 + 2] = inputBuffer.get(i + position);
                    destData[i * 2 + 3] = inputBuffer.get(i + position + 1);
                    i += 1;
                } else {
                    destData[i] = inputBuffer.get(i + position);
                }
            }
            if (listener != null) {
                listener.onPlayDataOutput(destData);
            }
            // A listener of the newer type receives both callbacks, the plain one first.
            if (listener instanceof XMediaPlayer.OnPlayDataOutputListenerNew) {
                ((XMediaPlayer.OnPlayDataOutputListenerNew) listener).onPlayDataOutputAndFrameCount(destData, frameCount);

            }
        }
        ByteBuffer buffer;

        // The output buffer is sized to the remaining input, and the whole input is copied into
        // it; flipping then makes it readable by the next stage.
        buffer = replaceOutputBuffer(inputBuffer.remaining());
        buffer.put(inputBuffer);
        ((Buffer) inputBuffer).position(limit);
        ((Buffer) buffer).flip();
    }

    public void setOnPlayDataOutputListener(
            XMediaPlayer.OnPlayDataOutputListener onPlayDataOutputListener) {
        listener = onPlayDataOutputListener;
    }
}
