/*
 * Wraps a ThreadPoolExecutor behind TaskSubmitter, so subclasses choose only the sizes, the
 * keep-alive time and an optional thread factory. Tasks wait in the instance's own queue and run
 * on pool threads. submit returns nothing, so the caller never sees a task's result or any
 * exception it throws.
 */
package app.threading.executor;

import app.network.callback.Task;
import app.threading.TaskSubmitter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolTaskExecutor implements TaskSubmitter {

    /**
     * Each pool built from this class has its own unbounded queue. With an unbounded
     * queue the executor never grows past the core size, so the maximum size has no effect.
     */
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    private ThreadPoolExecutor executor;

    /**
     * Without a factory argument, ThreadPoolExecutor uses the default factory from Executors.
     */
    protected ThreadPoolTaskExecutor(int corePoolSize, int maxPoolSize, int keepAliveTime, TimeUnit timeUnit) {
        // Field initializers run before the constructor body, so taskQueue already exists when it
        // is passed in here.
        this.executor = new ThreadPoolExecutor(corePoolSize,
                                          maxPoolSize,
                                     keepAliveTime,
                                                timeUnit,
                                                taskQueue);
    }

    protected ThreadPoolTaskExecutor(int corePoolSize, int maxPoolSize, int keepAliveTime, TimeUnit timeUnit, ThreadFactory threadFactory) {

        this.executor = new ThreadPoolExecutor(corePoolSize,
                                          maxPoolSize,
                                     keepAliveTime,
                                                timeUnit,
                                                taskQueue,
                                                threadFactory);
    }

    @Override
    public void submit(Task task) {
        // executor.submit wraps the task in a Future that is then discarded, so an exception
        // thrown by the task stays inside that Future.
        executor.submit(task);
    }
}
