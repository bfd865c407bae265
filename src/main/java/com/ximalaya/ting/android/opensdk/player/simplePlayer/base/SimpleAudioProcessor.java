/*
 * Passes decoded PCM through ExoPlayer's audio chain unchanged while handing a copy of each chunk
 * to a registered output listener. The format saved by onConfigure tells queueInput whether to
 * widen mono into two channels, for the listener copy only.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.BaseAudioProcessor;
import com.ximalaya.ting.android.player.Logger;
import com.ximalaya.ting.android.player.XMediaPlayer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 获取播放数据
 *
 */
public class SimpleAudioProcessor extends BaseAudioProcessor {


    private static String TAG = "SimpleAudioProcessor";
    private XMediaPlayer.OnPlayDataOutputListener mOnPlayDataOutputListener;
    private AudioProcessor.AudioFormat mAudioFormat;


    public SimpleAudioProcessor() {
    }

    @Override
    public boolean isActive() {
        // ExoPlayer skips inactive processors, so without a listener no data reaches queueInput.
        return mOnPlayDataOutputListener != null ? true : false;
    }

    @Override
    public AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        Logger.log("inputAudioFormat:" + inputAudioFormat.toString());
        mAudioFormat = inputAudioFormat;
        return inputAudioFormat;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        if (!inputBuffer.hasRemaining()) {
            return;
        }
        // Reads below use absolute get, leaving the position untouched so the whole chunk remains
        // for the output copy.
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        if (mOnPlayDataOutputListener != null) {
            byte[] temp = null;
            int outputSize = inputBuffer.remaining();
            if (mAudioFormat.channelCount == 1) {
                temp = new byte[outputSize * 2];
            } else {
                temp = new byte[outputSize];
            }

            // Mono byte pairs are taken as one sample and written twice, the inner i++ making each
            // pass advance two bytes: 4 input bytes fill 8, with i=0 writing b0,b1,b0,b1 and i=2
            // writing b2,b3,b2,b3.
            for (int i = 0; i < outputSize; i++) {
                if (mAudioFormat.channelCount == 1 && i * 2 + 3 < temp.length) {
                    temp[i * 2] = inputBuffer.get(i + position);
                    temp[i * 2 + 1] = inputBuffer.get(i + 1 + position);
                    temp[i * 2 + 2] = inputBuffer.get(i + position);
                    temp[i * 2 + 3] = inputBuffer.get(i + 1 + position);
                    i++;
                } else {
                    temp[i] = inputBuffer.get(i + position);
                }
            }
            mOnPlayDataOutputListener.onPlayDataOutput(temp);
        }
        // Output is an unmodified copy; put moves the input to its limit and flip makes the output
        // readable from zero.
        ByteBuffer buffer = replaceOutputBuffer(inputBuffer.remaining());
        buffer.put(inputBuffer);
        ((Buffer) inputBuffer).position(limit);
        ((Buffer) buffer).flip();
    }

    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener onPlayDataOutputListener) {
        mOnPlayDataOutputListener = onPlayDataOutputListener;
    }
}
