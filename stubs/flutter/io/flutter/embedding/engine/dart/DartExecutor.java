// Stand-in for the engine's DartExecutor: runs no Dart; it only hands out the platform end of the in-process messenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {

    public BinaryMessenger getBinaryMessenger() {
        return DartMessenger.platform();
    }
}
