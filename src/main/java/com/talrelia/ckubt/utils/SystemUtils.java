/*
 * Scans the network interfaces in the order the platform lists them and returns the first address
 * that is IPv4 and not loopback. Which interface wins depends on that order.
 */
package com.talrelia.ckubt.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** The device's own IPv4 address (first non-loopback interface), "" when it has none. */
public final class SystemUtils {

    private SystemUtils() {}

    public static String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces
        }
        // An empty string covers both no match and a failed scan;
        // NetworkInterface.getNetworkInterfaces can return null, which makes Collections.list
        // throw the NullPointerException caught above.
        return "";
    }
}
