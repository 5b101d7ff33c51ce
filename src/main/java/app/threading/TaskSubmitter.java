/*
 * Accepts a Task to run asynchronously; ThreadPoolTaskExecutor hands it to its pool.
 */
package app.threading;

import app.network.callback.Task;

public interface TaskSubmitter {
    void submit(Task task);
}
