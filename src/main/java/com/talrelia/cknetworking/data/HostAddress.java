/*
 * Immutable value that pairs a host string with a port. Two instances are equal when both parts
 * match, and two null hosts count as equal. hashCode is built from the same two fields.
 */
package com.talrelia.cknetworking.data;

import android.text.TextUtils;

/**
 * The TCP server's host and port; empty while no host or port is set.
 */
public class HostAddress {
    private final String ip;
    private final int port;

    public HostAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean isEmpty() {
        // A port of 0 or below makes the address empty even when the host is set.
        return TextUtils.isEmpty(ip) || port <= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HostAddress)) return false;
        HostAddress other = (HostAddress) o;
        return port == other.port && TextUtils.equals(ip, other.ip);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null host hashes as 0, so equal addresses get equal codes.
        return (ip == null ? 0 : ip.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
