/*
 * A Runnable with an extra execute method; thread pools take it as a Runnable.
 */
package app.network.callback;

public interface Task extends Runnable{
    void execute();
}
