// Stand-in for Flutter's ShimPluginRegistry: gives v1 plugins a Registrar on an engine (its messenger and context).
package io.flutter.embedding.engine.plugins.shim;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine engine;

    public ShimPluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public Context context() {
                return engine.getContext();
            }

            @Override
            public Context activeContext() {
                // Always the engine's application context here; Flutter's shim gives the attached
                // activity when there is one.
                return engine.getContext();
            }

            @Override
            public BinaryMessenger messenger() {
                return engine.getDartExecutor().getBinaryMessenger();
            }
        };
    }
}
