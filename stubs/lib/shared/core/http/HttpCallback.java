// Stand-in for the maker's HTTP client library callback, carried under the package lib.shared.core.http:
// onSuccess for a 2xx answer (body as text), onFailure for any other HTTP status, onError for I/O errors.
package lib.shared.core.http;

public abstract class HttpCallback {
    public abstract void onError(Exception e);

    public abstract void onFailure(int code, Object msg);

    public abstract void onSuccess(int status, Object result);
}
