/*
 * Supplies the heartbeat payload from ProtocolFactory and chooses the period by state.
 * HEARTBEAT_ABNORMAL_SHORT_STEP applies only in the abnormal state.
 */
package com.talrelia.cknetworking.tcp.heartbeat;

import com.talrelia.cknetworking.config.SocketConfig;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolFactory;
import com.talrelia.cknetworking.tcp.heartbeat.state.HeartbeatStateMachine;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;

/**
 * Beats every 60 s while answered, every 10 s once a beat went unanswered.
 */
public class HeartBeatAdapter implements IHeartBeatAdapter {
    @Override
    public Protocol createHeartBearProtocol() {
        return ProtocolFactory.createHeartbeat();
    }

    @Override
    public long getStepMilliseconds(IHeartbeatState state) {
        if (HeartbeatStateMachine.ABNORMAL_STATE.equals(state)) {
            return SocketConfig.HEARTBEAT_ABNORMAL_SHORT_STEP;
        }
        // Every other state, including init and failed, uses HEARTBEAT_SHORT_STEP.
        return SocketConfig.HEARTBEAT_SHORT_STEP;
    }
}
