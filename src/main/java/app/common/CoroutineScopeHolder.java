package app.common;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.d1;
import kotlinx.coroutines.q0;
import kotlinx.coroutines.t1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 该类作用: 实现{@link CoroutineScope}并持有对应的{@link d1}。
 */
public final class CoroutineScopeHolder implements CoroutineScope {

    private final d1 scope;

    public CoroutineScopeHolder(@Nullable d1 job) {
        // With no job passed in, a fresh one is created; otherwise the given job is used as its
        // parent.
        scope = job == null ? t1.a(null, 1, null) : t1.a(job);
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched here run on the q0.b() dispatcher together with the held job, so
        // cancelScope stops all of them.
        return q0.b().plus(scope);
    }

    /**
     * 取消持有的协程。
     */
    public final void cancelScope() {
        scope.cancel();
    }
}
