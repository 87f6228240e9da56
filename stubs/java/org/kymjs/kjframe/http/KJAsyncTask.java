// Stands in for the KJFrame library: runs work on a background executor.
package org.kymjs.kjframe.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class KJAsyncTask {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "kj-async");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
