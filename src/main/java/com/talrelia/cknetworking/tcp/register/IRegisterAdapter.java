/*
 * Supplies the register payload, its maximum attempt count and retry interval.
 */
package com.talrelia.cknetworking.tcp.register;

import com.talrelia.cknetworking.protocol.Protocol;

public interface IRegisterAdapter {
    Protocol createRegisterProtocol();

    int getMaxTryCount();

    long getRetryMilliseconds();
}
