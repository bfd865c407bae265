/*
 * Copies an InputStream into an OutputStream, a byte array or a string through one read loop.
 * Every copy variant ends in the three-argument copyStream, which reads until end of stream. The
 * byte-array and string helpers pre-size an OptimizedByteArrayOutputStream from available() or a
 * given size, then take its bytes with as little copying as possible. No copy method closes the
 * streams; closeQuietly is the separate way to close one while swallowing any exception.
 */
package com.ximalaya.ting.android.hybridview.component.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {


    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final int DEFAULT_BUFFER_SIZE = 8 * 1024;

    public static class OptimizedByteArrayOutputStream extends ByteArrayOutputStream {
        public OptimizedByteArrayOutputStream(final int size) {
            super(size);
        }

        /**
         * 避免内存拷贝
         *
         * @return buffer
         */
        public byte[] getBuffer() {
            return buf;
        }


        @Override
        public synchronized byte[] toByteArray() {
            //空间和保存内容一致时，不再复制内存，直接返回
            if (count == buf.length) {
                return buf;
            }

            return super.toByteArray();
        }

    }


    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }


    public static void copyStream(final InputStream source, final OutputStream target, byte[] buffer) throws IOException {
        // A null buffer falls back to a fresh DEFAULT_BUFFER_SIZE buffer.
        if (buffer == null) {
            copyStream(source, target);
            return;
        }

        int n;
        while ((n = source.read(buffer)) != -1) {
            target.write(buffer, 0, n);
        }
    }

    public static void copyStream(final InputStream source, final OutputStream target, int bufferSize) throws IOException {
        copyStream(source, target, new byte[bufferSize]);
    }


    public static void copyStream(final InputStream source, final OutputStream target) throws IOException {
        copyStream(source, target, DEFAULT_BUFFER_SIZE);
    }


    public static byte[] copyStreamToByteArray(final InputStream source) throws IOException {
        // available() is only an estimate used as the initial capacity; the copy still reads to
        // end of stream, and when the estimate equals the real length, toByteArray skips its copy.
        final int available = source.available();

        return copyStreamToByteArray(source, available);
    }


    public static byte[] copyStreamToByteArray(final InputStream source, final int size) throws IOException {
        final ByteArrayOutputStream target = new OptimizedByteArrayOutputStream(Math.max(0, size));

        copyStream(source, target);

        return target.toByteArray();
    }


    public static String copyStreamToString(final InputStream source) throws IOException {
        return copyStreamToString(source, source.available(), "UTF-8");
    }


    public static String copyStreamToString(final InputStream source, final int size, final String encoding) throws IOException {
        final OptimizedByteArrayOutputStream target = new OptimizedByteArrayOutputStream(Math.max(0, size));

        // A non-positive size falls back to DEFAULT_BUFFER_SIZE for the read buffer, while the
        // output capacity is clamped to zero.
        copyStream(source, target, size <= 0 ? DEFAULT_BUFFER_SIZE : size);

        // Decodes straight from the internal buffer, limited to size() bytes, so unused capacity
        // is ignored and no intermediate array is made.
        return new String(target.getBuffer(), 0, target.size(), encoding);
    }
}
