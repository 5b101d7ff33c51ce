package app.network.callback;

/**
 * Reports whether the receiver is gone (destroyed); results and failures are delivered only while
 * this is false.
 */
public interface Validatable {
    boolean isDestroyed();
}
