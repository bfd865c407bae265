/*
 * Callbacks that the player's network data sources need from the host app. They cover fetching a
 * response for a URI, reading config values and decoder switches, uploading diagnostic info, and
 * progress events while audio and FLV headers and tags are parsed.
 */
package app.player.net.datasource;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

import okhttp3.Response;

/**
 * What the player's data sources ask of the app: the HTTP response for a URI (from a range), the
 * player's config switches, and the read-progress events of the FLV and audio headers.
 */
public interface DataSourceInterceptor {

    /**
     * Returns defValue when the key has no setting.
     */
    boolean getBooleanConfig(String key, boolean defValue);

    int getIntConfig(String key, int defValue);

    void uploadInfo(String tag, String info);

    /**
     * Whether requests to this host take the optimized path.
     */
    boolean isHostInOptHostList(String host);

    /**
     * The response for {@code uri}; {@code range} is the Range header value ("bytes=N-") or null for
     * the whole resource.
     */
    Response getResponse(String range, boolean isSingleThread, Uri uri, long position,
                         boolean isPrefetch, boolean isDealRedirect) throws IOException;

    /** The source of decoded PCM data for a data spec. */
    DataSource getResponseForPcm(DataSpec dataSpec);

    /**
     * Directory the data sources may write cached media to.
     */
    String getCacheDir();

    String getBluetoothState();

    /**
     * The following methods are plain switches the data source reads to pick its path, decoder and
     * failure handling.
     */
    boolean useOptDataSource();

    boolean retryPlayAfterFail();

    boolean deleteFilesAfterDecodeFail();

    boolean useFlacExtensionDecoder();

    boolean useFfmpegExtensionDecoder();

    boolean openDumpInfo();

    void exitPlayer();

    /**
     * Reported as a transfer for the URI begins initializing, then as it starts.
     */
    void onTransferInitializing(Uri uri);

    void onTransferStart(Uri uri);

    void onStartReadAudioHeader();

    void onReadAudioHeaderFinished();

    void onStartReadFlvHeader();

    void onReadFlvHeaderFinished();

    /**
     * index counts the FLV video tags as they are read, pairing each start with its finish.
     */
    void onStartReadFlvVideoTag(int index);

    void onReadFlvVideoTagFinished(int index);

    void onStartReadFlvScriptTag();

    /**
     * Reports the frame size and the audio and video data rates read from the FLV script tag.
     */
    void onReadFlvScriptTagFinished(int videoWidth, int videoHeight, double audioDataRate, double videoDataRate);

    /**
     * Hands out the raw bytes of the FLV tag with this index.
     */
    void flvDataOutput(int index, byte[] data);
}
