package app.player.flv;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.analytics.MediaBitrateInfo;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.IndexSeekMap;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.video.player.extractor.VideoTagPayloadReader;

import java.io.IOException;

import app.player.SpeedUpConfig;
import app.player.net.datasource.DataSourceInterceptor;

/**
 * Extracts samples from an FLV stream. Track readers are created only once a script-data tag is
 * read. Audio tags before that are skipped, while video tags are still read so the interceptor
 * receives their data.
 */
public final class FlvExtractor implements Extractor {

    /** The "FLV" signature at the start of the stream. */
    private static final int FLV_SIGNATURE = 0x464C56;

    private static final int FLV_TAG_TYPE_AUDIO = 0x08;
    private static final int FLV_TAG_TYPE_VIDEO = 0x09;
    private static final int FLV_TAG_TYPE_SCRIPT_DATA = 0x12;
    private static final int FLV_HEADER_SIZE = 9;
    private static final int TAG_HEADER_SIZE = 11;
    private static final int PREVIOUS_TAG_SIZE_FIELD_SIZE = 4;

    /**
     * Bits of the header's type-flags byte. hasAudio and hasVideo are derived from them only when
     * a script tag arrives.
     */
    private static final int FLAG_AUDIO = 4;
    private static final int FLAG_VIDEO = 1;

    /** Video tags up to this count are reported to the interceptor. */
    private static final int MAX_UPLOAD_BUFFER_COUNT = 2;

    /** Value for {@link #state} indicating the extractor is reading the FLV stream header. */
    private static final int STATE_READING_FLV_HEADER = 1;
    /** Value for {@link #state} indicating the extractor is skipping data before a tag. */
    private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
    /** Value for {@link #state} indicating the extractor is reading a tag header. */
    private static final int STATE_READING_TAG_HEADER = 3;
    /** Value for {@link #state} indicating the extractor is reading tag data. */
    private static final int STATE_READING_TAG_DATA = 4;

    private int state;

    private final ParsableByteArray sniffBuffer = new ParsableByteArray(4);

    private final ParsableByteArray flvHeaderBuffer;
    private final ParsableByteArray tagHeaderBuffer;
    private final ParsableByteArray tagDataBuffer;

    private final FlvMetadataReader metadataReader;

    private ExtractorOutput output;
    private int typeFlags;
    private int pendingSkipBytes;

    private long tagTimestampUs;
    private long timestampOffsetUs;

    private @XMediaplayerImpl.FlvType
    int flvType = 1;
    private boolean hasAudio;
    private boolean hasVideo;

    private int tagType;
    private int tagDataSize;

    private AudioTagPayloadReader audioReader;
    private VideoTagPayloadReader videoReader;

    private boolean seekMapOutput;

    private boolean timestampOffsetSet;
    private boolean seekingDisabled;

    private DataSourceInterceptor interceptor;

    private String streamKey;
    private SpeedUpConfig speedUpPolicy;
    private Handler handler;
    private boolean speedingUp;
    private long speedUpStartMs;
    private int videoTagCount;
    private long lastCheckTimeMs;
    private boolean speedUpCheckPending;
    /**
     * Static, so one value is shared by every instance.
     */
    private static int speedUpIntervalMs = 5 * 1000;
    private boolean awaitingAudioHeader;

    public FlvExtractor(DataSourceInterceptor interceptor, SpeedUpConfig xmSpeedUpPolicy, String streamKey, @XMediaplayerImpl.FlvType  int flvType) {
        tagDataBuffer = new ParsableByteArray();

        metadataReader = new FlvMetadataReader();
        flvHeaderBuffer = new ParsableByteArray(FLV_HEADER_SIZE);
        tagHeaderBuffer = new ParsableByteArray(TAG_HEADER_SIZE);

        state = STATE_READING_FLV_HEADER;

        // speedUpRunnable runs on the main looper, so updateSpeedUp is called both there and on
        // the thread calling read().
        handler = new Handler(Looper.getMainLooper());
        speedingUp = false;
        speedUpStartMs = 0;
        lastCheckTimeMs = 0;
        speedUpCheckPending = false;
        // Starts at 1, so only video tags 1 and 2 are reported to the interceptor.
        videoTagCount = 1;
        awaitingAudioHeader = true;

        this.interceptor = interceptor;
        speedUpPolicy = xmSpeedUpPolicy;
        this.streamKey = streamKey;
        this.flvType = flvType;
    }

    Runnable speedUpRunnable = new Runnable() {
        @Override
        public void run() {
            // Forces a policy check on this run when not already speeding up.
            speedUpCheckPending = true;
            updateSpeedUp();
        }
    };

    /**
     * Reached from readTag for audio tags when speed-up play is enabled, and from speedUpRunnable.
     * The timer starts only from that first call. While speeding up, the policy is asked again
     * once 1000 ms have passed. Otherwise it is asked only when a check is pending.
     */
    private void updateSpeedUp() {
        boolean shouldCheck = false;
        long now = SystemClock.uptimeMillis();
        if (speedingUp) {
            // 正在加速时，每1秒更新一次
            shouldCheck = (now - speedUpStartMs) >= 1000;
        } else {
            if (speedUpCheckPending) {
                lastCheckTimeMs = now;
                speedUpCheckPending = false;
                shouldCheck = true;
            } else {
                // 其他情况，每5秒去更新一次
                shouldCheck = Math.abs(now - lastCheckTimeMs) >= speedUpIntervalMs;
                // Only marks the check as due once speedUpIntervalMs has elapsed. The policy is
                // queried on the next call, not this one.
                speedUpCheckPending = shouldCheck;
                shouldCheck = false;
            }
        }

        if (shouldCheck) {
            speedingUp = speedUpPolicy.shallSpeedUpConsumeData();
            if (speedingUp) {
                speedUpStartMs = now;
            }
        }

        // Removing before posting keeps at most one runnable queued: every 1000 ms while speeding
        // up, every speedUpIntervalMs otherwise.
        if (speedingUp) {
            // 正在加速时，为了让状态更快更新，需要更快执行这个runnable
            handler.removeCallbacks(speedUpRunnable);
            handler.postDelayed(speedUpRunnable, 1000);
        } else {
            handler.removeCallbacks(speedUpRunnable);
            handler.postDelayed(speedUpRunnable, speedUpIntervalMs);
        }
    }

    // Extractor implementation.

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Each peek continues where the last one ended: signature (3 bytes), then version and
        // flags (2), then data offset (4). The buffer is refilled from index 0 each time.
        input.peekFully(sniffBuffer.getData(), /* offset= */ 0, /* length= */ 3);
        sniffBuffer.setPosition(0);
        if (sniffBuffer.readUnsignedInt24() != FLV_SIGNATURE) {
            return false;
        }

        // Skip the version and get the flag byte, which has info about the presence of audio and
        // video streams.
        input.peekFully(sniffBuffer.getData(), /* offset= */ 0, /* length= */ 2);
        sniffBuffer.setPosition(0);
        if ((sniffBuffer.readUnsignedShort() & 0xFA) != 0) {
            // The header does not match an FLV header.
            return false;
        }

        // Read the offset to the body of the FLV stream.
        input.peekFully(sniffBuffer.getData(), /* offset= */ 0, /* length= */ 4);
        sniffBuffer.setPosition(0);
        int dataOffset = sniffBuffer.readInt();
        if (dataOffset < FLV_HEADER_SIZE) {
            // The offset to the body cannot point inside the FLV header.
            return false;
        }

        // Skip to the start of the audio/video tags and read the first tag "previous tag size" field,
        // which is still part of the FLV header. The value of this field should be 0.
        input.resetPeekPosition();
        // Example: a data offset of 9 means bytes 9 to 12 must hold a zero previous-tag-size.
        input.advancePeekPosition(dataOffset);
        input.peekFully(sniffBuffer.getData(), /* offset= */ 0, /* length= */ 4);
        sniffBuffer.setPosition(0);
        return sniffBuffer.readInt() == 0;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public void seek(long position, long timeUs) {
        // Only position 0 re-reads the stream header and recomputes the timestamp offset. Any
        // other position must land on a tag header.
        if (position == 0) {
            state = STATE_READING_FLV_HEADER;
            timestampOffsetSet = false;
        } else {
            state = STATE_READING_TAG_HEADER;
        }
        pendingSkipBytes = 0;
    }

    @Override
    public void release() {
        handler.removeCallbacks(speedUpRunnable);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Assertions.checkStateNotNull(output); // Asserts that init has been called.
        while (true) {
            switch (state) {
                case STATE_READING_FLV_HEADER:
                    if (interceptor != null) {
                        interceptor.onStartReadFlvHeader();
                    }
                    // End of input stops the speed-up timer. release() does the same.
                    if (!readFlvHeader(input)) {
                        handler.removeCallbacks(speedUpRunnable);
                        return RESULT_END_OF_INPUT;
                    } else {
                        if (interceptor != null) {
                            interceptor.onReadFlvHeaderFinished();
                        }
                    }
                    break;
                case STATE_SKIPPING_TO_TAG_HEADER:
                    skipPreviousTagSize(input);
                    break;
                case STATE_READING_TAG_HEADER:
                    if (!readTagHeader(input)) {
                        handler.removeCallbacks(speedUpRunnable);
                        return RESULT_END_OF_INPUT;
                    }
                    break;
                case STATE_READING_TAG_DATA:
                    // RESULT_CONTINUE follows any audio, video or script tag handled by a reader.
                    // Skipped tags keep the loop going.
                    if (readTag(input)) {
                        return RESULT_CONTINUE;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    // Internal methods.

    private void skipPreviousTagSize(ExtractorInput input) throws IOException {
        input.skipFully(pendingSkipBytes);
        pendingSkipBytes = 0;
        state = STATE_READING_TAG_HEADER;
    }

    /**
     * Tries to read the FLV file header.
     *
     * @return Whether the read was successful. If false, the end of the stream was reached.
     * @throws IOException If an error occurs reading from the input.
     */
    private boolean readFlvHeader(ExtractorInput input) throws IOException {
        if (!input.readFully(
                flvHeaderBuffer.getData(), /* offset= */ 0, FLV_HEADER_SIZE, true)) {
            // We've reached the end of the stream.
            return false;
        }

        flvHeaderBuffer.setPosition(0);
        flvHeaderBuffer.skipBytes(4); // Skip "FLV" marker (3 bytes) and version (1 byte)
        typeFlags = flvHeaderBuffer.readUnsignedByte();
        // headerSize is the offset of the body. With 9, the skip is 9 - 9 + 4 = 4 bytes, just the
        // first previous-tag-size field.
        int headerSize = flvHeaderBuffer.readInt();
        if (headerSize < FLV_HEADER_SIZE) {
            throw new IOException("Invalid FLV header size: " + headerSize);
        }

        // Skip any unknown data between the end of the header data and the start of the audio/video
        // tags.
        pendingSkipBytes = headerSize - FLV_HEADER_SIZE + PREVIOUS_TAG_SIZE_FIELD_SIZE;
        state = STATE_SKIPPING_TO_TAG_HEADER;
        return true;
    }

    /**
     * Tries to read the header of the next tag.
     *
     * @return Whether the read was successful. If false, the end of the stream was reached.
     * @throws IOException If an error occurs reading from the input.
     */
    private boolean readTagHeader(ExtractorInput input) throws IOException {
        if (!input.readFully(
                tagHeaderBuffer.getData(), /* offset= */ 0, TAG_HEADER_SIZE, true)) {
            return false;
        }
        tagHeaderBuffer.setPosition(0);
        tagType = tagHeaderBuffer.readUnsignedByte();
        // hasVideo and hasAudio stay false until a script tag has been read. Until then only
        // script-tag callbacks fire. The audio-header callback fires for each qualifying tag until
        // an audio tag is consumed.
        if (tagType == FLV_TAG_TYPE_SCRIPT_DATA && interceptor != null) {
            interceptor.onStartReadFlvScriptTag();
        } else if (hasVideo
                && videoTagCount <= MAX_UPLOAD_BUFFER_COUNT
                && tagType == FLV_TAG_TYPE_VIDEO
                && interceptor != null) {
            interceptor.onStartReadFlvVideoTag(videoTagCount);
        } else if (awaitingAudioHeader && hasAudio && interceptor != null) {
            interceptor.onStartReadAudioHeader();
        }
        tagDataSize = tagHeaderBuffer.readUnsignedInt24();
        // The extended byte supplies bits 24 to 31 of the millisecond timestamp. Example: lower
        // bits 1500 and extended byte 1 give 16778716 ms, that is 16778716000 us.
        tagTimestampUs = tagHeaderBuffer.readUnsignedInt24();
        tagTimestampUs =
                ((tagHeaderBuffer.readUnsignedByte() << 24) | tagTimestampUs) * 1000L;
        tagHeaderBuffer.skipBytes(3); // Stream ID (always 0)
        state = STATE_READING_TAG_DATA;
        return true;
    }

    /**
     * Reads the tag payload.
     *
     * @return True if a sample or metadata was parsed. False if the tag was reset or ignored.
     * @throws IOException If an error occurred reading or parsing data from the source.
     */
    private boolean readTag(ExtractorInput input) throws IOException {
        boolean wasConsumed = false;
        boolean shouldBackToHeaderState = true;
        long timeUs = getCurrentTimestampUs();
        if (tagType == FLV_TAG_TYPE_AUDIO && audioReader != null) {
            if (speedUpPolicy != null && speedUpPolicy.enableSpeedUpPlay()) {
                updateSpeedUp();
            }
            outputSeekMap();
            wasConsumed = audioReader.consume(readTagData(input), timeUs);
            if (awaitingAudioHeader && interceptor != null) {
                interceptor.onReadAudioHeaderFinished();
                awaitingAudioHeader = false;
            }
        } else if (tagType == FLV_TAG_TYPE_VIDEO && videoReader != null) {
            outputSeekMap();
            wasConsumed = videoReader.consume(readTagData(input), timeUs);
            // Counts only reported tags, so it stops at MAX_UPLOAD_BUFFER_COUNT + 1.
            if (videoTagCount <= MAX_UPLOAD_BUFFER_COUNT && interceptor != null) {
                interceptor.onReadFlvVideoTagFinished(videoTagCount);
                videoTagCount += 1;
            }
        } else if (tagType == FLV_TAG_TYPE_VIDEO) {
            // Without a video track the tag data is still read, so it reaches the interceptor.
            readTagData(input);
            // Returns false so read() loops to the next tag instead of reporting progress.
            shouldBackToHeaderState = false;
        } else if (tagType == FLV_TAG_TYPE_SCRIPT_DATA && !seekMapOutput) {
            wasConsumed = metadataReader.consume(readTagData(input), timeUs);
            int videoWidth = metadataReader.getVideoWidth();
            int videoHeight = metadataReader.getVideoHeight();
            metadataReader.getFrameRate();
            hasAudio = (typeFlags & FLAG_AUDIO) != 0;
            hasVideo = (typeFlags & FLAG_VIDEO) != 0;
            // Video requires flvType 2, or flvType 3 with metadata width and height both over 100.
            // Example: 1280x720 with type 3 keeps video, while 64x64 does not.
            hasVideo = hasVideo && (flvType == 2 || ((videoWidth > 100 && videoHeight > 100) && flvType == 3));
            if (hasAudio && audioReader == null) {
                audioReader = new AudioTagPayloadReader(output.track(FLV_TAG_TYPE_AUDIO, C.TRACK_TYPE_AUDIO));
            }
            if (hasVideo && videoReader == null) {
                videoReader = new VideoTagPayloadReader(output.track(FLV_TAG_TYPE_VIDEO, C.TRACK_TYPE_VIDEO));
            }
            if (interceptor != null) {
                MediaBitrateInfo info = new MediaBitrateInfo();
                info.audioBitrate = metadataReader.getAudioDataRate();
                info.videoBitrate = metadataReader.getVideoDataRate();
                ExoPlayerProcessStore.f.put(streamKey, info);
                interceptor.onReadFlvScriptTagFinished(videoWidth, videoHeight, metadataReader.getAudioDataRate(), metadataReader.getVideoDataRate());
            }
            // Tracks are declared only above, so they must exist before endTracks.
            output.endTracks();

            // A seek map comes only with a known duration. Otherwise outputSeekMap later emits an
            // unseekable map, and later script tags are skipped.
            long durationUs = metadataReader.getDurationUs();
            if (durationUs != C.TIME_UNSET) {
                output.seekMap(
                        new IndexSeekMap(
                                metadataReader.getKeyframeFilePositions(),
                                metadataReader.getKeyframeTimesUs(),
                                durationUs));
                // After outputting a SeekMap, we're ready to start receiving samples.
                seekMapOutput = true;
            }
        } else {
            input.skipFully(tagDataSize);
            shouldBackToHeaderState = false;
        }

        if (!timestampOffsetSet && wasConsumed) {
            // First sample timestamp tells us video is starting from a non zero time code
            // set timestamp offset so that timestamp becomes zero
            timestampOffsetSet = true;
            // Only streams without a duration are shifted. Example: a first sample at 90000000 us
            // gives an offset of -90000000, so that sample maps to 0.
            timestampOffsetUs =
                    (metadataReader.getDurationUs() == C.TIME_UNSET) ? -tagTimestampUs : 0;
        }

        // Every tag is followed by a 4-byte previous-tag-size, which is skipped before the next
        // header.
        pendingSkipBytes = PREVIOUS_TAG_SIZE_FIELD_SIZE;
        state = STATE_SKIPPING_TO_TAG_HEADER;

        return shouldBackToHeaderState;
    }

    private void outputSeekMap() {
        if (!seekMapOutput) {
            output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
            seekMapOutput = true;
        }
    }

    private ParsableByteArray readTagData(ExtractorInput input) throws IOException {
        if (tagDataSize > tagDataBuffer.capacity()) {
            // Grows to the larger of double the capacity or the tag size. Example: capacity 0 and
            // a 500-byte tag give 500, then a 600-byte tag gives 1000.
            tagDataBuffer.reset(new byte[Math.max(tagDataBuffer.capacity() * 2, tagDataSize)], 0);
        } else {
            tagDataBuffer.setPosition(0);
        }
        tagDataBuffer.setLimit(tagDataSize);
        input.readFully(tagDataBuffer.getData(), 0, tagDataSize);
        if (tagType == FLV_TAG_TYPE_VIDEO && interceptor != null) {
            // Example: a 100-byte video tag yields a 107-byte array, with header bytes 4 to 10
            // first.
            byte[] metaData = new byte[tagDataSize + 7];
            // The tag timestamp (4 bytes) and stream id (3 bytes) precede the tag data.
            System.arraycopy(tagHeaderBuffer.getData(), 4, metaData, 0, 7);
            System.arraycopy(tagDataBuffer.getData(), 0, metaData, 7, tagDataSize);
            interceptor.flvDataOutput(tagType, metaData);
        }
        return tagDataBuffer;
    }

    private long getCurrentTimestampUs() {
        // Before the offset is set, streams without a duration report 0. Others use the raw tag
        // time.
        return timestampOffsetSet
                ? (timestampOffsetUs + tagTimestampUs)
                : (metadataReader.getDurationUs() == C.TIME_UNSET) ? 0 : tagTimestampUs;
    }

}
