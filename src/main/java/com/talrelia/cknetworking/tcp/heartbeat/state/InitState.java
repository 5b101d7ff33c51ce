package com.talrelia.cknetworking.tcp.heartbeat.state;

/**
 * Beats answered: a missed answer makes the heartbeat abnormal.
 */
public class InitState implements IHeartbeatState {
    @Override
    public void markFailed(HeartbeatStateMachine machine) {
        machine.changeState(HeartbeatStateMachine.ABNORMAL_STATE);
    }

    /**
     * An answer while beats are answered changes nothing.
     */
    @Override
    public void markSuccess(HeartbeatStateMachine machine) {
    }
}
