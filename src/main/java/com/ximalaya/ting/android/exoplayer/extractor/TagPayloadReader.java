/*
 * Base for readers that take one tag from a ParsableByteArray and write what they parse to a fixed
 * TrackOutput. consume() reads the header first and parses the payload only when the header step
 * returns true.
 */
package com.ximalaya.ting.android.exoplayer.extractor;

import com.google.android.exoplayer2.ParserException;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

public abstract class TagPayloadReader {

    /**
     * Marks the input as malformed media data in the ParserException it extends.
     */
    public static final class UnsupportedFormatException extends ParserException {

        public UnsupportedFormatException(String msg) {
            super(msg, null, true, C.DATA_TYPE_MEDIA);
        }

    }

    public final TrackOutput output;

    public TagPayloadReader(TrackOutput output) {
        this.output = output;
    }

    /**
     * Parses the tag header.
     */
    public abstract boolean parseHeader(ParsableByteArray data) throws ParserException;

    /**
     * Parses the tag payload at the given time.
     */
    public abstract boolean parsePayload(ParsableByteArray data, long timeUs) throws ParserException;

    /**
     * The && stops early, so a false header result leaves the payload unread and returns false.
     */
    public final boolean consume(ParsableByteArray data, long timeUs) throws ParserException {
        return parseHeader(data) && parsePayload(data, timeUs);
    }

}
