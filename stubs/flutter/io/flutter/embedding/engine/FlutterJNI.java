// Stand-in for the engine's JNI bridge: there is no native libflutter here, so starting the engine does nothing.
package io.flutter.embedding.engine;

import android.content.Context;

public class FlutterJNI {

    public static void nativeInit(Context context, String[] args, String bundlePath, String appStoragePath,
                                  String engineCachesPath) {
    }
}
