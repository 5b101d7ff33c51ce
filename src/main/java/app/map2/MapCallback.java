/*
 * Listener contract: release frees its resources, and accepts reports whether an action string is
 * handled.
 */
package app.map2;

public interface MapCallback {

    void release();

    boolean accepts(String action);

}
