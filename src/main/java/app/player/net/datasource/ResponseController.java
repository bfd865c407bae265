/*
 * Wraps a single OkHttp response for the optimized HTTP data source. open builds a Range header
 * from the data spec, fetches through DataSourceInterceptor.getResponse, and rejects failed or
 * text responses. When the server ignored the range, open skips ahead in the body itself. read
 * then pulls bytes from the body stream until end of input, and release closes the response. Calls
 * go open, read, release; after release read throws, while the status code stays readable.
 */
package app.player.net.datasource;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidContentTypeException;
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request of an {@link OptimizedHttpDataSource}: opens the response through the interceptor
 * from the asked position (offset by {@code rangeStart}), reads it, and reports the bytes read to the
 * data source. A live stream is fetched whole, without a Range header.
 */
public class ResponseController {

    private final DataSourceInterceptor interceptor;
    /**
     * Added to every data spec position, so spec position 0 maps to byte rangeStart of the
     * resource.
     */
    private final long rangeStart;
    /**
     * When true, no Range header is ever sent.
     */
    private final boolean isLiveStream;

    private Response response;
    /**
     * Stays -1 until open gets a response; release leaves the value in place.
     */
    private int responseCode = -1;
    private InputStream inputStream;
    private boolean released;

    public ResponseController(DataSourceInterceptor interceptor, long rangeStart, boolean isLiveStream,
                              OptimizedHttpDataSource dataSource) {
        this.interceptor = interceptor;
        this.rangeStart = rangeStart;
        this.isLiveStream = isLiveStream;
    }

    /**
     * @return first the response's content length (or {@link C#LENGTH_UNSET}), second the bytes to
     * skip when the server answered 200 to a range request.
     */
    public Pair<Long, Long> open(DataSpec dataSpec) throws HttpDataSourceException {
        if (interceptor == null) {
            throw new HttpDataSourceException("DataSourceInterceptor is null", dataSpec,
                    HttpDataSourceException.TYPE_OPEN);
        }
        // With rangeStart 1000 and a spec position of 24, the request starts at byte 1024.
        long position = dataSpec.position + rangeStart;
        String range = null;
        // A range is sent only when the stream is not live and either the start is past 0 or a
        // length is given; position 0 with an unset length fetches the whole resource without a
        // header.
        if (!isLiveStream && (position != 0 || dataSpec.length != C.LENGTH_UNSET)) {
            range = "bytes=" + position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                // The end is inclusive: position 100 with length 50 gives bytes=100-149.
                range += (position + dataSpec.length - 1);
            }
        }
        try {
            response = interceptor.getResponse(range, true, dataSpec.uri, position, false, true);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        int code = response.code();
        responseCode = code;
        if (!response.isSuccessful()) {
            // Headers and message are read before release closes the response, and they go into
            // the exception.
            Map<String, List<String>> headers = response.headers().toMultimap();
            String message = response.message();
            release();
            throw new InvalidResponseCodeException(code, message, /* cause= */ null, headers, dataSpec, Util.EMPTY_BYTE_ARRAY);
        }
        ResponseBody body = response.body();
        MediaType mediaType = body != null ? body.contentType() : null;
        String contentType = mediaType != null ? mediaType.toString() : "";
        // A content type naming text or html, such as an error page served with 200, is rejected;
        // an empty or missing type passes.
        if (!TextUtils.isEmpty(contentType) && (contentType.contains("text") || contentType.contains("html"))) {
            release();
            throw new InvalidContentTypeException(contentType, dataSpec);
        }
        inputStream = body != null ? body.byteStream() : null;
        // A 200 to a request that starts past 0 means the whole resource came back, so position
        // bytes must be thrown away; a 206 needs no skip.
        long bytesToSkip = code == 200 && position != 0 ? position : 0;
        long contentLength = body != null ? body.contentLength() : C.LENGTH_UNSET;
        // The reported length is what remains after the skip: a 10000-byte body with 4000 skipped
        // reports 6000.
        contentLength = contentLength != C.LENGTH_UNSET ? contentLength - bytesToSkip : C.LENGTH_UNSET;
        if (bytesToSkip > 0) {
            try {
                byte[] skip = new byte[4096];
                long left = bytesToSkip;
                while (left > 0) {
                    // Skipping 5000 bytes reads 4096 and then 904; short reads are fine, because
                    // only the bytes actually read are counted.
                    int read = inputStream.read(skip, 0, (int) Math.min(skip.length, left));
                    if (read == -1) {
                        // The body ended before the skip point; this turns into an open failure
                        // after release.
                        throw new java.io.EOFException();
                    }
                    left -= read;
                }
            } catch (IOException e) {
                release();
                throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
        }
        return new Pair<>(contentLength, bytesToSkip);
    }

    /** @return the bytes read, or {@link C#RESULT_END_OF_INPUT} at the end of the body. */
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // This happens before open, after release, or when the response had no body.
        if (inputStream == null) {
            throw new IOException("ResponseController is not open");
        }
        int read = inputStream.read(buffer, offset, readLength);
        if (read == -1) {
            // Converts the stream's -1 into the player's end-of-input marker.
            return C.RESULT_END_OF_INPUT;
        }
        return read;
    }

    public Uri getResponseUri() {
        // The response's request is the last one made, so after followed redirects this is the
        // final URL.
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    /** The last response's status code, or -1 before one arrived. */
    public int getResponseCode() {
        return responseCode;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        // Set first; calling release again is harmless, because response is already null.
        released = true;
        if (response != null) {
            response.close();
            response = null;
        }
        inputStream = null;
    }
}
