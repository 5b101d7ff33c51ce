/*
 * Tracks the current heartbeat state, which is one of three shared state objects, and reports each
 * change to a single listener. Success and failure marks are passed to the current state object
 * along with the machine itself. A change counts only when the new state is not equal to the
 * current one.
 */
package com.talrelia.cknetworking.tcp.heartbeat.state;

import androidx.annotation.NonNull;

public class HeartbeatStateMachine {

    public static final IHeartbeatState INIT_STATE = new InitState();
    public static final IHeartbeatState ABNORMAL_STATE = new AbnormalState();
    public static final IHeartbeatState FAILED_STATE = new FailedState();

    private IHeartbeatState curState;
    private IHeartbeatState oldState;

    private StateChangeListener stateChangeListener;

    public void changeState(@NonNull IHeartbeatState newState) {
        oldState = curState;

        if (!newState.equals(oldState)) {
            curState = newState;

            if (stateChangeListener != null) {
                stateChangeListener.onStateChange(oldState, curState);
            }
        }
    }

    /**
     * Both fields are cleared first, so even the state that is already current counts as a change
     * and the listener fires.
     */
    public void initState(@NonNull IHeartbeatState newState) {
        oldState =null;
        curState = null;
        changeState(newState);
    }

    /**
     * Requires initState() to have run; until then curState is null.
     */
    public void markFailed() {
        curState.markFailed(this);
    }

    public void markSuccess() {
        curState.markSuccess(this);
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public static interface StateChangeListener {
        public void onStateChange(IHeartbeatState oldState, IHeartbeatState newState);
    }

}
