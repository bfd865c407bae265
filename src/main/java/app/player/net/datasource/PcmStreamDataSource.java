/*
 * Wraps a DataSource that the interceptor supplies for a DataSpec as a network DataSource of
 * unknown length. open() fetches that upstream and read() forwards to it. close() ends the
 * transfer and closes the upstream, logging rather than throwing any error from that close.
 */
package app.player.net.datasource;

import static com.google.android.exoplayer2.util.Util.castNonNull;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PcmStreamDataSource extends BaseDataSource implements DataSource {

  private DataSpec currentDataSpec;
  private DataSourceInterceptor interceptor;

  public PcmStreamDataSource(@Nullable DataSourceInterceptor interceptor) {
    super(/* isNetwork= */ true);
    this.interceptor = interceptor;
  }

  @Nullable private DataSpec dataSpec;
  private DataSource upstream;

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
    if (interceptor != null) {
      try {
        // This class reads the returned source as it is and never calls open on it.
        upstream = interceptor.getResponseForPcm(dataSpec);
        currentDataSpec = dataSpec;
      } catch (Exception e) {
        e.printStackTrace();
        // The cause is not attached to this exception, so the original error appears only in the
        // printed stack trace.
        throw new RuntimeException("getResponse failed");
      }
    } else {
      throw new RuntimeException("XmStreamDataSource DataSourceInterceptor is null");
    }
    responseCode = 200;
    // The length is always unknown, so readInternal never caps a read and input ends only when the
    // upstream returns -1.
    bytesRemaining = C.LENGTH_UNSET;
    opened = true;
    transferStarted(dataSpec);
    return bytesRemaining;
  }

  @Override
  public void close() throws HttpDataSourceException {
    if (opened) {
      opened = false;
      transferEnded();
      closeUpstream();
    }
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    // No HTTP response is kept, so there are no headers to report.
    return Collections.emptyMap();
  }

  @Override
  @Nullable
  public Uri getUri() {
    // The URI comes from the last successful open and is still returned after close.
    return currentDataSpec == null ? null : currentDataSpec.uri;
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
   * Errors from closing the upstream are logged and dropped, so close() never fails because of
   * them.
   */
  private void closeUpstream() {
    if (upstream != null) {
      try {
        upstream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      upstream = null;
    }
    upstream = null;
  }

  private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
    if (readLength == 0) {
      return 0;
    }
    // Always skipped here, because open sets bytesRemaining to C.LENGTH_UNSET.
    if (bytesRemaining != C.LENGTH_UNSET) {
      long bytesRemaining = this.bytesRemaining - bytesRead;
      if (bytesRemaining == 0) {
        return C.RESULT_END_OF_INPUT;
      }
      readLength = (int) Math.min(readLength, bytesRemaining);
    }

    // castNonNull only casts, so a read before open fails on the null upstream.
    int read = castNonNull(upstream).read(buffer, offset, readLength);
    if (read == -1) {
      return C.RESULT_END_OF_INPUT;
    }

    bytesRead += read;
    bytesTransferred(read);
    return read;
  }

}
