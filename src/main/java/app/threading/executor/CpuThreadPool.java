/*
 * Thread pool whose core size is twice the processor count, such as 8 threads on 4 processors,
 * built with the default thread factory.
 */
package app.threading.executor;

import java.util.concurrent.TimeUnit;

public class CpuThreadPool extends ThreadPoolTaskExecutor {

    private static final int corePoolSize = Runtime.getRuntime().availableProcessors() * 2;
    private static final int maxPoolSize = corePoolSize * 2;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public CpuThreadPool() {
        super(corePoolSize, maxPoolSize, 120, keepAliveUnit);
    }

}
