// Stand-in for the xabtest SDK's key-value store (com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils).
package com.ximalaya.ting.android.xmabtest.interfaces;

public interface ISpUtils {
    boolean contains(String key);
    void clear();
    String getString(String key, String defValue);
    void putString(String key, String value);
    void remove(String key);
}
