/*
 * Holds one call id, fixed at construction and read through getCallId.
 */
package org.dalsano.webrtc.sdk.bean;

public class VloudRoomInfo {
    private final String callId;

    public VloudRoomInfo(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }
}
