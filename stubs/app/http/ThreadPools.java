// Stand-in for the maker's HTTP client library thread pools, carried under the package app.http.
package app.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http-io");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService ioExecutor() {
        return IO;
    }
}
