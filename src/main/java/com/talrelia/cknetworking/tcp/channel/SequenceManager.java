/*
 * Process-wide counter, created lazily through the holder class, that numbers protocols marked for
 * auto sequencing. A protocol is numbered only while its sequence is 0, so sending it again keeps
 * its first number.
 */
package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.protocol.SequenceProtocol;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers outgoing protocols once, so a resent request keeps the sequence its response echoes.
 */
public class SequenceManager {
    private final AtomicInteger lastSequence = new AtomicInteger();

    private static final class Holder {
        static final SequenceManager INSTANCE = new SequenceManager();
    }

    public static SequenceManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addSeqIfNeed(SequenceProtocol protocol) {
        if (protocol.isNeedGenSequenceAuto() && protocol.getSequence() == 0) {
            int sequence;
            do {
                sequence = lastSequence.incrementAndGet();
            } while (sequence == 0);
            protocol.setSequence(sequence);
        }
    }
}
