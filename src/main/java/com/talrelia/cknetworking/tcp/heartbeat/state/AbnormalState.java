package com.talrelia.cknetworking.tcp.heartbeat.state;

import com.talrelia.cknetworking.config.SocketConfig;

/**
 * A beat went unanswered: an answer goes back to the init state; HEARTBEAT_MAX_FAILED_COUNT
 * misses in a row, counting the one that led here, fail the heartbeat.
 */
public class AbnormalState implements IHeartbeatState {
    private int failedCount = 1;

    @Override
    public synchronized void markFailed(HeartbeatStateMachine machine) {
        // The count starts at 1 for the miss that led here; with a limit of 3, two more misses
        // fail the heartbeat.
        if (++failedCount >= SocketConfig.HEARTBEAT_MAX_FAILED_COUNT) {
            // Reset before leaving, so a later return to this shared state starts at 1 again.
            failedCount = 1;
            machine.changeState(HeartbeatStateMachine.FAILED_STATE);
        }
    }

    @Override
    public synchronized void markSuccess(HeartbeatStateMachine machine) {
        failedCount = 1;
        machine.changeState(HeartbeatStateMachine.INIT_STATE);
    }
}
