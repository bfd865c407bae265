// Stand-in for the maker's MMKV wrapper module (lib.common.android.sdk.mmkv): the base of its key-value utilities.
package lib.common.android.sdk.mmkv.base;

public abstract class MmkvBase {
}
