// Stand-in for Flutter's BinaryMessenger: one end of the in-process messenger (see DartMessenger). No codec: messages
// and replies are Java objects, not ByteBuffers.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Delivers message to the handler the other end registered for channel; callback gets its reply (null: none). */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets (or, with null, removes) this end's handler for messages sent to channel from the other end. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
