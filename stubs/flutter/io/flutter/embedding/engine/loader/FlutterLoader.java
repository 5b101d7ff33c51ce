// Stand-in for Flutter's loader: there are no native libraries or Dart snapshots to load, so initialisation does nothing.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
    }

    public static class Settings {
        private String logTag;

        public String getLogTag() {
            return logTag;
        }
    }
}
