// Stand-in for the Flutter engine: no native engine and no Dart VM; it holds the app context, the DartExecutor whose
// messenger the channels use, and the lifecycle listeners (it never restarts, so they are never called).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Set<EngineLifecycleListener> lifecycleListeners = new CopyOnWriteArraySet<>();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void addEngineLifecycleListener(EngineLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public interface EngineLifecycleListener {
        void onPreEngineRestart();
    }
}
