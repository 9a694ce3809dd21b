/*
 * Pairs one user's id, in string form, with that user's level.
 */
package org.jaltavia.sdk.model.output;

public class BRTCVolumeInfo {
    public String userId;
    /**
     * 0-100.
     */
    public int volume;

    public BRTCVolumeInfo(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }
}
