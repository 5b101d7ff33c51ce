package com.talrelia.cknetworking.tcp.heartbeat.state;

/**
 * The heartbeat has failed and the channel reconnects; the next start begins in the init state.
 */
public class FailedState implements IHeartbeatState {
    /**
     * Results that arrive after failure are ignored, and the state stays failed.
     */
    @Override
    public void markFailed(HeartbeatStateMachine machine) {
    }

    @Override
    public void markSuccess(HeartbeatStateMachine machine) {
    }
}
