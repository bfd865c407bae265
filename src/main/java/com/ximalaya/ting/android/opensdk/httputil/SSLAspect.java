/*
 * Decides, for an intercepted call on an OkHttp RealConnection whose first argument is an
 * SSLSocket, whether to run it with its own arguments or with the third argument replaced by an
 * empty list. The replacement happens only when all of these hold: API 22 or higher,
 * GatewaySwitchManager.USE_TICKET on, the Conscrypt file-descriptor socket class absent, the
 * route's factory an SSLExtensionSocketFactory, and the per-process session cache directory
 * pointing to a ticket. That directory is named the same way SSLExtensionSocketFactory names the
 * one it installs, so both read the same files.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;

import org.aspectj.lang.ProceedingJoinPoint;

public class SSLAspect {
    @SuppressLint("StaticFieldLeak")
    public static Context sContext;

    /**
     * Result of the one-time Conscrypt class probe; once true, every later call proceeds with its
     * original arguments.
     */
    private static boolean sNewVersionSSL = false;

    private static final String TAG = "SSLAspect";

    /**
     * Set in the finally block, so the class probe runs at most once per process even when the
     * lookup fails.
     */
    private static boolean sHasCheckSslIfOld; // 是否检测过是否是老版本的ssl

    public SSLAspect() {

    }

    @SuppressLint("PrivateApi")
    public void configureTlsExtensions(ProceedingJoinPoint joinPoint) throws Throwable {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || !GatewaySwitchManager.USE_TICKET) {
            // 要求5.1以上版本(包括)
            joinPoint.proceed(joinPoint.getArgs());
            return;
        }

        if (sNewVersionSSL) {
            joinPoint.proceed(joinPoint.getArgs());
            return;
        }

        if (!sHasCheckSslIfOld) {
            try {
                // If this class is found, the platform SSL counts as new; a ClassNotFoundException
                // leaves sNewVersionSSL false and the ticket check below goes ahead.
                Class.forName("com.android.org.conscrypt.ConscryptFileDescriptorSocket");
                sNewVersionSSL = true;
                Logger.i(TAG, "ssl version is new");
            } catch (ClassNotFoundException e) {
                Logger.i(TAG, "ssl version is old");
                e.printStackTrace();
            } finally {
                sHasCheckSslIfOld = true;
            }
        }
        if (sNewVersionSSL) {
            joinPoint.proceed(joinPoint.getArgs());
            return;
        }

        try {
            // A failed cast or a null route throws into the outer catch, which falls through to
            // the unmodified proceed at the end.
            RealConnection realConnection = (RealConnection) joinPoint.getTarget();
            Route route = realConnection.route();
            Address address = route.address();
            // Only connections built on SSLExtensionSocketFactory use the persistent session
            // cache, so any other factory gets the original arguments.
            if (!(address.sslSocketFactory() instanceof SSLExtensionSocketFactory)) {
                joinPoint.proceed(joinPoint.getArgs());
                Logger.i(TAG, "sslSocketFactory not SSLExtensionSocketFactory " + address.url());
                return;
            }

            File cacheFile;
            // 判断是否属于主进程,否则拼接processName
            if (ProcessUtil.isMainProcess(sContext)) {
                cacheFile = new File(sContext.getFilesDir(), "sslCache");
            } else {
                cacheFile = new File(sContext.getFilesDir(), "sslCache_" + ProcessUtil.getProcessName(sContext));
            }

            Object[] objargs = joinPoint.getArgs();
            // The cache file name joins the URL host with the socket's port, not the URL port:
            // host "myhost" on port 443 gives "sslCache/myhost.443".
            SSLSocket sslSocket = (SSLSocket) objargs[0];
            // ticket缓存在文件的路径是/data/data/packagename/files/sslCache/host.port
            boolean isHasTicket = false;
            // When the cache directory is missing, isHasTicket stays false and the original
            // arguments are used.
            if (cacheFile.exists()) {
                File sessionCache = new File(cacheFile, route.address().url().host() + "." + sslSocket.getPort());
                Logger.i(TAG, "host = " + route.address().url().host() + " port = " + route.address().url().port() +
                        " socket port" + sslSocket.getPort());
                if (sessionCache.exists()) {
                    if (sessionCache.canRead()) {
                        Logger.i(TAG, "sessionCache exit " + sessionCache.getAbsolutePath());
                        byte[] buf = new byte[(int) sessionCache.length()];
                        try (FileInputStream fis = new FileInputStream(sessionCache)) {
                            new DataInputStream(fis).readFully(buf);
                        }
                        ByteBuffer ticketBuffer = ByteBuffer.wrap(buf);
                        // The first big-endian int is skipped and the second is read; only a value
                        // of exactly 13 sets the flag. A file shorter than 8 bytes throws
                        // BufferUnderflowException, which the outer catch turns into the
                        // unmodified call.
                        ticketBuffer.getInt();
                        int length = ticketBuffer.getInt();
                        Logger.i(TAG, "session length = " + length);
                        if (length == 13) { // 有ticket
                            isHasTicket = true;
                        }
                    } else {
                        Logger.i(TAG, sessionCache + " can not read");
                    }
                } else {
                    Logger.i(TAG, sessionCache + " not exit");
                    // 缓存目录存在但没有该host的缓存文件时,同样替换参数
                    isHasTicket = true;
                }
            }

            if (isHasTicket) {
                // The array returned by getArgs is changed in place and passed on. An Exception
                // from this call is logged and swallowed, and the method returns without calling
                // proceed again.
                objargs[2] = new ArrayList<>();
                try {
                    joinPoint.proceed(objargs);
                } catch (Exception e) {
                    Log.i(TAG, "print configureTlsExtensions exception " + e);
                }
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no ticket was found or a check above threw, so the call runs with its
        // original arguments.
        joinPoint.proceed(joinPoint.getArgs());
    }

}
