/*
 * Extends the public room config with internal connection, signing, frame-rate and loss/interval
 * fields. The constructor copies only the five base values and leaves every extra field at null or
 * 0 for the caller to fill.
 */
package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.model.input.BRTCConfig;

public class BRTCInternalConfig extends BRTCConfig {

    public String uri;
    public String token;
    public String callId;
    public String userAppId;
    public String userSign;

    public int tAppId;
    public int videoFrameRate;

    public int videoLoss;
    public int audioLoss;
    public int videoInterval;
    public int audioInterval;

    BRTCInternalConfig(BRTCConfig config) {
        super(config.appId, config.roomId, config.user, config.sign, config.context);
    }

}
