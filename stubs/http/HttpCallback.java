// Stand-in for the maker's HTTP client library callback, carried under the package http:
// onSuccess for a 2xx answer (body as text), onError for any other HTTP status, onFailure for I/O errors.
package http;

public abstract class HttpCallback {
    public abstract void onSuccess(int code, Object body);

    public abstract void onError(int code, Object body);

    public abstract void onFailure(Exception e);
}
