package app.player.flv;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Probes leading bytes or a URI path for audio container markers; all methods are static, and the
 * only state is the three probe flags.
 */
public class AudioFormatDetector {

    public static final int[] knownTags = {
            0x69736F6D, // isom
            0x69736F32, // iso2
            0x69736F33, // iso3
            0x69736F34, // iso4
            0x69736F35, // iso5
            0x69736F36, // iso6
            0x61766331, // avc1
            0x68766331, // hvc1
            0x68657631, // hev1
            0x61763031, // av01
            0x6D703431, // mp41
            0x6D703432, // mp42
            0x33673261, // 3g2a
            0x33673262, // 3g2b
            0x33677236, // 3gr6
            0x33677336, // 3gs6
            0x33676536, // 3ge6
            0x33676736, // 3gg6
            0x4D345620, // M4V
            0x4D344120, // M4A
            0x66347620, // f4v
            0x6B646469, // kddi
            0x4D345650, // M4VP
            0x71742020, // qt
            0x4D534E56, // MSNV
            0x64627931, // dby1
    };

    /**
     * The probe flags default to false, so until one is set only the ID3 check in looksLikeAudio
     * runs.
     */
    public static boolean adtsProbeEnabled;
    public static boolean mp4ProbeEnabled;
    public static boolean mpegProbeEnabled;

    /**
     * Returns false for null or fewer than 3 bytes. When mp4ProbeEnabled is set, its result is
     * final, including its own MPEG fallback.
     */
    public static boolean looksLikeAudio(byte[] buffer){
        if (buffer == null || buffer.length < 3) return false;
        if (buffer[0] == 'I' && buffer[1] == 'D' && buffer[2] == '3') return true;
        if (adtsProbeEnabled && hasAdtsSync(buffer)) return true;
        if (mp4ProbeEnabled) return isMp4Audio(buffer);

        return false;
    }

    /**
     * Matches anywhere in the lowercased path, not only at the end, so "/song.mp3.txt" also
     * returns true.
     */
    public static boolean isM4aOrMp3Uri(Uri uri){
        if (uri == null) return false;
        String path = uri.getPath() == null ? null:uri.getPath().toLowerCase();

        return path != null && (path.contains(".m4a") || path.contains(".mp3"));
    }

    public static boolean isMp3Uri(Uri uri) {
        if (uri == null) return false;
        try {
            String path = uri.getPath() == null ? null : uri.getPath().toLowerCase();

            return path != null && (path.contains(".mp3"));
        } catch (Exception err) {
            err.printStackTrace();
        }
        return false;
    }

    public static boolean isAacUri(Uri uri) {
        if (uri == null) return false;
        try {
            String path = uri.getPath() == null ? null : uri.getPath().toLowerCase();

            return path != null && (path.contains(".aac"));
        } catch (Exception err) {
            err.printStackTrace();
        }
        return false;
    }

    public static boolean isKnownMp4Tag(int tag) {
        // Any tag whose first three bytes equal the 3gp group prefix matches, whatever its last
        // byte.
        if (tag >>> 8 == 0x336770) return true; // 3gp group
        for (int knownTag: knownTags) {
            if (knownTag == tag) return true;
        }
        return false;
    }

    public static boolean isMp4Audio(byte[] buffer) {
        boolean hasValidHeader = false;
        try {
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
            int boxLength = stream.readInt(); // first 4 bytes == atom box length
            int boxBrand = stream.readInt(); // second 4 bytes == atom box type
            // boxLength counts its own 8 header bytes. A 24-byte ftyp box leaves 16 payload bytes,
            // which is 4 words: major brand, minor version and two compatible brands.
            int boxBrandFlags = boxLength - 8; // minus size of box type and box length

            // Only a header with the 'ftyp' box is checked for brands
            if (boxBrand == 0x66747970) {
                // The ftyp box payload must have a length of 8 bytes or more
                if (boxBrandFlags < 8) return false;

                int counter = 0, flagCount = boxBrandFlags / 4;
                while (counter < flagCount) {
                    // Word 0 is the major brand and word 1 the minor version, so only brand words
                    // are tested. A box that runs past the buffer makes a read throw, and the MPEG
                    // fallback below decides.
                    if (counter == 1) stream.skipBytes(4); // skip the minor version
                    else if (isKnownMp4Tag(stream.readInt())) {
                        hasValidHeader = true;
                        break;
                    }
                    counter++;
                }
                if (!hasValidHeader) return false; // no known brand in the ftyp box
            }

        }catch (Exception err) {err.printStackTrace();}
        // Reached for non-ftyp headers, for buffers under 8 bytes and for truncated boxes. An ftyp
        // box without a known brand has already returned false.
        if (mpegProbeEnabled && !hasValidHeader && buffer != null && buffer.length >= 3) {
            // ADTS sync word (layer 0), or an "ID3" tag.
            int b16 = buffer[0] & 0xFF, b8 = buffer[1] & 0xFF, b0 = buffer[2] & 0xFF;
            int mpegBits = (b16 << 16) | (b8 << 8) | b0;

            if ((((b16 << 8) | b8) & 0xFFF6) == 0xFFF0) return true;
            if (mpegBits == 0x494433) return true;
        }

        return hasValidHeader;
    }

    public static boolean hasAdtsSync(byte[] buffer) {
        if (buffer == null) return false;
        // Only the first 1024 bytes are scanned. A 1024-byte buffer gives start offsets 0 to 1019,
        // and a buffer under 5 bytes never matches.
        for (int i = 0, limit = Math.min(buffer.length, 1024) - 4; i < limit; i++) {
            int word = (buffer[i] & 0xFF) << 24 | (buffer[i + 1] & 0xFF) << 16
                    | (buffer[i + 2] & 0xFF) << 8 | (buffer[i + 3] & 0xFF);
            // The checks follow the MPEG audio frame header: 11 sync bits, then the version,
            // layer, bitrate index and sample-rate index fields. Each field is rejected when it
            // holds a reserved or invalid value.
            if ((word & 0xFFE00000) != 0xFFE00000) continue;
            // An ADTS header carries a 12-bit sync word and layer 0, and is accepted as is.
            if ((word & 0xFFF60000) == 0xFFF00000) return true;
            if ((word >>> 19 & 0x3) == 1) continue;
            if ((word >>> 17 & 0x3) == 0) continue;
            if ((word >>> 12 & 0xF) == 0 || (word >>> 12 & 0xF) == 0xF) continue;
            if ((word >>> 10 & 0x3) == 3) continue;

            return true;
        }
        return false;
    }
}
