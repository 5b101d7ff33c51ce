// Stand-in for the engine's transport between the platform side and Dart: ONE in-process messenger with two ends. A
// message sent on one end goes to the handler registered for its channel on the other end, and the reply comes back.
// platform() is what the app's channels use; dart() is the Flutter side (the pages, or a test playing them).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartMessenger {
    private static final End PLATFORM = new End();
    private static final End DART = new End();

    static {
        PLATFORM.peer = DART;
        DART.peer = PLATFORM;
    }

    private DartMessenger() {
    }

    public static BinaryMessenger platform() {
        return PLATFORM;
    }

    public static BinaryMessenger dart() {
        return DART;
    }

    private static final class End implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
        End peer;

        @Override
        public void send(String channel, Object message, BinaryReply callback) {
            BinaryMessageHandler handler = peer.handlers.get(channel);
            BinaryReply reply = callback != null ? callback : r -> { };
            if (handler == null) {
                // nobody listens on that channel: an empty reply
                reply.reply(null);
                return;
            }
            // The handler runs at once on the sender's thread, while the engine delivers messages
            // asynchronously.
            handler.onMessage(message, reply);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}
