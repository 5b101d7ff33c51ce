/*
 * A single no-argument hook, which ApiTaskListener combines with failure and destroyed checks.
 */
package app.network.callback;

public interface Startable {
    void start();
}
