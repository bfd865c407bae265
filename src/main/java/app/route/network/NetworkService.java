/*
 * Service contract for HTTP access and network state. It hands out OkHttpClient instances, either
 * shared or chosen per URL, and configures a caller's builder, with HTTP DNS as an option. It
 * opens HttpURLConnections that can throw IOException, builds user agents per host, and tracks a
 * free-flow flag, a network type and listeners.
 */
package app.route.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.routeservice.base.IService;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;

public interface NetworkService extends IService {
	OkHttpClient getHttpClient();

	String getUserAgent(Context context, String host);

	HttpURLConnection openConnection(@Nullable Config config, String url, String method, RequestOptions2 options) throws IOException;

	void setIsUsingFreeFlow(boolean isUsingFreeFlow);

	boolean isUsingFreeFlow();

	void registerNetworkListener(NetworkListener networkListener);

	void unregisterNetworkListener(NetworkListener networkListener);

	/**
	 * Receives a builder from the caller and returns a builder, so callers keep building from the
	 * returned value.
	 */
	OkHttpClient.Builder configureHttpClient(@NonNull Context context, @Nullable Config config, @NonNull OkHttpClient.Builder builder, boolean enableHttpDns);

	OkHttpClient getClientForUrl(String url);

	boolean isSupportedNetworkType(int networkType);

	boolean isNetworkAvailable();

	void setNetworkType(int networkType);

	String getNetworkOperator();

	/**
	 * Empty nested types; openConnection takes a RequestOptions2 and the register and unregister
	 * methods take a NetworkListener.
	 */
	interface RequestOptions2 {
	}

	interface NetworkListener {
	}
}
