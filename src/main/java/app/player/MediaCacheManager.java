/*
 * Keeps one shared on-disk media cache for the player and runs background downloads against it.
 * initCache has to run first: it sets enable, stores the key source dataSource, clamps the chunk
 * size, creates the cache directory, builds the static CacheStore once and starts a single-thread
 * executor. preload and cacheErrorFile queue work on that executor. removeFromCache and
 * getCachedLength turn a URL into a cache key through dataSource and look it up in mCache. The
 * cache, directory and buffer sizes are static, so every instance shares them, and getInstance
 * hands out one lazily created instance.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.ximalaya.ting.android.exoplayer.cache.XmExoDatabaseProvider;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.player.cache.CacheStore;
import k.n.a.a.r2.h0.e;
import k.n.a.a.r2.h0.i_2;
import k.n.a.a.r2.h0.r;
import k.n.a.a.r2.h0.u;
import k.n.a.a.r2.h0.v;
import k.n.a.a.r2.h0.w;
import k.n.a.a.r2.q_2;
import k.n.a.a.s2.q0;

/**
 * @Description: 媒体缓存管理器
 */
public class MediaCacheManager {

    private static final String TAG = "MediaCacheManager";
    /**
     * Static and created at most once, by the first initCache call that gets past the directory
     * checks; null until then, in which case lookups return false or 0.
     */
    public static CacheStore mCache;
    /**
     * Derives cache keys from URLs; null before initCache, so removeFromCache and getCachedLength
     * return their defaults.
     */
    public i_2 dataSource;
    public static String mCacheName;
    /**
     * Byte form of mBufferSizeKb; setBufferSize always writes both so that they stay equal (512 KB
     * gives 524,288 bytes).
     */
    public static int mBufferSize = 512 * 1024;
    public static int mBufferSizeKb = 512;
    public static File mCacheDir;

    /**
     * 预加载线程池
     */
    public ExecutorService executor;

    public static MediaCacheManager sInstance;
    /**
     * 缓存客户端所设置的最大缓存值(初始化值为：100 * 1024 * 1024; 单位为byte)
     */
    private static final long maxByte = 100 * 1024 * 1024;

    /**
     * preload uses this as the length of the range it reads and as the size of its read buffer.
     */
    public static int getChunkSize() {
        return mBufferSize;
    }

    /**
     * 删除缓存文件
     */
    public static void clearCache() {
        try {
            // A null mCacheDir (initCacheDir never called) makes deleteRecursive do nothing.
            deleteRecursive(mCacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MediaCacheManager getInstance() {
        // Double-checked locking creates the instance on first use only, taking the class lock
        // only while sInstance is still null.
        if (sInstance == null) {
            synchronized (MediaCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaCacheManager();
                }
            }
        }

        return sInstance;
    }

    public static File initCacheDir(Context context, String cacheDirName) {
        // The cache lives in a child folder of the app's external files root; cacheErrorFile
        // writes to a sibling folder next to it.
        mCacheDir = new File(context.getExternalFilesDir(""), cacheDirName);
        return mCacheDir;
    }

    public static void deleteRecursive(File path) {
        if (path != null && path.exists()) {
            if (path.isDirectory()) {
                File[] files = path.listFiles();
                // Children are removed first because a directory can only be deleted once it is
                // empty.
                for (File f : files) {
                    deleteRecursive(f);
                }
            }
            path.delete();
        }
    }

    public static void setCacheName(String cacheName) {
        mCacheName = cacheName;
    }

    /*缓存开关*/
    public volatile boolean enable = false;

    /**
     * 从缓存里移除对应的url
     *
     * @param url
     */
    public boolean removeFromCache(String url) {
        boolean hasRemove = false;
        try {
            if (dataSource == null || mCache == null) {
                return false;
            }
            // The key is built from a spec holding only the URL, in the same way as
            // getCachedLength, so both methods resolve a URL to the same entry.
            String keyUrl = dataSource.a(new k.n.a.a.r2.q_2.b_2().j(url).a());
            Set<String> keySet = mCache.keys();
            if (keySet != null && keySet.contains(keyUrl)) {
                mCache.removeKey(keyUrl);
                // True is returned only when the key was present and removeKey ran without
                // throwing.
                hasRemove = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasRemove;
    }

    /**
     * 缓存错误文件, 反复出错的 url
     *
     * @param url 缓存的url
     * @return 返回错误缓存文件地址 ,file path
     */
    public String cacheErrorFile(final String url) {
        // The prefix check passes both http and https; any other scheme, an empty URL or an
        // uninitialised manager returns null without doing any work.
        if (!enable || mCache == null || mCacheDir == null || TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String fileName = null;
        try {
            // Takes the last path segment up to its first dot, e.g. ".../audio/track01.m4a" gives
            // "track01"; a URL without a path segment throws here and ends with null.
            fileName = uri.getLastPathSegment().split("\\.")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fileName == null) {
            return null;
        }
        // Files go to a "play_error_file" folder beside the cache directory, named without the
        // extension.
        final File destFile = new File(mCacheDir.getParent(), "play_error_file/" + fileName);

        // The download runs on the executor, so the path returned below can point to a file that
        // does not exist yet.
        executor.execute(() -> {
            FileOutputStream fileOutputStream = null;
            InputStream in = null;
            try {
                File dir = destFile.getParentFile();
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    // Keeps the folder small: once it holds more than 20 files, all of them are
                    // deleted before the new download, e.g. 21 files leave 0.
                    if (files != null && files.length > 20) {
                        for (File f : files) {
                            f.delete();
                        }
                    }
                }

                // A URL that already has a non-empty file is not downloaded again.
                if (destFile.exists() && destFile.length() > 0) {
                    return;
                }
                destFile.getParentFile().mkdirs();
                URL connectUrl = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) connectUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                fileOutputStream = new FileOutputStream(destFile);
                in = urlConnection.getInputStream();
                byte[] byteBuffer = new byte[1024];
                int byteRead;
                // Copies 1 KB at a time until read reports no more bytes.
                while ((byteRead = in.read(byteBuffer)) > 0) {
                    fileOutputStream.write(byteBuffer, 0, byteRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        return destFile.getAbsolutePath();
    }

    public @Nullable
    Cache getCache() {
        return mCache;
    }

    public int getBufferSize() {
        return mBufferSize;
    }

    public long getContentLength(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // When q0.o0 accepts the uri and its path is not under /android_asset/, the length of
            // a File built from the full url string is returned; the "asset" scheme gives 0;
            // everything else is looked up in the cache.
            if (q0.o0(uri)
                    && (uri.getPath() == null || !uri.getPath().startsWith("/android_asset/"))) {
                return new File(url).length();
            } else if ("asset".equals(scheme)) {
                return 0;
            }
            return getCachedLength(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getCachedLength(String url) {
        try {
            if (dataSource != null && mCache != null) {
                String keyUrl = dataSource.a(new k.n.a.a.r2.q_2.b_2().j(url).a());
                // Reads the "exo_len" metadata value stored under the key, with 0 as the default
                // when it is absent.
                return mCache.getMetadata(keyUrl).a("exo_len", 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void initCache(Context context,
                          String cacheDirName, i_2 dataSource, boolean isLRU, int chunkSizeKb) {
        // enable is set before the directory checks, so if the directory cannot be made, enable
        // stays true and mCache may still be null; preload and cacheErrorFile check both.
        enable = true;
        this.dataSource = dataSource;
        setBufferSize(chunkSizeKb);

        try {
            File cacheDir = initCacheDir(context, cacheDirName);
            // On either early return, mCache and the executor are left as they were.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                String message = "Failed to create cache directory: " + cacheDir;
                Logger.logToFile("XmExoMediaPlayer :1 " + message);
                return;
            }
            File[] files = cacheDir.listFiles();
            if (files == null) {
                String message = "Failed to list cache directory files: " + cacheDir;
                Logger.logToFile("XmExoMediaPlayer :2 " + message);//bug 看看有没有设备出现这种
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Because mCache is static, only the first successful call builds it; later calls keep it
        // even if they pass another directory or isLRU value.
        if (mCache == null) {
            try {
                // isLRU chooses between w and r, both built with maxByte (104,857,600 bytes).
                e evictor =
                        isLRU
                                ? new w(maxByte)
                                : new r(maxByte);
                mCache = new CacheStore(mCacheDir, evictor, new XmExoDatabaseProvider(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A single worker thread runs preloads and error-file downloads one at a time, in the
        // order they were submitted.
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "PreLoadMeidaDataForExoplayer");
            }
        });
    }

    public void preload(final Uri uri, final u dataSource) {
        if (!enable || mCache == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The chunk size is read when the task runs, not when it is queued, so a later
                // setBufferSize changes queued preloads.
                int chunkLength = MediaCacheManager.getChunkSize();
                Logger.i(TAG, "preload url : " + uri.toString());
                // Covers bytes 0 up to chunkLength of the uri; the reader gets a scratch buffer of
                // the same size, and any failure is only printed.
                q_2 dataSpec = new q_2(uri, 0L, chunkLength);
                v dataReader = new v(
                        dataSource, dataSpec, new byte[chunkLength], null);
                try {
                    dataReader.a();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void setBufferSize(int bufferSize) {
        // Clamps to the range 10–512 KB, e.g. 1024 becomes 512 (524,288 bytes) and 0 becomes 10
        // (10,240 bytes).
        if (bufferSize > 512) {
            bufferSize = 512;
        }
        if (bufferSize <= 10) {
            bufferSize = 10;
        }
        mBufferSizeKb = bufferSize;
        mBufferSize = mBufferSizeKb * 1024;
    }
}
