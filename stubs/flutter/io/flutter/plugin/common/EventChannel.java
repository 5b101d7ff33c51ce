// Stand-in for Flutter's EventChannel over the in-process messenger. The platform end sets a StreamHandler; the Flutter
// end listens with receiveBroadcastStream (a "listen" call), gets each event the handler's sink sends, and cancels.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's Java EventChannel, which encodes through a codec into ByteBuffers, this one
 * passes MethodCall and Envelope objects as they are, and adds the listening end that Flutter
 * keeps in Dart.
 */
public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        final Sink[] active = new Sink[1];
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = (MethodCall) message;
            try {
                if ("listen".equals(call.method)) {
                    if (active[0] != null) {
                        // a new listener replaces the old one: the old stream is cancelled first
                        active[0].ended = true;
                        handler.onCancel(null);
                    }
                    active[0] = new Sink();
                    handler.onListen(call.arguments, active[0]);
                    reply.reply(Envelope.success(null));
                } else if ("cancel".equals(call.method)) {
                    if (active[0] == null) {
                        reply.reply(Envelope.error("error", "No active stream to cancel", null));
                        return;
                    }
                    active[0].ended = true;
                    active[0] = null;
                    handler.onCancel(call.arguments);
                    reply.reply(Envelope.success(null));
                } else {
                    reply.reply(null);
                }
            } catch (RuntimeException e) {
                reply.reply(Envelope.error("error", e.getMessage(), null));
            }
        });
    }

    /** Flutter end: starts the stream; events, errors and its end go to listener. */
    public void receiveBroadcastStream(Object arguments, final EventSink listener) {
        // Flutter's Java EventChannel has no such method; its Dart EventChannel offers it and
        // returns a Stream instead of taking a listener.
        messenger.setMessageHandler(name, (message, reply) -> {
            if (message == null) {
                listener.endOfStream();
            } else {
                Envelope envelope = (Envelope) message;
                if (envelope.ok) {
                    listener.success(envelope.value);
                } else {
                    listener.error(envelope.code, envelope.message, envelope.value);
                }
            }
            reply.reply(null);
        });
        // A failed listen reaches the listener as an error here, whereas Flutter's Dart side
        // reports it as a framework error and not on the stream.
        messenger.send(name, new MethodCall("listen", arguments), reply -> {
            if (reply == null) {
                listener.error("error", "No stream handler for " + name, null);
            } else if (!((Envelope) reply).ok) {
                listener.error(((Envelope) reply).code, ((Envelope) reply).message, null);
            }
        });
    }

    /** Flutter end: stops listening. */
    public void cancel(Object arguments) {
        messenger.setMessageHandler(name, null);
        messenger.send(name, new MethodCall("cancel", arguments), null);
    }

    private final class Sink implements EventSink {
        boolean ended;

        @Override
        public void success(Object event) {
            if (!ended) {
                messenger.send(name, Envelope.success(event), null);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!ended) {
                messenger.send(name, Envelope.error(errorCode, errorMessage, errorDetails), null);
            }
        }

        @Override
        public void endOfStream() {
            if (!ended) {
                ended = true;
                messenger.send(name, null, null);
            }
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
