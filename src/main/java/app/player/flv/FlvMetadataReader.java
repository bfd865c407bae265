/*
 * Parses an FLV script-data tag encoded in AMF0. It keeps only an onMetaData ECMA array and copies
 * selected numbers from it into public fields. parsePayload reads the tag name and the array
 * through the static readAmf* helpers, which call back into readAmfData for nested objects and
 * arrays. It then converts duration and keyframe times from seconds to microseconds and stores
 * width, height, frame rate and data rates. Each field keeps its initial sentinel until a payload
 * supplies a matching Double, and a later payload overwrites only the fields it carries.
 */
package app.player.flv;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.exoplayer.extractor.TagPayloadReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Reads any metadata values from script data tags in a media stream and stores them.
 */
public final class FlvMetadataReader extends TagPayloadReader {

  /**
   * Width and height stay 0 until one payload carries both as Doubles; intValue truncates any
   * fraction.
   */
  public int videoWidth;
  public int videoHeight;
  /**
   * -1 means no frame rate was read; a framerate of 29.97 is stored as 29.
   */
  public int frameRate = -1;
  /**
   * Set only from Double values in the metadata, in whatever unit the stream stores; -1 means
   * nothing was read.
   */
  public double audioDataRate = -1.0f;
  public double videoDataRate = -1.0f;
  /**
   * Equals Long.MIN_VALUE + 1, the unset marker named in getDurationUs; only a positive duration
   * replaces it.
   */
  public long durationUs = -9223372036854775807L;
  /**
   * Parallel arrays: index i pairs a keyframe time with its byte offset, and both stay empty
   * unless every pair read is numeric.
   */
  public long[] keyframeTimesUs = new long[0];
  public long[] keyframeFilePositions = new long[0];

  /** Creates a new payload metadata reader. */
  public FlvMetadataReader() {
    // The base reader is given a DummyTrackOutput, which discards anything written to it, because
    // this reader only collects metadata.
    super(new DummyTrackOutput());
  }

  @Override
  public boolean parseHeader(ParsableByteArray data) {
    // Script tags carry no header to check, so every header is accepted.
    return true;
  }

  @SuppressWarnings({"SuspiciousMethodCalls", "unchecked"})
  @Override
  public boolean parsePayload(ParsableByteArray data, long timeUs) {
    // An onMetaData tag starts with an AMF string type byte and the name, followed by a typed
    // value; anything else returns before any field is touched.
    int nameType = readAmfType(data);
    if (nameType != AMF_TYPE_STRING) {
      // Should never happen.
      return false;
    }
    String name = readAmfString(data);
    if (!"onMetaData".equals(name)) {
      // We're only interested in metadata.
      return false;
    }
    int type = readAmfType(data);
    if (type != AMF_TYPE_ECMA_ARRAY) {
      // We're not interested in this metadata.
      return false;
    }

    Map<String, Object> metadata = readEcmaArray(data);
    Object durationValue = metadata.get("duration");
    if (durationValue instanceof Double) {
      double duration = (double) durationValue;
      if (duration > 0.0) {
        // Metadata duration is in seconds, so 12.5 becomes 12,500,000 µs; a zero, negative or
        // non-Double duration leaves the previous value.
        durationUs = (long) (duration * 1000000);
      }
    }

    Object keyFrameMapValue = metadata.get("keyframes");
    if (keyFrameMapValue instanceof Map) {
      Map<?, ?> metaValue = (Map<?, ?>) keyFrameMapValue;
      Object filePositions = metaValue.get("filepositions");
      Object times = metaValue.get("times");
      if (filePositions instanceof List && times instanceof List) {
        List<?> filePositionsList = (List<?>) filePositions;
        List<?> timesList = (List<?>) times;
        // readStrictArray drops null entries, so the two lists can differ in length and only the
        // shorter length is paired; 10 times and 9 positions give 9 keyframes.
        int keyframeCount = Math.min(timesList.size(), filePositionsList.size());
        keyframeTimesUs = new long[keyframeCount];
        keyframeFilePositions = new long[keyframeCount];
        for (int i = 0; i < keyframeTimesUs.length; i++) {
          Object position = filePositionsList.get(i);
          Object time = timesList.get(i);
          // One non-Double entry discards the whole table instead of leaving a partly filled one
          // with zero entries.
          if (time instanceof Double && position instanceof Double) {
            // Times in seconds are scaled to microseconds, so 2.5 becomes 2,500,000; positions are
            // truncated to whole byte offsets.
            keyframeTimesUs[i] = (long) ((double) time * 1000000);
            keyframeFilePositions[i] = ((Double) position).longValue();
          } else {
            keyframeTimesUs = new long[0];
            keyframeFilePositions = new long[0];
            break;
          }
        }
      }
    }

    Object horizontalResolution = metadata.get("width");
    Object verticalResolution = metadata.get("height");
    if (horizontalResolution instanceof Double && verticalResolution instanceof Double) {
      videoWidth = ((Double) horizontalResolution).intValue();
      videoHeight = ((Double) verticalResolution).intValue();
    }

    Object frameRateValue = metadata.get("framerate");
    if (frameRateValue instanceof Double) {
      frameRate = ((Double) frameRateValue).intValue();
    }

    Object audioRate = metadata.get("audiodatarate");
    if(audioRate instanceof Double){
      this.audioDataRate = (double) audioRate;
    }

    Object videoRrate = metadata.get("videodatarate");
    if(videoRrate instanceof Double){
      this.videoDataRate = (double) videoRrate;
    }

    // Returns false on every path, including after a full parse, so the result cannot tell a
    // caller whether metadata was stored.
    return false;
  }

  /**
   * Returns video width as reported in metadata, or 0 if absent.
   */
  public int getVideoWidth() {
    return videoWidth;
  }

  /**
   * Returns video height as reported in metadata, or 0 if absent.
   */
  public int getVideoHeight() {
    return videoHeight;
  }

  /**
   * Returns frame rate as reported in metadata, or -1 if absent.
   */
  public int getFrameRate() {
    return frameRate;
  }

  public double getAudioDataRate() {
    return audioDataRate;
  }

  public double getVideoDataRate() {
    return videoDataRate;
  }

  /**
   * Returns the duration in microseconds, or -9223372036854775807 (unset) if absent.
   */
  public long getDurationUs() {
    return durationUs;
  }

  /**
   * Returns a mapping from seek points in microseconds to corresponding file positions.
   */
  public long[] getKeyframeFilePositions() {
    return keyframeFilePositions;
  }

  /**
   * Returns a mapping from seek points in microseconds to corresponding timestamps in
   * microseconds.
   */
  public long[] getKeyframeTimesUs() {
    return keyframeTimesUs;
  }

  // Internal methods.

  private static final int AMF_TYPE_NUMBER = 0;
  private static final int AMF_TYPE_BOOLEAN = 1;
  private static final int AMF_TYPE_STRING = 2;
  private static final int AMF_TYPE_OBJECT = 3;
  private static final int AMF_TYPE_ECMA_ARRAY = 8;
  private static final int AMF_TYPE_END_MARKER = 9;
  private static final int AMF_TYPE_STRICT_ARRAY = 10;
  private static final int AMF_TYPE_DATE = 11;

  @Nullable
  public static Object readAmfData(ParsableByteArray data, int type) {
    // Dispatches on the AMF0 type byte; the end marker, -1 and unknown types return null without
    // consuming any bytes.
    switch (type) {
      case AMF_TYPE_NUMBER:
        return readNumber(data);
      case AMF_TYPE_BOOLEAN:
        return readBooleanValue(data);
      case AMF_TYPE_STRING:
        return readAmfString(data);
      case AMF_TYPE_OBJECT:
        return readObject(data);
      case AMF_TYPE_ECMA_ARRAY:
        return readEcmaArray(data);
      case AMF_TYPE_STRICT_ARRAY:
        return readStrictArray(data);
      case AMF_TYPE_DATE:
        return readDate(data);
      default:
        return null;
    }
  }

  public static int readAmfType(ParsableByteArray data) {
    // Returns -1 when data.bytesLeft() is not positive, and readAmfData maps -1 to null like any
    // unsupported type.
    return data.bytesLeft() > 0 ? data.readUnsignedByte() : -1;
  }

  public static Boolean readBooleanValue(ParsableByteArray data) {
    // Consumes one byte; only 1 is true, and every other value is false.
    return data.readUnsignedByte() == 1;
  }

  public static String readAmfString(ParsableByteArray data) {
    if (data.bytesLeft() <= 0) {
      return null;
    }
    // An AMF string is a 16-bit big-endian length followed by that many bytes, which are decoded
    // with the platform default charset; with no bytes left, null is returned.
    int length = data.readUnsignedShort();
    int position = data.getPosition();
    data.skipBytes(length);
    return new String(data.getData(), position, length);
  }

  public static HashMap<String, Object> readObject(ParsableByteArray data) {
    HashMap<String, Object> array = new HashMap<>();
    while (true) {
      // Object entries are key/value pairs ended by an empty key and the end-marker type, so the
      // key is read before the type check; running out of bytes also stops the loop.
      String key = readAmfString(data);
      int type = readAmfType(data);
      if (type == AMF_TYPE_END_MARKER || type == -1) {
        break;
      }
      Object value = readAmfData(data, type);
      // Values of unsupported types come back null and are left out of the map.
      if (value != null) {
        array.put(key, value);
      }
    }
    return array;
  }

  public static HashMap<String, Object> readEcmaArray(ParsableByteArray data) {
    int count = data.readUnsignedIntToInt();
    // The capacity is clamped between 0 and data.bytesLeft(), so a negative or oversized count cannot
    // force a large allocation. A negative count reads no entries.
    HashMap<String, Object> array = new HashMap<>(Math.max(0, Math.min(count, data.bytesLeft())));
    // Exactly the declared count of entries is read, and null values are skipped, so the map can
    // hold fewer entries than count.
    for (int i = 0; i < count; i++) {
      String key = readAmfString(data);
      int type = readAmfType(data);
      Object value = readAmfData(data, type);
      if (value != null) {
        array.put(key, value);
      }
    }
    return array;
  }

  public static ArrayList<Object> readStrictArray(ParsableByteArray data) {
    int count = data.readUnsignedIntToInt();
    // Uses the same capacity clamp as readEcmaArray; elements have no keys, and null values are
    // dropped, so the list can be shorter than count.
    ArrayList<Object> array = new ArrayList<>(Math.max(0, Math.min(count, data.bytesLeft())));
    for (int i = 0; i < count; i++) {
      int type = readAmfType(data);
      Object value = readAmfData(data, type);
      if (value != null) {
        array.add(value);
      }
    }
    return array;
  }

  public static Date readDate(ParsableByteArray data) {
    // An AMF date is an 8-byte double of milliseconds since the epoch followed by a 2-byte time
    // zone, which is discarded.
    Date date = new Date((long) readNumber(data).doubleValue());
    data.skipBytes(2); // Skip time zone.
    return date;
  }

  public static Double readNumber(ParsableByteArray data) {
    // Reads eight big-endian bytes and reinterprets their bits as an IEEE 754 double.
    return Double.longBitsToDouble(data.readLong());
  }
}
