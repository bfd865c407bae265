// Stand-in for the maker's HTTP client library thread pools, carried under the package lib.shared.core.http.
package lib.shared.core.http;

import java.util.concurrent.ExecutorService;

public class ThreadPools {
    public static ExecutorService defaultExecutor() {
        return app.http.ThreadPools.ioExecutor();
    }
}
