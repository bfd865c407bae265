/*
 * Adapts an OkHttp response, obtained from a DataSourceInterceptor, to ExoPlayer's DataSource.
 * open() gets and checks the response, works out the byte budget and keeps the body stream. read()
 * then pulls from that stream until the budget is spent, and close() ends the transfer and closes
 * the response. The response, stream and counters are shared by these methods, so open must
 * succeed before read.
 */
package app.player.net.datasource;

import static com.google.android.exoplayer2.util.Util.castNonNull;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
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
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the URI from the asked position through the interceptor. It rejects non-2xx responses and text or HTML
 * content types.
 */
public class OkHttpStreamDataSource extends BaseDataSource implements DataSource {

  private DataSpec currentDataSpec;
  private DataSourceInterceptor interceptor;

  public OkHttpStreamDataSource(@Nullable DataSourceInterceptor interceptor) {
    super(/* isNetwork= */ true);
    this.interceptor = interceptor;
  }

  @Nullable private DataSpec dataSpec;
  private Response response;

  private InputStream inputStream;
  /**
   * Bytes in the opened range counted from the asked position, or C.LENGTH_UNSET when unknown;
   * readInternal compares it with bytesRead instead of counting it down.
   */
  private long bytesRemaining;

  private boolean opened;

  private long bytesRead;

  private int responseCode;

  @Override
  public long open(DataSpec dataSpec) throws HttpDataSourceException {
    this.dataSpec = dataSpec;
    bytesRead = 0;
    bytesRemaining = 0;

    transferInitializing(dataSpec);
    Response response = null;
    ResponseBody responseBody = null;
    if (interceptor != null) {
      try {
        // Position 0 sends no Range header; position 500 asks for "bytes=500-", meaning to the
        // end.
        String range = dataSpec.position != 0 ? "bytes=" + dataSpec.position + "-" : null;
        response = interceptor.getResponse(range, false, dataSpec.uri, dataSpec.position, true, true);
        responseBody = response.body();
        inputStream = Objects.requireNonNull(responseBody).byteStream();
        this.response = response;
      } catch (Exception e) {
        e.printStackTrace();
        // An I/O failure becomes an HttpDataSourceException; any other failure, including a null
        // response body passed to requireNonNull, becomes a RuntimeException.
        if (e instanceof IOException) {
          throw new HttpDataSourceException((IOException) e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        throw new RuntimeException("getResponse failed", e);
      }
    } else {
      throw new RuntimeException("XmStreamDataSource DataSourceInterceptor is null");
    }
    // The response is non-null here, because every failure above throws.
    responseCode = response.code();
    // isSuccessful is OkHttp's 2xx test; the response is closed before throwing, and the exception
    // carries the headers but an empty body.
    if (!response.isSuccessful()) {
      closeResponse();
      InvalidResponseCodeException exception = new InvalidResponseCodeException(
          responseCode, response.message(), /* cause= */ null, response.headers().toMultimap(), dataSpec,
          Util.EMPTY_BYTE_ARRAY);
      throw exception;
    }

    // Check for a valid content type.
    MediaType mediaType = responseBody.contentType();
    // A missing media type becomes an empty string, which passes the check below.
    String contentType = mediaType != null ? mediaType.toString() : "";
    if (!TextUtils.isEmpty(contentType) && (contentType.contains("text") || contentType.contains("html"))) {
      closeResponse();
      throw new InvalidContentTypeException(contentType, dataSpec);
    }

    // If we requested a range starting from a non-zero position and received a 200 rather than a
    // 206, then the server does not support partial requests.
    long bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;

    // Determine the length of the data to be read, after skipping.
    if (dataSpec.length != C.LENGTH_UNSET) {
      // A requested length already counts from the asked position, so bytesToSkip is not
      // subtracted from it.
      bytesRemaining = dataSpec.length;
    } else {
      // After a 200 the content length covers the whole body: 1000 bytes with position 300 leaves
      // 700.
      long contentLength = responseBody.contentLength();
      bytesRemaining = contentLength != C.LENGTH_UNSET ? (contentLength - bytesToSkip)
          : C.LENGTH_UNSET;
    }

    // A 200 answer ignored the Range header: drop the bytes before the asked position.
    if (bytesToSkip > 0) {
      try {
        // Discarding happens before opened is set, so a failed skip closes the response here
        // itself.
        skipFully(inputStream, bytesToSkip);
      } catch (IOException e) {
        closeResponse();
        throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
      }
    }

    // close() acts only once this is set.
    opened = true;
    transferStarted(dataSpec);

    return bytesRemaining;
  }

  @Override
  public void close() throws HttpDataSourceException {
    if (opened) {
      opened = false;
      transferEnded();
      closeResponse();
    }
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    // Empty before open and after close, because closeResponse clears the response.
    return response == null ? Collections.emptyMap() : response.headers().toMultimap();
  }

  @Override
  @Nullable
  public Uri getUri() {
    // OkHttp's response.request() is the request that produced the response, so after a redirect
    // this URI can differ from dataSpec.uri.
    return response == null ? null : Uri.parse(response.request().url().toString());
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
    try {
      return readInternal(buffer, offset, readLength);
    } catch (IOException e) {
      throw new HttpDataSourceException(
          e, castNonNull(dataSpec), HttpDataSourceException.TYPE_READ);
    }
  }

  /**
   * Loops because InputStream.read may return fewer bytes than asked: skipping 10000 reads 4096,
   * 4096, then 1808. A stream end before the count is reached throws EOFException.
   */
  private static void skipFully(InputStream in, long count) throws IOException {
    byte[] skipBuffer = new byte[4096];
    while (count > 0) {
      int read = in.read(skipBuffer, 0, (int) Math.min(skipBuffer.length, count));
      if (read == -1) {
        throw new java.io.EOFException();
      }
      count -= read;
    }
  }

  /**
   * Clears both fields so getUri and getResponseHeaders report no response afterwards.
   */
  private void closeResponse() {
    if (response != null) {
      response.close();
      response = null;
    }
    inputStream = null;
  }

  private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
    // A zero-length request returns 0 without touching the stream.
    if (readLength == 0) {
      return 0;
    }
    if (bytesRemaining != C.LENGTH_UNSET) {
      // The local shadows the field: a 700-byte budget with 650 already read allows at most 50
      // bytes.
      long bytesRemaining = this.bytesRemaining - bytesRead;
      if (bytesRemaining == 0) {
        return C.RESULT_END_OF_INPUT;
      }
      readLength = (int) Math.min(readLength, bytesRemaining);
    }

    int read = castNonNull(inputStream).read(buffer, offset, readLength);
    // A stream end is reported as end of input even if fewer bytes than the budget arrived.
    if (read == -1) {
      return C.RESULT_END_OF_INPUT;
    }

    bytesRead += read;
    // bytesTransferred reports the count to the transfer listeners registered on BaseDataSource.
    bytesTransferred(read);
    return read;
  }

}
