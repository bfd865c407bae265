// Stand-in for the Lelink screen-casting SDK's bind callback (com.hpplay.sdk.source.api.IBindSdkListener).
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
