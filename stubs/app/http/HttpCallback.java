// Stand-in for the maker's HTTP client library callback, carried under the package app.http:
// onResponse for a 2xx answer (body as text), onStatus for any other HTTP status, onFailure for I/O errors.
package app.http;

public abstract class HttpCallback {
    public abstract void onFailure(Exception e);

    public abstract void onStatus(int status, Object body);

    public abstract void onResponse(int code, Object response);
}
