package app.network.callback;

/**
 * A Task used for API calls, with a listener type that joins destroyed-check, failure and start
 * hooks.
 */
public interface ApiTask extends Task{

    interface ApiTaskListener extends Validatable, FailureListener, Startable {
    }
}
