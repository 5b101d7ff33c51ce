/*
 * Heartbeat states; each reacts to a missed or answered beat, possibly switching the machine.
 */
package com.talrelia.cknetworking.tcp.heartbeat.state;

public interface IHeartbeatState {
    void markFailed(HeartbeatStateMachine machine);

    void markSuccess(HeartbeatStateMachine machine);
}
