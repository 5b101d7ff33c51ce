/*
 * Creates pool threads named by a fixed prefix plus a counter that starts at 1, runs them as
 * non-daemon threads at normal priority, and logs each thread it creates. The thread group comes
 * from the security manager when one is installed, and otherwise from the thread that built the
 * factory.
 */
package app.threading.factory;

import com.talrelia.cknetworking.logger.Logger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter;
    private final String threadNamePrefix;
    private final ThreadGroup threadGroup;


    public NamedThreadFactory() {
        threadCounter = new AtomicInteger(1);

        SecurityManager securityManager = System.getSecurityManager();
        ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
        if (securityManager != null) {
            threadGroup = securityManager.getThreadGroup();
        }
        this.threadGroup = threadGroup;
        this.threadNamePrefix = "CytaVel-io-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement gives each thread its own number, so the first three names end in 1, 2
        // and 3. A stack size of 0 leaves the choice to the runtime.
        Thread thread = new Thread(threadGroup, runnable, threadNamePrefix + threadCounter.getAndIncrement(), 0L);

        // A new thread takes its daemon status and priority from the thread that creates it, so
        // both are reset here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }

        Logger.d("CytaVel ThreadPool", "create IO thread ,id-" + thread.getId() + "name-" + thread.getName());

        return thread;
    }

}
