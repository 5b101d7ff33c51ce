// Stand-in for Flutter's MethodChannel over the in-process messenger: a call made on one end reaches the handler set
// on the other end for the same channel name, and its answer comes back to the caller's Result.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** With no handler on the other end the callback gets notImplemented. */
    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else {
                Envelope envelope = (Envelope) reply;
                if (envelope.ok) {
                    callback.success(envelope.value);
                } else {
                    callback.error(envelope.code, envelope.message, envelope.value);
                }
            }
        });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            Answer answer = new Answer(reply);
            try {
                handler.onMethodCall((MethodCall) message, answer);
            } catch (RuntimeException e) {
                // as on the engine: a handler that throws answers an error, unless it already answered
                if (!answer.submitted) {
                    answer.error("error", e.getMessage(), null);
                }
            }
        });
    }

    /** A reply may be submitted once. */
    private static final class Answer implements Result {
        private final BinaryMessenger.BinaryReply reply;
        boolean submitted;

        Answer(BinaryMessenger.BinaryReply reply) {
            this.reply = reply;
        }

        private void submit(Object envelope) {
            if (submitted) {
                throw new IllegalStateException("Reply already submitted");
            }
            submitted = true;
            reply.reply(envelope);
        }

        @Override
        public void success(Object result) {
            submit(Envelope.success(result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            submit(Envelope.error(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            submit(null);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
