/*
 * A mutable record keyed by its fixed userId and streamId. Every flag starts false and changes
 * only through its setter.
 */
package org.jaltavia.sdk.model.output;

/**
 * A member's stream as the adapter sees it: what it carries, what is muted, and whether it is
 * live.
 */
public class BRTCStream {
    private final String userId;
    private final String streamId;
    private boolean hasAudio;
    private boolean hasVideo;
    private boolean muteAudio;
    private boolean muteVideo;
    /**
     * living is independent of the mute flags: a stream can be live with both tracks muted.
     */
    private boolean living;

    public BRTCStream(String userId, String streamId) {
        this.userId = userId;
        this.streamId = streamId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Records what the stream carries, apart from the mute flags, which say what is currently held
     * back.
     */
    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isMuteAudio() {
        return muteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public boolean isMuteVideo() {
        return muteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        this.muteVideo = muteVideo;
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }
}
