/*
 * Fixed register settings: requests come from ProtocolFactory, and only one attempt is allowed.
 * ChannelRegister waits 5000 ms for a reply before reporting failure.
 */
package com.talrelia.cknetworking.tcp.register;

import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolFactory;

public class RegisterAdapter implements IRegisterAdapter {
    @Override
    public Protocol createRegisterProtocol() {
        return ProtocolFactory.createRegister();
    }

    @Override
    public int getMaxTryCount() {
        return 1;
    }

    @Override
    public long getRetryMilliseconds() {
        return 5000L;
    }
}
