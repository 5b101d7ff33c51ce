/*
 * Lazily created shared pool for API tasks, running on named non-daemon threads. The core size is
 * twice the processor count plus two, so 4 processors give 10 threads.
 */
package app.threading.executor;

import app.threading.factory.NamedThreadFactory;

import java.util.concurrent.TimeUnit;

public class ApiThreadPool extends ThreadPoolTaskExecutor {

    private static ApiThreadPool instance;

    private static final int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 2;
    private static final int maxPoolSize = corePoolSize * 4 + 2;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public ApiThreadPool() {
        super(corePoolSize, maxPoolSize, 120, keepAliveUnit, new NamedThreadFactory());
    }

    /**
     * Uses double-checked locking on the class, so the first call creates the instance and later
     * calls return it.
     */
    public static ApiThreadPool getInstance() {
        if (instance == null) {
            synchronized (ApiThreadPool.class) {
                if (instance == null) {
                    instance = new ApiThreadPool();
                }
            }
        }
        return instance;
    }
}
