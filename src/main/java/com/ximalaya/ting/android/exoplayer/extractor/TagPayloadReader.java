package com.ximalaya.ting.android.exoplayer.extractor;

import com.google.android.exoplayer2.ParserException;

import k.n.a.a.i2.a0;
import k.n.a.a.s2.e0;

/**
 * Splits one tag into a header step and a payload step. Both use the same data, in order.
 */
public abstract class TagPayloadReader {

    public static final class UnsupportedFormatException extends ParserException {

        public UnsupportedFormatException(String msg) {
            super(msg);
        }

    }

    public final a0 output;

    public TagPayloadReader(a0 output) {
        this.output = output;
    }

    /**
     * Parses the tag header.
     */
    public abstract boolean parseHeader(e0 data) throws ParserException;

    /**
     * Parses the tag payload at the given time.
     */
    public abstract boolean parsePayload(e0 data, long timeUs) throws ParserException;

    /**
     * Short-circuit evaluation applies: when parseHeader returns false, the payload is not parsed
     * and nothing is written.
     */
    public final boolean consume(e0 data, long timeUs) throws ParserException {
        return parseHeader(data) && parsePayload(data, timeUs);
    }

}
