package app.network.callback;

/**
 * Reports whether the object is still valid.
 */
public interface Validatable {
    boolean isValid();
}
