/*
 * Creates an SSLSocketFactory on its own TLS SSLContext that trusts only the given
 * X509TrustManager. It attaches an SSLSessionCache kept in a per-process files directory and
 * publishes that directory through SslCacheManager.sSslCacheFile so it can be cleared. Every
 * createSocket overload delegates to the context's factory and then, on API 16 to 21, limits SSL
 * sockets to TLSv1.2. If setup fails, the platform default factory is used instead. SSLAspect
 * checks for this type before it reads the cached session files.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;
import android.net.SSLSessionCache;
import android.os.Build;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLExtensionSocketFactory extends SSLSocketFactory {
    private static final String TAG = "SSLExtensionSocketFactory";
    /**
     * Never null after construction: it is either the custom context's factory or the platform
     * default.
     */
    private SSLSocketFactory mDelegate;
    /**
     * Static, so each new instance replaces it; closePersistentCache acts on the context of the
     * most recently constructed instance.
     */
    private static SSLContext mSslContext;
    private final static String[] TLS_V12_ONLY = {"TLSv1.2"}; //used only for TLS 1.2 on API lvls 16-21

    public SSLExtensionSocketFactory(Context context, X509TrustManager trustManager) {
        try {
            mSslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom make SSLContext use its defaults, so only
            // the supplied trust manager is custom.
            mSslContext.init(null, new TrustManager[]{trustManager}, null);
            File cacheFile;
            try {
                if (ProcessUtil.isMainProcess(context)) {
                    cacheFile = new File(context.getFilesDir(), "sslCache");
                } else {
                    cacheFile = new File(context.getFilesDir(), "sslCache_" + ProcessUtil.getProcessName(context));
                }
                // SSLSessionCache(File) throws IOException when the directory cannot be used. The
                // fallback then caches through the Context, and sSslCacheFile is not updated on
                // that path.
                sslSessionCache = new SSLSessionCache(cacheFile);
                SslCacheManager.sSslCacheFile = cacheFile;

            } catch (IOException e) {
                Logger.i(TAG, "create ssl cache fail " + e);
                sslSessionCache = new SSLSessionCache(context);
            }
            // Must run before getSocketFactory so that sockets from mDelegate share the cached
            // client session context.
            install(sslSessionCache, mSslContext);
            mDelegate = mSslContext.getSocketFactory();
            Logger.i(TAG, "create SSLExtensionSocketFactory success");

        } catch (Exception e) {
            Logger.i(TAG, "create SSLExtensionSocketFactory fail " + e);
            // Any failure, including a bad trust manager or a reflection error thrown as an
            // unchecked exception, leaves a factory with no session cache; setTlsV12Only still
            // applies to its sockets.
            mDelegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    /**
     * Static and shared with closePersistentCache; each constructor call overwrites it.
     */
    private static SSLSessionCache sslSessionCache; // ssl 缓存

    /**
     * Calls install reflectively with a null cache on the stored context. It does nothing unless a
     * constructor has set both statics, and failures are only logged.
     */
    public static void closePersistentCache() {
        if (sslSessionCache != null && mSslContext != null) {
            try {
                Method method = sslSessionCache.getClass().getMethod("install", SSLSessionCache.class, SSLContext.class);
                method.invoke(sslSessionCache, null, mSslContext);
                Logger.i(TAG, "closePersistentCache success");
            } catch (Exception e) {
                Logger.i(TAG, "closePersistentCache fail " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls SSLSessionCache.install(cache, context) by reflection, then sets the client session
     * context to 100 sessions and 60*60*24 = 86400 seconds. If the reflective call fails, the size
     * and timeout settings are skipped as well, since they share the same try block.
     */
    private static void install(SSLSessionCache instance, SSLContext context) {
        Class<?> _c = instance.getClass();
        try {
            Method _m = _c.getMethod("install", SSLSessionCache.class, SSLContext.class);
            _m.invoke(instance, instance, context);
            context.getClientSessionContext().setSessionCacheSize(100);
            context.getClientSessionContext().setSessionTimeout(60 * 60 * 24); //in seconds
        } catch (Exception _e) {
            Logger.i(TAG, " install exception " + _e);
        }
    }

    private void setTlsV12Only(Socket socket) {
        // The SDK range is 16 through 21 inclusive, since LOLLIPOP_MR1 is 22; non-SSL or null
        // sockets are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 && null != socket && socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_V12_ONLY);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean flag)
            throws IOException {
        // Layered socket over an existing connection: delegate first, then apply the protocol
        // limit to the result, as every overload below also does.
        Socket result = mDelegate.createSocket(socket, s, i, flag);
        setTlsV12Only(result);
        return result;
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException {
        Socket result = mDelegate.createSocket(s, i);
        setTlsV12Only(result);
        return result;
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inaddr, int j) throws IOException {
        Socket result = mDelegate.createSocket(s, i, inaddr, j);
        setTlsV12Only(result);
        return result;
    }

    @Override
    public Socket createSocket(InetAddress inaddr, int i) throws IOException {
        Socket result = mDelegate.createSocket(inaddr, i);
        setTlsV12Only(result);
        return result;
    }

    @Override
    public Socket createSocket(InetAddress inaddr, int i,
                               InetAddress inaddr1, int j) throws IOException {
        Socket result = mDelegate.createSocket(inaddr, i, inaddr1, j);
        setTlsV12Only(result);
        return result;
    }
}
