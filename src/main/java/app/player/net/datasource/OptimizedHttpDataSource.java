/*
 * Implements ExoPlayer's HttpDataSource by delegating the connection work to a ResponseController.
 * open() builds a new controller for each DataSpec, receives the content length and the bytes to
 * skip, and derives from them the length left to read. read() forwards to the controller within
 * that length, and close() releases it. When the interceptor's upload flag is on, failures in open
 * and read are reported through it before being thrown.
 */
package app.player.net.datasource;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.player.diagnostic.PlayerTraceUtil;

/**
 * An {@link HttpDataSource} whose requests are made through a {@link ResponseController}.
 */
public class OptimizedHttpDataSource extends BaseDataSource implements HttpDataSource {

  static {
    // Adds this module name to ExoPlayerLibraryInfo's registered modules once, when the class
    // loads.
    ExoPlayerLibraryInfo.registerModule("goog.exo.okhttp");
  }

  /**
   * Replaced on each open and released on close; while null, getUri, getResponseCode and
   * getResponseHeaders answer null, -1 and an empty map.
   */
  private ResponseController connection;
  private final RequestProperties requestProperties;

  @Nullable
  private DataSpec dataSpec;
  private long bytesRead;
  private long contentLength;
  private boolean opened;

  private long rangeStart = 0;
  private boolean isLiveStream;
  private DataSourceInterceptor interceptor;
  private long openStartTimeMs = 0;
  public static String contentError = "contentError";

  public OptimizedHttpDataSource(
      @Nullable DataSourceInterceptor interceptor, long rangeStart, boolean isLiveStream) {
    super(/* isNetwork= */ true);
    this.interceptor = interceptor;
    requestProperties = new RequestProperties();
    this.rangeStart = rangeStart;
    this.isLiveStream = isLiveStream;
  }

  /**
   * Same as the full constructor with isLiveStream false.
   */
  public OptimizedHttpDataSource(@Nullable DataSourceInterceptor interceptor, long rangeStart) {
    this(interceptor, rangeStart, false);
  }

  @Override
  @Nullable
  public Uri getUri() {
    return connection == null ? null : connection.getResponseUri();
  }

  @Override
  public void setRequestProperty(String name, String value) {
    requestProperties.set(name, value);
  }

  @Override
  public void clearRequestProperty(String name) {
    requestProperties.remove(name);
  }

  @Override
  public void clearAllRequestProperties() {
    requestProperties.clear();
  }

  @Override
  public int getResponseCode() {
    return connection == null ? -1 : connection.getResponseCode();
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return connection == null ? Collections.emptyMap() : connection.getResponseHeaders();
  }

  @Override
  public long open(DataSpec dataSpec) throws HttpDataSourceException {
    try {
      this.dataSpec = dataSpec;
      openStartTimeMs = System.currentTimeMillis();
      bytesRead = 0;
      transferInitializing(dataSpec);

      // A controller that is still unreleased means open was called again without close; with
      // Logger.isDebug this throws, otherwise it is logged and replaced.
      if (connection != null && !connection.isReleased()) {
        Logger.e("XmHttpDataSourceOpt", "open last control has not closed" + dataSpec);
        if (Logger.isDebug) {
          throw new IllegalStateException("open last control has not closed");
        }
      }
      Logger.logToFile("XmHttpDataSourceOpt", "open " + dataSpec);
      connection = new ResponseController(interceptor, rangeStart, isLiveStream, this);

      // first is the content length and second the number of bytes to skip.
      Pair<Long, Long> pair = connection.open(dataSpec);
      long contentLength = pair.first;
      long bytesToSkip = pair.second;
      Logger.logToFile(
          "XmHttpDataSourceOpt",
          "open2 " + dataSpec + ", contentLength:" + contentLength + ", bytesToSkip:" + bytesToSkip);
      // A requested length wins: 200 stays 200. Without one, a content length of 1000 with 300 to
      // skip leaves 700, and an unknown length stays C.LENGTH_UNSET.
      this.contentLength =
          dataSpec.length != C.LENGTH_UNSET
              ? dataSpec.length
              : contentLength != C.LENGTH_UNSET ? (contentLength - bytesToSkip) : C.LENGTH_UNSET;

      opened = true;
      transferStarted(dataSpec);

    } catch (Exception e) {
      // Reporting happens only when this config flag is on; the exception is rethrown unchanged
      // either way.
      if (interceptor != null
          && interceptor.getBooleanConfig(
              "exo_item_upload_datasource_run_exception", false)) {
        interceptor.uploadInfo(
            "XmHttpDataSourceOpt",
            "open err " + PlayerTraceUtil.formatStackTrace(e.getStackTrace()));
        e.printStackTrace();
      }
      // Precise rethrow lets the caught Exception pass the throws clause, since only
      // HttpDataSourceException or unchecked exceptions can reach here.
      throw e;
    }
    return contentLength;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
    try {
      return readInternal(buffer, offset, readLength);
    } catch (IOException e) {
      if (interceptor != null
          && interceptor.getBooleanConfig(
              "exo_item_upload_datasource_run_exception", false)) {
        interceptor.uploadInfo(
            "XmHttpDataSourceOpt",
            "read err1 " + PlayerTraceUtil.formatStackTrace(e.getStackTrace()));
        e.printStackTrace();
      }
      // checkNotNull fails if read is called before any open.
      throw new HttpDataSourceException(
          e, Assertions.checkNotNull(dataSpec), HttpDataSourceException.TYPE_READ);
    } catch (Exception e) {
      if (interceptor != null
          && interceptor.getBooleanConfig(
              "exo_item_upload_datasource_run_exception", false)) {
        interceptor.uploadInfo(
            "XmHttpDataSourceOpt",
            "read err2 " + PlayerTraceUtil.formatStackTrace(e.getStackTrace()));
        e.printStackTrace();
      }
      // Non-I/O exceptions, after the optional report, leave unwrapped.
      throw e;
    }
  }

  @Override
  public void close() throws HttpDataSourceException {
    // The guard makes a repeated close a no-op.
    if (opened) {
      opened = false;
      transferEnded();

      if (connection != null) {
        connection.release();
      }
    }
  }

  /**
   * Reads from the current connection, limited to the bytes left of the content length.
   *
   * @return The number of bytes read, or {@link C#RESULT_END_OF_INPUT} at the end of the data.
   * @throws IOException If an error occurs reading from the stream.
   */
  private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
    if (readLength == 0) {
      return 0;
    }
    if (contentLength != C.LENGTH_UNSET) {
      // With 700 bytes expected and 650 read, at most 50 more are asked for.
      long bytesRemaining = contentLength - bytesRead;
      if (bytesRemaining == 0) {
        return C.RESULT_END_OF_INPUT;
      }
      readLength = (int) Math.min(readLength, bytesRemaining);
    }

    int read = connection.read(buffer, offset, readLength);
    // With a known length, an early stream end is an error; with an unknown length it is the
    // normal end.
    if (read == C.RESULT_END_OF_INPUT) {
      if (contentLength != C.LENGTH_UNSET) {
        throw new EOFException();
      }
      return C.RESULT_END_OF_INPUT;
    }
    bytesRead += read;
    bytesTransferred(read);
    return read;
  }

  /**
   * Reports bytes to the transfer listeners without changing bytesRead, so the read budget is
   * unaffected.
   */
  public void onBytesRead(int bytesRead) {
    bytesTransferred(bytesRead);
  }
}
