package k.d0.d.a.login.callback;

import android.content.Context;

import com.ximalaya.ting.android.loginservice.base.LoginException;

import java.util.Map;

/**
 * Sends a parameter map to a URL by POST or GET, returning a String or throwing LoginException,
 * and supplies a Context.
 */
public interface HttpClient {
    String post(String url, Map<String, String> params) throws LoginException;
    String get(String url, Map<String, String> params) throws LoginException;
    Context getContext();
}
