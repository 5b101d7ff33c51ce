package app.common;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 该类作用: 实现{@link CoroutineScope}并持有对应的{@link Job}。
 */
public final class CoroutineScopeHolder implements CoroutineScope {

    private final Job scope;

    public CoroutineScopeHolder(@Nullable Job job) {
        // With no job passed in, a fresh one is created; otherwise the given job is used as its
        // parent.
        scope = job == null ? JobKt.Job(null) : JobKt.Job(job);
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched here run on the main dispatcher together with the held job, so
        // cancelScope stops all of them.
        return Dispatchers.getMain().plus(scope);
    }

    /**
     * 取消持有的协程。
     */
    public final void cancelScope() {
        scope.cancel(null);
    }
}
