// Stand-in for the xabtest SDK's request signer (com.ximalaya.ting.android.xmabtest.interfaces.ISignature).
package com.ximalaya.ting.android.xmabtest.interfaces;

import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.util.Map;

public interface ISignature {
    Map<String, String> getCommonSignatureElement();
    String createSignature(Map<String, String> map);
    Map<String, String> getRequestParams();
    Map<String, String> getRequestHeader();
    HttpClientConfig providerCustomConfig();
}
