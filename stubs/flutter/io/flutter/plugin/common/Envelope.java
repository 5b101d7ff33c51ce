// Stand-in for the method codec's reply envelopes: a success value or an error (code, message, details).
package io.flutter.plugin.common;

final class Envelope {
    final boolean ok;
    final Object value;
    final String code;
    final String message;

    Envelope(boolean ok, Object value, String code, String message) {
        this.ok = ok;
        this.value = value;
        this.code = code;
        this.message = message;
    }

    static Envelope success(Object value) {
        return new Envelope(true, value, null, null);
    }

    static Envelope error(String code, String message, Object details) {
        return new Envelope(false, details, code, message);
    }
}
