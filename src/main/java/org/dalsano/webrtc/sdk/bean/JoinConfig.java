/*
 * Settings for joining a room, made with its Builder. joinRoom reads only the room id and user id
 * through the getters. The numeric fields stay 0 and the strings null when their setter is not
 * called.
 */
package org.dalsano.webrtc.sdk.bean;

public class JoinConfig {
    private String roomId;
    private String userId;
    private String platform;
    private String version;
    private String customInfo;
    private int videoLoss;
    private int audioLoss;
    private int videoFrameRate;
    private int videoInterval;
    private int audioInterval;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        /**
         * The builder fills one instance and create returns that same object, so setters called
         * afterwards change a config already handed out.
         */
        private final JoinConfig config = new JoinConfig();

        /**
         * Each setter returns the builder so calls can be chained; a setter called twice keeps the
         * last value.
         */
        public Builder setRoomId(String roomId) {
            config.roomId = roomId;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setPlatform(String platform) {
            config.platform = platform;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }

        public Builder setCustomInfo(String customInfo) {
            config.customInfo = customInfo;
            return this;
        }

        public Builder setVideoLoss(int videoLoss) {
            config.videoLoss = videoLoss;
            return this;
        }

        public Builder setAudioLoss(int audioLoss) {
            config.audioLoss = audioLoss;
            return this;
        }

        public Builder setVideoFrameRate(int videoFrameRate) {
            config.videoFrameRate = videoFrameRate;
            return this;
        }

        public Builder setVideoInterval(int videoInterval) {
            config.videoInterval = videoInterval;
            return this;
        }

        public Builder setAudioInterval(int audioInterval) {
            config.audioInterval = audioInterval;
            return this;
        }

        /**
         * Checks nothing; a missing room id is only found when joinRoom reads it.
         */
        public JoinConfig create() {
            return config;
        }
    }
}
