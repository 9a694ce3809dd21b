package com.unicom.xiaowo.login.network;

import java.net.InetAddress;
import java.net.URL;

/**
 * Host of a URL and its IPv4 address in the int form that requestRouteToHost takes.
 */
final class HostResolver {

    private HostResolver() {
    }

    /**
     * The host of a URL, or null when the text is not a URL.
     */
    static String resolveHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            // Any parse failure, null text included, gives null.
            return null;
        }
    }

    /**
     * The host's IPv4 address with its first byte lowest, or -1 when it does not resolve to one.
     */
    static int toAddress(String host) {
        try {
            byte[] address = InetAddress.getByName(host).getAddress();
            // An IPv6 address gives -1, since the int form holds only IPv4.
            if (address.length != 4) {
                return -1;
            }
            return ((address[3] & 0xff) << 24) | ((address[2] & 0xff) << 16) | ((address[1] & 0xff) << 8) | (address[0] & 0xff);
        } catch (Exception e) {
            return -1;
        }
    }
}
