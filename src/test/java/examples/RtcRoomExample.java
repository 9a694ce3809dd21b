package examples;

import android.app.Application;
import android.content.Context;

import org.dalsano.webrtc.sdk.VloudClient;
import org.jaltavia.sdk.Constant;
import org.jaltavia.sdk.RtcRoom;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCBeautyManagerImpl;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Example (README): two users join one room on the stand-in engine through BRTCFactory; the
 * teacher publishes and mutes, the pupil shows the teacher's video; volume evaluation, beauty,
 * statistics and the camera switch run; both leave. Each event IBRTCEventHandler receives is
 * printed with the user's name.
 */
@RunWith(RobolectricTestRunner.class)
// A library test: a plain Application, not the app's, whose start brings up the X5 web SDK.
@Config(application = Application.class)
public class RtcRoomExample {

    @Test
    public void run() {
        // Grants the camera and microphone and adds the two cameras before any engine is made.
        Context context = RtcRoom.device();
        RtcRoom teacher = new RtcRoom("teacher", "lesson-7", 1001, "token-1001");
        RtcRoom pupil = new RtcRoom("pupil", "lesson-7", 1002, "token-1002");

        // Each join is awaited before the next, so the teacher is in the room when the pupil
        // arrives and hears uid 1002 join.
        teacher.rtc.joinRoom(teacher.config);
        teacher.await("onJoinedRoom");
        pupil.rtc.joinRoom(pupil.config);
        pupil.await("onJoinedRoom");
        teacher.await("onUserJoined lesson-7 1002");

        // The encoder config comes before the preview and the unmutes that start publishing.
        teacher.rtc.setVideoEncoderConfiguration(new BRTCSendVideoConfig());
        teacher.rtc.startLocalPreview(new BRTCAdaptCanvas(context));
        teacher.rtc.muteLocalAudioStream(false);
        teacher.rtc.muteLocalVideoStream(false);
        // The pupil sees the teacher's video only once video is unmuted.
        pupil.await("onUserVideoAvailable 1001 true");
        // The remote view is started only after the video is announced.
        pupil.rtc.startRemoteView(1001, new BRTCAdaptCanvas(context));

        teacher.rtc.enableAudioVolumeEvaluation(300);
        pupil.rtc.enableAudioVolumeEvaluation(300);
        // Only the teacher's first volume report is awaited.
        teacher.await("onUserVoiceVolume");

        BRTCBeautyManagerImpl beauty = new BRTCBeautyManagerImpl();
        beauty.setBRTCAdapter(teacher.rtc);
        beauty.setEnabled(true);
        beauty.setBeautyLevel(0.6f);
        // The adapter passes its settings to the engine's shared beauty manager, which VloudClient
        // hands out.
        System.out.println("beauty: enabled " + VloudClient.getVloudBeautyManager().isEnabled()
                + ", level " + VloudClient.getVloudBeautyManager().getBeautyLevel());

        // The default BRTCSendVideoConfig gives a local stream of 640x360, the format
        // RtcRoom.describe writes.
        teacher.await(e -> e.startsWith("onStatistics local 640x360"));
        // The pupil sees uid 1001 at the same size in its remote statistics.
        pupil.await(e -> e.startsWith("onStatistics") && e.contains("1001:640x360"));

        teacher.rtc.switchCamera();
        System.out.println("after the switch: torch " + teacher.rtc.isCameraTorchSupported()
                + ", zoom " + teacher.rtc.isCameraZoomSupported());

        // Muting video alone must reach the pupil as video unavailable.
        teacher.rtc.muteLocalVideoStream(true);
        pupil.await("onUserVideoAvailable 1001 false");
        teacher.rtc.muteLocalAudioStream(true);

        // The pupil leaves first so the teacher is still in the room to hear it; the teacher's own
        // leave then reports Quit.
        pupil.rtc.leaveRoom();
        teacher.await("onUserLeave lesson-7 1002");
        teacher.rtc.leaveRoom();
        teacher.await("onLeaveRoom " + Constant.BRTCUserOfflineReason.BRtcUserOfflineReasonQuit);
        // Destroy comes after each leave.
        teacher.rtc.destroy();
        pupil.rtc.destroy();
    }
}
