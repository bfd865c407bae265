// Stand-in for the xabtest SDK's experiment-id observer (com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable).
package com.ximalaya.ting.android.xmabtest.interfaces;

public interface IXAbTestIdObservable {
    void update(String xabtestId);
}
