package com.galtefen.android.recorder.utils;

import java.nio.ByteOrder;

/**
 * Byte转换工具类
 */
public class ByteTransferUtils {
    /**
     * byte转short
     *
     * @param b byte数组
     * @return short数组
     */
    public static short[] bytes2Shorts(byte[] b) {
        // An odd trailing byte is dropped, so a 5-byte input gives 2 shorts. An empty input gives
        // an empty array.
        short[] s = new short[b.length / 2];
        for (int i = 0; i < s.length; i++) {
            byte[] buf = new byte[2];
            // Each pair is decoded in the platform's native order, so the bytes must have been
            // written in that same order.
            System.arraycopy(b, i * 2, buf, 0, 2);
            s[i] = ByteTransferUtils.getShort(buf);
        }
        return s;
    }

    /**
     * 获取字节存储顺序
     *
     * @return true为大端模式，false为小端模式
     */
    public static boolean getByteOrder() {
        // Reflects the device's byte order, not any order stored in the data.
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    /**
     * Convert short to byte[] according to Native Byte Order
     *
     * @param s short to convert
     * @return byte[]
     */
    public static byte[] getBytes(short s) {
        boolean bigEndian = getByteOrder();
        return getBytes(s, bigEndian);
    }

    /**
     * Convert short to byte[] in the given byte order
     *
     * @param s short to convert
     * @param bigEndian true for big-endian byte order
     * @return byte[]
     */
    public static byte[] getBytes(short s, boolean bigEndian) {
        byte[] buf = new byte[2];
        if (bigEndian) {
            // Big-endian fills from the last index, so 0x1234 becomes {0x12, 0x34}. Little-endian
            // gives {0x34, 0x12}.
            for (int i = buf.length - 1; i >= 0; i--) {
                buf[i] = (byte) (s & 0x00ff);
                // Only the low byte is taken after each shift, so sign bits shifted in never reach
                // the output.
                s >>= 8;
            }
        } else {
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) (s & 0x00ff);
                s >>= 8;
            }
        }
        return buf;
    }

    /**
     * Convert byte[] to short according to Native Byte Order
     *
     * @param b byte[] to convert
     * @return short
     * @throws IllegalArgumentException byte[] is null or byte[].size > 2
     */
    public static short getShort(byte[] b) {
        boolean bigEndian = getByteOrder();
        return getShort(b, bigEndian);
    }

    /**
     * Convert byte[] to short in the given byte order
     *
     * @param b          byte[] to convert
     * @param bigEndian true for big-endian byte order
     * @return short
     * @throws IllegalArgumentException byte[] is null or byte[].size > 2
     */
    public static short getShort(byte[] b, boolean bigEndian) {
        if (b == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        // Fewer than 2 bytes is allowed. An empty array gives 0 and a single byte gives its
        // unsigned value.
        if (b.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short s = 0;
        if (bigEndian) {
            for (int i = 0; i < b.length; i++) {
                s <<= 8;
                // Without the mask a byte like 0x80 would sign-extend to 0xFF80 and overwrite the
                // high byte already shifted in.
                s |= b[i] & 0xff;  // 和0xff进行与操作，转换为int类型
            }
        } else {
            // Little-endian reads from the end, so {0x34, 0x12} still yields 0x1234.
            for (int i = b.length - 1; i >= 0; i--) {
                s <<= 8;
                s |= b[i] & 0xff;  // 和0xff进行与操作，转换为int类型
            }
        }
        return s;
    }

    /**
     * short[] 转byte[]
     *
     * @param s short[]
     * @return byte[]
     */
    public static byte[] shorts2Bytes(short[] s) {
        byte[] buf = new byte[s.length * 2];
        for (int i = 0; i < s.length; i++) {
            // Uses native order, matching bytes2Shorts, so a round trip on the same device returns
            // the same values.
            System.arraycopy(getBytes(s[i]), 0, buf, i * 2, 2);
        }
        return buf;
    }
}
