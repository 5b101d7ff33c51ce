// Stand-in for Flutter's v1 PluginRegistry: a plugin's Registrar gives it the messenger and the app context.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {

    Registrar registrarFor(String pluginKey);

    interface Registrar {
        Context context();

        /** The activity the plugin works for if any, else the application context. */
        Context activeContext();

        BinaryMessenger messenger();
    }
}
