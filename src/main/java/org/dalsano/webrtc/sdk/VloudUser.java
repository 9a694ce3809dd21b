package org.dalsano.webrtc.sdk;

/**
 * A room member as another member sees it, with the streams it publishes.
 */
public class VloudUser {
    private final String userId;
    private final VloudStream[] streams;

    VloudUser(String userId, VloudStream[] streams) {
        this.userId = userId;
        this.streams = streams;
    }

    public String getUserId() {
        return userId;
    }

    public VloudStream[] getStreams() {
        // Returns the held array itself; changes by one caller are seen by all.
        return streams;
    }
}
