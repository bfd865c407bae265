// Stand-in for the maker's MMKV wrapper module (lib.common.android.sdk.mmkv): told of each save and delete.
package lib.common.android.sdk.mmkv.listener;

public interface MmkvListener {
    void onSave(String tag, Object value);

    void onDelete(String tag, Object value);
}
