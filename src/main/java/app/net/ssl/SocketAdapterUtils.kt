package app.net.ssl

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.internal.platform.android.SocketAdapter

// Default implementations for SocketAdapter: no factory matches and no trust manager is available.
object SocketAdapterUtils {
    @JvmStatic
    fun isSupported(adapter: SocketAdapter?, sslSocketFactory: SSLSocketFactory): Boolean {
        // Always false, so no SSLSocketFactory is ever matched by this default.
        return false
    }

    @JvmStatic
    fun getTrustManager(adapter: SocketAdapter?, sslSocketFactory: SSLSocketFactory): X509TrustManager? {
        // Null means no trust manager is available for the factory.
        return null
    }
}
