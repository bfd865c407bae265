// Stand-in for the JIGUANG one-key login SDK (cn.jiguang.verifysdk): result of an SDK request.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
