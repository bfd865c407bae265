/*
 * Keeps one process-wide ExoPlayer SimpleCache in a folder under the app's external files
 * directory, and uses it to prefetch the first 512 KiB of videos on one background thread.
 * getInstance builds a singleton whose constructor runs init: it checks the folder, builds the
 * cache with an LRU evictor chosen by the global video callback, and starts the executor.
 * preLoadVideo builds and then reuses a CacheDataSource that serves hits from cache files, writes
 * misses through to the cache and fetches them over HTTP, and preload may swap the host before
 * queueing a CacheWriter. isCached, remove and downloadErrorFileForAnalyse use the same cache, key
 * rule and executor.
 */
package com.ximalaya.ting.android.player.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.ximalaya.ting.android.exoplayer.cache.XmExoDatabaseProvider;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.video.listener.IVideoPreLoadManager;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;


public class VideoMediaCacheManager implements IVideoPreLoadManager {
    private final static String TAG = "MediaCacheManager";
    /**
     * 524,288 bytes: both the range that preload writes and the range that isCached checks, so the
     * two agree on what "cached" means.
     */
    private static final int DEFAULT_SINGLE_CACHE_SIZE = 512 * 1024;
    /**
     * LRU limits: 104,857,600 bytes by default, and 209,715,200 bytes when the global callback
     * asks for the newer evictor.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    private static final int DEFAULT_DISK_CACHE_SIZE_NEW = 200 * 1024 * 1024;
    private static final String CACHE_DIR_NAME = "video_exo_player_cache";

    /**
     * Buffer bounds in milliseconds: a 10,000 ms minimum, a 960,000 ms (16 min) maximum, and a
     * newer 60,000 ms maximum; the FLV pair below is 100 ms and 3,000 ms.
     */
    public static final int DEFAULT_MIN_BUFFER_MS = 10 * 1000;
    public static final int DEFAULT_MAX_BUFFER_MS = 1000 * 60 * 16;
    public static final int DEFAULT_MAX_BUFFER_MS_NEW = 1000 * 60;

    public static final int DEFAULT_FLV_MIN_BUFFER_MS = 100;
    public static final int DEFAULT_FLV_MAX_BUFFER_MS = 3000;


    /**
     * Static, so the cache is shared by every instance and is built only while it is still null;
     * if building it fails, it stays null and the cache-dependent methods return early.
     */
    private static SimpleCache cache;

    private static VideoMediaCacheManager mMediaCacheManager;

    /**
     * Set as a side effect of getCacheDir; deleteAllCacheFile and the error-file download both
     * resolve their paths from it.
     */
    public static File mPlayerCacheFileDir;
    private Context mContext;

    /**
     * Uses the spec's explicit key if it has one, and otherwise the MD5 of the URI path alone.
     * Host and query are ignored, so two URLs whose path is "/v/1.mp4" share one cache entry.
     */
    private CacheKeyFactory mCacheKeyFactory = dataSpec -> {
        String key = dataSpec.key;
        if (key == null) {
            key = MD5.md5(dataSpec.uri.getPath());
        }
        return key;
    };
    private ExecutorService executor;
    private CacheKeyFactory cacheKeyFactory;

    private VideoMediaCacheManager(Context context) {
        init(context, CACHE_DIR_NAME, mCacheKeyFactory);
    }

    private volatile boolean isInit = false;

    /**
     * The first call builds the factory and stores it in mFactory. Every later call skips straight
     * to mFactory.createDataSource(), so the bandwidth logging and key rule below are set up only
     * once.
     */
    private CacheDataSource createCacheDataSource() {
        if (mFactory != null) {
            return mFactory.createDataSource();
        }
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(mContext)
                .build();
        // The listener runs on the main looper. For example, an estimate of 8,192,000 bits per
        // second is logged as 1000 KiB/s.
        defaultBandwidthMeter.addEventListener(new Handler(Looper.getMainLooper()), new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
                // bitrateEstimate is in bits per second
                Logger.i(TAG, "elapsedMs=" + elapsedMs + ",bytesTransferred=" + bytesTransferred + ",bitrateEstimate=" + bitrateEstimate);
                if (bitrateEstimate > 0) {
                    Logger.d(TAG, "当前网络速度 " + (bitrateEstimate / 8.0 / 1024) + "kb/s");
                }
            }
        });
        DefaultHttpDataSource.Factory upstreamDataSourceFactory = new DefaultHttpDataSource.Factory().setTransferListener(defaultBandwidthMeter);
        CacheDataSource.Factory factory = new CacheDataSource.Factory();
        factory.setUpstreamDataSourceFactory(upstreamDataSourceFactory);
        factory.setCache(cache);
        factory.setCacheReadDataSourceFactory(new FileDataSource.Factory().setListener(new TransferListener() {
            @Override
            public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }

            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }

            @Override
            public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                // Logs the URI only for cache-file reads whose spec starts at byte 0; reads from
                // later offsets are not logged.
                if (dataSpec.position == 0) {
                    Logger.i("video_cache_print", dataSpec.uri.toString());
                }
            }

            @Override
            public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }
        }));
        factory.setCacheWriteDataSinkFactory(new CacheDataSink.Factory().setCache(cache));
        // If a cache read fails, the source stops using the cache and reads from upstream instead,
        // so playback and preload can still go on.
        factory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        // This must hash the same way as cacheKeyFactory, because isCached and remove look up
        // entries with that factory and must find what preload wrote here.
        factory.setCacheKeyFactory(dataSpec -> {
            String key = dataSpec.key;
            if (key == null) {
                key = MD5.md5(dataSpec.uri.getPath());
            }
            return key;
        });
        mFactory = factory;
        return factory.createDataSource();
    }

    /**
     * Deletes the folder and everything in it straight from disk; any exception is printed and
     * then ignored.
     */
    public static void deleteAllCacheFile() {
        try {
            recursiveDelete(mPlayerCacheFileDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getExternalFilesDir("") resolves to the app-specific external files root, and the named
     * subfolder is created under it.
     */
    public static File getCacheDir(Context context, String cacheDirName) {
        mPlayerCacheFileDir = new File(context.getExternalFilesDir(""), cacheDirName);
        return mPlayerCacheFileDir;
    }

    /**
     * Double-checked locking builds a single instance. The context passed on later calls is
     * ignored, and a null context throws only when the debug flag is set.
     */
    public static VideoMediaCacheManager getInstance(Context context) {
        if (mMediaCacheManager == null) {
            synchronized (VideoMediaCacheManager.class) {
                if (mMediaCacheManager == null) {
                    if ((context == null) && XMediaPlayerConstants.isDebug) {
                        throw new RuntimeException("VideoMediaCacheManager context cannot be null");
                    }
                    mMediaCacheManager = new VideoMediaCacheManager(context);
                }
            }
        }

        return mMediaCacheManager;
    }


    private void init(Context context, String cacheDirName, CacheKeyFactory cacheKeyFactory) {
        // isInit is set before the folder checks below, so later calls return here even if setup
        // stopped early.
        if (isInit) {
            return;
        }
        isInit = true;
        // Holds the application context rather than the caller's, so the singleton does not keep
        // an Activity alive.
        mContext = context.getApplicationContext();
        this.cacheKeyFactory = cacheKeyFactory;
        File cacheDirFile;
        try {
            cacheDirFile = getCacheDir(context, cacheDirName);
            if (!cacheDirFile.exists()) {
                boolean success = cacheDirFile.mkdirs();
                if (!success) {
                    String msg = "Failed to create cache directory: " + cacheDirFile;
                    Logger.logToFile("XmExoMediaPlayer :1 " + msg);
                    return;
                }
            }
            // listFiles returns null when the path is not a readable folder; setup stops there,
            // before the cache is built.
            File[] files = cacheDirFile.listFiles();
            if (files == null) {
                String msg = "Failed to list cache directory files: " + cacheDirFile;
                Logger.logToFile("XmExoMediaPlayer :2 " + msg);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (cache == null) {
            try {
                IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                // The evictor drops the least recently used spans once the total size passes the
                // chosen limit.
                CacheEvictor cacheEvictor = videoGlobalCallback != null && videoGlobalCallback.useXmLRUCacheEvictor() ? new LeastRecentlyUsedCacheEvictor(DEFAULT_DISK_CACHE_SIZE_NEW) : new LeastRecentlyUsedCacheEvictor(DEFAULT_DISK_CACHE_SIZE);
                Logger.logToFile("video cache callback=" + videoGlobalCallback + "," + (videoGlobalCallback != null && videoGlobalCallback.useXmLRUCacheEvictor()));
                cache = new SimpleCache(cacheDirFile, cacheEvictor, new XmExoDatabaseProvider(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A pool with a single thread runs preloads, removals and error downloads one at a time,
        // in the order they were submitted.
        executor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "PreLoadMeidaDataForExoplayer");
            }
        });


    }

    /**
     * Deletes depth-first, children before parent, because File.delete removes only an empty
     * folder.
     */
    public static void recursiveDelete(final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // 如果它是一个文件夹
            File files[] = file.listFiles();
            for (File file2 : files) {
                recursiveDelete(file2);
            }
        }
        file.delete();
    }

    public static void setPlayUrlForTest(String playUrl) {
        mPlayUrl = playUrl;
    }

    /**
     * Returns a path at once and downloads in the background, so the file may not exist yet when
     * the caller gets the path. The name is the last path segment up to its first dot: for
     * example, "/v/abc.mp4" becomes "abc", placed in play_error_file beside the cache folder.
     */
    public String downloadErrorFileForAnalyse(String playUrl) {
        if (!isInit || cache == null) {
            return null;
        }
        if (mPlayerCacheFileDir == null) {
            return null;
        }
        // Requires a non-empty URL starting with "http"; that prefix also accepts https.
        if (TextUtils.isEmpty(playUrl) || !playUrl.startsWith("http")) {
            return null;
        }
        Uri uri = Uri.parse(playUrl);
        final File errorMediaFile = new File(mPlayerCacheFileDir.getParent(), "play_error_file/" + uri.getLastPathSegment().split("\\.")[0]);

        executor.execute(() -> {

            FileOutputStream out = null;
            InputStream inputStream = null;
            try {
                File errorFileDir = errorMediaFile.getParentFile();

                // keep the error folder small by clearing it once it holds too many files
                if (errorFileDir.exists()) {
                    File[] files = errorFileDir.listFiles();
                    // For example, with 21 files already present, all of them are deleted before
                    // this download begins.
                    if (files != null && files.length > 20) {
                        for (File error : files) {
                            error.delete();
                        }
                    }
                }

                // A non-empty file already there means the download has happened, so it is
                // skipped. An empty file, such as one left behind when getInputStream threw on an
                // error status, is downloaded again on the next call.
                if (errorMediaFile.exists() && errorMediaFile.length() > 0) {
                    return;
                }

                errorMediaFile.getParentFile().mkdirs();

                URL url = new URL(playUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET"); // 设置请求方式为GET
                connection.setDoOutput(false);
                connection.connect(); // 建立连接
                out = new FileOutputStream(errorMediaFile);
                inputStream = connection.getInputStream();
                byte[] b = new byte[1024];
                int temp = 0;
                // Copies the response in 1 KiB chunks until read returns -1 at the end of the
                // stream.
                while ((temp = inputStream.read(b)) > 0) {
                    out.write(b, 0, temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        });


        return errorMediaFile.getAbsolutePath();
    }

    @Nullable
    public Cache getCache() {
        return cache;
    }

    /**
     * Reports true only when all bytes from 0 to 524,288 are cached under the path-derived key; a
     * partly cached start counts as not cached.
     */
    public boolean isCached(String url) {
        if (cache == null || cacheKeyFactory == null || url == null) {
            return false;
        }

        String cacheKey = cacheKeyFactory.buildCacheKey(new DataSpec(Uri.parse(url)));
        if (TextUtils.isEmpty(cacheKey)) {
            return false;
        }
        boolean containsKey = cache.isCached(cacheKey, 0, DEFAULT_SINGLE_CACHE_SIZE);

        Logger.i(TAG, "url=" + url + ",isCached=" + containsKey);
        return containsKey;
    }

    public static String mPlayUrl;
    private CacheDataSource.Factory mFactory;

    @Override
    public void preLoadVideo(String playUrl) {
        if (!isInit || cache == null) {
            return;
        }
        // Builds the data source on the caller's thread; the download itself is queued by preload.
        preload(Uri.parse(playUrl), createCacheDataSource());
    }

    /**
     * Logs the CacheWriter's progress for a single preload, together with its URI.
     */
    public class MyProgressListener implements CacheWriter.ProgressListener {
        public CacheWriter writer;
        public Uri uri;

        public MyProgressListener(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
            Logger.d(TAG, "当前缓存 " + (bytesCached / 8f / 1024) + ", exceed single max cache " + (bytesCached >= DEFAULT_SINGLE_CACHE_SIZE) + ", url: " + uri);
            CacheWriter writer = this.writer;
        }


    }

    public void preload(Uri uri, CacheDataSource originSource) {
        if (!isInit || cache == null) {
            return;
        }
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        // When the callback asks for it and getDomain returns a different, non-empty host, the
        // first occurrence of the old host in the URL text is replaced. The path is unchanged, so
        // the cache key, and any cached data, stays the same.
        if (uri != null && videoGlobalCallback != null && videoGlobalCallback.needUsePcdn()) {
            try {
                String originHost = uri.getHost();
                if (!TextUtils.isEmpty(originHost)) {
                    String host = videoGlobalCallback.getDomain(originHost);
                    if (!originHost.equals(host) && !TextUtils.isEmpty(host)) {
                        String url = uri.toString();
                        url = url.replaceFirst(originHost, host);
                        uri = Uri.parse(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A copy of uri is taken because the Runnable can capture only effectively final locals,
        // and uri may have been reassigned above.
        Uri finalUri = uri;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "preload url : " + finalUri.toString());
                // Limits the write to the first DEFAULT_SINGLE_CACHE_SIZE bytes. CacheWriter skips
                // bytes that are already cached and pulls the rest through originSource, which
                // writes them into the cache.
                DataSpec dataSpec = new DataSpec(finalUri, 0, DEFAULT_SINGLE_CACHE_SIZE);
                MyProgressListener myProgressListener = new MyProgressListener(finalUri);
                CacheWriter cacheWriter = new CacheWriter(originSource, dataSpec, new byte[DEFAULT_SINGLE_CACHE_SIZE], myProgressListener);
                try {
                    cacheWriter.cache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Removes every span stored under the URI's key. It runs on the executor, so it happens after
     * any preload queued before it.
     */
    public void remove(Uri uri) {
        if (!isInit || cache == null) {
            return;
        }
        executor.execute(() -> {
            DataSpec dataSpec = new DataSpec(uri);
            try {
                for (CacheSpan cacheSpan : cache.getCachedSpans(cacheKeyFactory.buildCacheKey(dataSpec))) {
                    cache.removeSpan(cacheSpan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
