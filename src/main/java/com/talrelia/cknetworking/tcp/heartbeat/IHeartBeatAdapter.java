package com.talrelia.cknetworking.tcp.heartbeat;

import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;

public interface IHeartBeatAdapter {
    /**
     * Builds the protocol that is sent as one beat.
     */
    Protocol createHeartBearProtocol();

    /**
     * The heartbeat period while in the given state.
     */
    long getStepMilliseconds(IHeartbeatState state);
}
