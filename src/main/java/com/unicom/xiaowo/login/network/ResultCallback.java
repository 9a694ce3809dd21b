package com.unicom.xiaowo.login.network;

import android.net.Network;

/**
 * Result of NetworkManager.requestNetwork: the cellular network when it came up, or false and null.
 */
public interface ResultCallback {
    /**
     * Test available before touching network, since the false case always comes with a null
     * network.
     */
    void onResult(boolean available, Network network);
}
