package org.jaltavia.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The system audio mode, route and playout volume. Volumes are 0-100 of the stream's range; the
 * voice-call stream plays in communication mode and on the earpiece, the music stream otherwise.
 */
public class AudioModeManger {

    private final AudioManager audioManager;
    /**
     * Until setSystemVoiceMode runs, volumes use the voice-call stream.
     */
    private int streamType = AudioManager.STREAM_VOICE_CALL;

    public AudioModeManger(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setSpeakerPhoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public void setSystemVoiceMode(int mode) {
        audioManager.setMode(mode);
        // Any mode other than MODE_IN_COMMUNICATION moves the volume to the music stream.
        streamType = mode == AudioManager.MODE_IN_COMMUNICATION ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }

    public int getSpeakerVolume(boolean isSpeakerOn) {
        // With the speaker off, the voice-call stream is read whatever the mode is.
        int stream = isSpeakerOn ? streamType : AudioManager.STREAM_VOICE_CALL;
        // Integer division rounds down: a volume of 5 out of 7 gives 71.
        return audioManager.getStreamVolume(stream) * 100 / audioManager.getStreamMaxVolume(stream);
    }

    public void setSpeakerVolume(int volume) {
        int max = audioManager.getStreamMaxVolume(streamType);
        // Rounds to the nearest step: 50 with a max of 15 gives 7.5, which rounds to 8. Flag 0
        // shows no system volume UI.
        audioManager.setStreamVolume(streamType, Math.round(volume * max / 100f), 0);
    }
}
