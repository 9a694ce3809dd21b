/*
 * Integration tests of the BoomRTC adapter over the Vloud engine under Robolectric. Each test uses
 * one or more RtcRoom members and asserts on the text events they record. setUp prepares
 * permissions and cameras. member and join create users and track them in members. tearDown makes
 * each tracked member leave, waits for onLeaveRoom, then destroys it. publish sets the default
 * encoder config and unmutes audio, then video, which makes a user's media visible to others. Some
 * tests check helpers directly: the error code mapping, the volume level computation, and the
 * beauty manager of a LiteAV engine set up through reflection.
 */
package org.jaltavia.sdk.adapter.boomcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.FrameLayout;

import com.belmenex.zhaimeishu.Wait;
import com.tencent.liteav.beauty.TXBeautyManager;

import java.util.ArrayList;
import java.util.List;

import org.dalsano.webrtc.sdk.VloudBeautyManager;
import org.dalsano.webrtc.sdk.VloudClient;
import org.dalsano.webrtc.sdk.VloudClientObserver;
import org.dalsano.webrtc.sdk.VloudViewRenderer;
import org.dalsano.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.sdk.Constant;
import org.jaltavia.sdk.RtcRoom;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCBeautyManagerImpl;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.utils.TransErrorCode;
import org.jaltavia.sdk.utils.VolumeUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

@RunWith(RobolectricTestRunner.class)
// A library test: a plain Application, not the app's, whose start brings up the X5 web SDK.
@Config(application = Application.class)
public class BoomRtcTest {

    /**
     * Holds every member made by member() or added by hand; tearDown works through this list in
     * order.
     */
    private final List<RtcRoom> members = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        // Runs before any engine is created, so the granted permissions and the cameras exist when
        // members join.
        context = RtcRoom.device();
    }

    @After
    public void tearDown() {
        for (RtcRoom member : members) {
            // Clearing first makes the await below need this leave's onLeaveRoom, not one already
            // heard in tests that leave on their own.
            member.clear();
            member.rtc.leaveRoom();
            member.await("onLeaveRoom");
            member.rtc.destroy();
        }
    }

    /**
     * Starts a join without waiting for it, so a test can watch a join that fails; join() below
     * adds the wait.
     */
    private RtcRoom member(String room, int uid, String token) {
        RtcRoom member = new RtcRoom("user " + uid, room, uid, token);
        members.add(member);
        member.rtc.joinRoom(member.config);
        return member;
    }

    private RtcRoom join(String room, int uid) {
        RtcRoom member = member(room, uid, "token-" + uid);
        // Waits for this user's own join event, which names the room and uid, e.g. "onJoinedRoom
        // join 1".
        member.await("onJoinedRoom " + room + " " + uid);
        return member;
    }

    private static void publish(RtcRoom member) {
        // Sets the encoder config before unmuting; with the default config, the statistics tests
        // expect 640x360 at 15 fps.
        member.rtc.setVideoEncoderConfiguration(new BRTCSendVideoConfig());
        member.rtc.muteLocalAudioStream(false);
        member.rtc.muteLocalVideoStream(false);
    }

    @Test
    public void aSecondUserIsSeenJoiningAndLeaving() {
        RtcRoom first = join("join", 1);
        RtcRoom second = join("join", 2);
        first.await("onUserJoined join 2");
        second.await("onUserJoined join 1");
        // A user in another room: the assertion at the end checks that the first user never hears
        // this join.
        join("join-elsewhere", 3);

        second.rtc.leaveRoom();

        // A voluntary leave is reported with BRtcUserOfflineReasonQuit both to the user who stays
        // and to the one who leaves.
        first.await("onUserLeave join 2 BRtcUserOfflineReasonQuit");
        second.await("onLeaveRoom BRtcUserOfflineReasonQuit");
        assertFalse(first.heard("onUserJoined join 3"));
    }

    @Test
    public void publishedMediaReachesTheOtherUserAndMutesFollow() {
        RtcRoom teacher = join("publish", 1);
        RtcRoom pupil = join("publish", 2);

        publish(teacher);
        teacher.await("onSendFirstLocalAudioFrame 1");
        pupil.await("onUserVideoAvailable 1 true");
        pupil.await("onUserAudioAvailable 1 true");
        // Clearing before the mute makes the next await need a fresh "false" event.
        pupil.clear();
        teacher.rtc.muteLocalVideoStream(true);

        pupil.await("onUserVideoAvailable 1 false");
        // The list was cleared before the mute, so this audio event was sent again along with the
        // video change; audio stays reported as available.
        assertTrue(pupil.heard("onUserAudioAvailable 1 true"));
        RtcRoom latecomer = join("publish", 3);
        // A user who joins after the mute is told that audio is available and never that video is.
        latecomer.await("onUserAudioAvailable 1 true");
        assertFalse(latecomer.heard("onUserVideoAvailable 1 true"));
    }

    @Test
    public void unmutingWithoutThePermissionIsRefused() {
        RtcRoom teacher = join("purview", 1);
        Application app = (Application) context;
        // Permissions are denied only after the join succeeds, so the failures come from the
        // unmute calls, each reported as its own onError code.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        teacher.rtc.muteLocalAudioStream(false);
        teacher.rtc.muteLocalVideoStream(false);

        teacher.await("onError " + Constant.ErrorCode.BRTC_ERROR_PURVIEW_NO_AUDIO_PERMISSION);
        teacher.await("onError " + Constant.ErrorCode.BRTC_ERROR_PURVIEW_NO_VIDEO_PERMISSION);
    }

    @Test
    public void remoteViewShowsTheChosenLayerUntilMuted() {
        RtcRoom teacher = join("view", 1);
        RtcRoom pupil = join("view", 2);
        BRTCSendVideoConfig small = new BRTCSendVideoConfig();
        small.resolution = new BRTCSendVideoConfig.Resolution(320, 180);
        // The small stream is set to 320x180 before publishing.
        teacher.rtc.enableEncSmallVideoStream(true, small);
        publish(teacher);
        pupil.await("onUserVideoAvailable 1 true");
        BRTCAdaptCanvas canvas = new BRTCAdaptCanvas(context);

        pupil.rtc.startRemoteView(1, canvas);
        // The Sub stream type shows as 320x180 at 15 fps in the pupil's statistics for user 1; Big
        // then shows the 640x360 default, and muting the remote video drops it to 0x0@0.
        pupil.rtc.setRemoteVideoStreamType(1, Constant.BRTCVideoStreamType.BRTCVideoStreamTypeSub);

        FrameLayout frame = (FrameLayout) canvas.getView();
        // startRemoteView is expected to put exactly one VloudViewRenderer into the canvas's
        // FrameLayout.
        Wait.until(() -> frame.getChildCount() == 1 && frame.getChildAt(0) instanceof VloudViewRenderer);
        pupil.await(e -> e.startsWith("onStatistics") && e.contains(" 1:320x180@15"));
        pupil.rtc.setRemoteVideoStreamType(1, Constant.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
        // Clearing after each switch makes the await need a statistics line from after the switch,
        // since older lines would match too.
        pupil.clear();
        pupil.await(e -> e.startsWith("onStatistics") && e.contains(" 1:640x360@15"));
        pupil.rtc.muteRemoteVideoStream(1, true);
        pupil.clear();
        pupil.await(e -> e.startsWith("onStatistics") && e.contains(" 1:0x0@0"));
    }

    @Test
    public void localPreviewRendersAndSnapshotsTheCamera() {
        RtcRoom teacher = join("preview", 1);
        teacher.rtc.setVideoEncoderConfiguration(new BRTCSendVideoConfig());
        teacher.rtc.startLocalPreview(new BRTCAdaptCanvas(context));
        // The first rendered frame reports uid 1 and the default 640x360 size.
        teacher.await("onFirstVideoFrameRendered 1 640 360");
        List<Integer> snapshots = new java.util.concurrent.CopyOnWriteArrayList<>();

        // The callback records -1 for a null bitmap, so the assertion that the list is [1] checks
        // both the uid and that a bitmap came back.
        teacher.rtc.snapShotVideo(1, (uid, bitmap) -> snapshots.add(bitmap == null ? -1 : uid));

        Wait.until(() -> !snapshots.isEmpty());
        assertEquals(List.of(1), snapshots);
    }

    @Test
    public void statisticsReportTheLocalStream() {
        RtcRoom teacher = join("statistics", 1);
        publish(teacher);

        // No one else is in the room, so the remote part of the line is empty.
        teacher.await("onStatistics local 640x360@15 remote");
    }

    @Test
    public void volumeEvaluationReportsEveryUserOfTheRoom() {
        RtcRoom teacher = join("volume", 1);
        join("volume", 2);
        teacher.await("onUserJoined volume 2");
        publish(teacher);

        teacher.rtc.enableAudioVolumeEvaluation(50);

        // describe turns the volume list into "1:0 2:0", and the last argument prints as 0; both
        // users are silent at this point.
        teacher.await("onUserVoiceVolume 1:0 2:0 0");
        // Index 1 is the second user, because join adds members in order.
        members.get(1).rtc.leaveRoom();
        teacher.await("onUserLeave volume 2");
        teacher.clear();
        // After the second user has left and the list has been cleared, the reports name only user
        // 1.
        teacher.await("onUserVoiceVolume 1:0 0");
    }

    @Test
    public void callsWithoutALocalStreamLeaveTheEngineWorking() {
        RtcRoom teacher = new RtcRoom("teacher", "early", 1, "token-1");
        members.add(teacher);
        // The mute comes before joinRoom, while the engine has no local stream yet; the join must
        // still succeed.
        teacher.rtc.muteLocalVideoStream(true);
        teacher.rtc.joinRoom(teacher.config);
        teacher.await("onJoinedRoom early 1");

        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // With both cameras from device() removed, the preview fails with onError -1, and leaving
        // still completes afterwards.
        shadowOf(cameras).removeCamera("0");
        shadowOf(cameras).removeCamera("1");
        teacher.rtc.startLocalPreview(new BRTCAdaptCanvas(context));
        teacher.await("onError -1");
        teacher.rtc.leaveRoom();
        teacher.await("onLeaveRoom");
    }

    @Test
    public void withoutAVideoConfigTheCameraStreamIsMadeFromTheDefault() {
        // A camera that only the Camera API serves, with the preview sizes that it reports.
        CameraCharacteristics legacy = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(legacy).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("2", legacy);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Legacy camera 2 is served through the Camera API, which needs a CameraInfo at index 0 to
        // open.
        ShadowCamera.addCameraInfo(0, front);
        RtcRoom teacher = join("default", 1);
        RtcRoom pupil = join("default", 2);

        // Unlike publish, no encoder config is set here; preview and unmuting alone must still
        // make the media visible to the pupil.
        teacher.rtc.startLocalPreview(new BRTCAdaptCanvas(context));
        teacher.rtc.muteLocalVideoStream(false);
        teacher.rtc.muteLocalAudioStream(false);

        pupil.await("onUserVideoAvailable 1 true");
        pupil.await("onUserAudioAvailable 1 true");
    }

    @Test
    public void beautyReachesTheEngine() {
        RtcRoom teacher = join("beauty", 1);
        BRTCBeautyManagerImpl beauty = new BRTCBeautyManagerImpl();
        VloudBeautyManager engine = VloudClient.getVloudBeautyManager();

        // Linking the adapter sends the settings to the Vloud engine's shared manager, where 1.5
        // arrives clamped to 1 and 0.4 arrives unchanged.
        beauty.setBRTCAdapter(teacher.rtc);
        beauty.setEnabled(true);
        beauty.setBeautyLevel(1.5f);
        beauty.setBrightLevel(0.4f);

        assertTrue(engine.isEnabled());
        assertEquals(1f, engine.getBeautyLevel(), 0f);
        assertEquals(0.4f, engine.getBrightLevel(), 0f);
        beauty.setEnabled(false);
        assertFalse(engine.isEnabled());
    }

    @Test
    public void theLiteAvEngineGetsLevelsOnlyWhileBeautyIsOnAndAtMostNine() throws Exception {
        List<String> levels = new ArrayList<>();
        TXBeautyManager liteAv = (TXBeautyManager) java.lang.reflect.Proxy.newProxyInstance(TXBeautyManager.class.getClassLoader(),
                new Class<?>[]{TXBeautyManager.class}, (proxy, method, args) -> {
                    // Each call on the proxy records its method name and first argument, so the
                    // list shows exactly what the LiteAV manager received.
                    levels.add(method.getName() + " " + args[0]);
                    return null;
                });
        BRTCBeautyManagerImpl beauty = new BRTCBeautyManagerImpl();
        beauty.setBeautyLevel(1f);
        // The manager as setBRTCAdapter leaves it for a LiteAV adapter, whose engine is not part
        // of this library.
        java.lang.reflect.Field engine = BRTCBeautyManagerImpl.class.getDeclaredField("engineType");
        engine.setAccessible(true);
        engine.set(beauty, org.jaltavia.sdk.factory.BRTCFactory.Engine.TXRTC);
        java.lang.reflect.Field manager = BRTCBeautyManagerImpl.class.getDeclaredField("txBeautyManager");
        manager.setAccessible(true);
        manager.set(beauty, liteAv);

        // Enabling sends the stored level of 1.0 as 9.0 on the LiteAV scale.
        beauty.setEnabled(true);
        assertTrue(levels.toString(), levels.contains("setBeautyLevel 9.0"));
        beauty.setEnabled(false);
        levels.clear();
        beauty.setBeautyLevel(0.5f);
        beauty.setBrightLevel(0.5f);
        // While beauty is off, each level setter sends 0 instead of the given value; the bright
        // level goes to setWhitenessLevel.
        assertEquals(List.of("setBeautyLevel 0.0", "setWhitenessLevel 0.0"), levels);
    }

    @Test
    public void screenShareAsksForTheScreenThenGoesBackToTheCamera() {
        RtcRoom teacher = join("screen", 1);
        RtcRoom pupil = join("screen", 2);
        publish(teacher);
        pupil.await("onUserVideoAvailable 1 true");
        Application app = (Application) context;

        // With a null first argument, starting capture launches a permission activity. The test
        // captures that intent, builds the activity, and answers the request that activity starts
        // with RESULT_OK.
        teacher.rtc.startScreenCapture(null, new BRTCScreenShareConfig());
        Intent[] request = new Intent[1];
        // The assignment inside the condition keeps the intent once the poll finds it.
        Wait.until(() -> (request[0] = shadowOf(app).getNextStartedActivity()) != null);
        Activity permission = Robolectric.buildActivity(BRTCScreenCapture.PermissionActivity.class, request[0]).setup().get();
        pupil.clear();
        shadowOf(permission).receiveResult(shadowOf(permission).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());

        teacher.await("onScreenCaptureStarted");
        // Switching to the screen announces the video as available again; stopping the capture
        // does the same when the camera comes back.
        pupil.await("onUserVideoAvailable 1 true");
        pupil.clear();
        teacher.rtc.stopScreenCapture();
        teacher.await("onScreenCaptureStopped 0");
        pupil.await("onUserVideoAvailable 1 true");
    }

    @Test
    public void screenShareAskedForBeforeJoiningIsSharedOnceTheStreamIsMade() {
        RtcRoom teacher = new RtcRoom("teacher", "early-screen", 1, "token-1");
        members.add(teacher);
        Application app = (Application) context;
        // Capture starts before joinRoom and must begin at once; the share is expected to carry
        // over to the stream that publish makes later.
        teacher.rtc.startScreenCapture(null, new BRTCScreenShareConfig());
        Intent[] request = new Intent[1];
        Wait.until(() -> (request[0] = shadowOf(app).getNextStartedActivity()) != null);
        Activity permission = Robolectric.buildActivity(BRTCScreenCapture.PermissionActivity.class, request[0]).setup().get();
        shadowOf(permission).receiveResult(shadowOf(permission).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        teacher.await("onScreenCaptureStarted");

        teacher.rtc.joinRoom(teacher.config);
        RtcRoom pupil = join("early-screen", 2);
        publish(teacher);
        pupil.await("onUserVideoAvailable 1 true");
        pupil.clear();
        teacher.rtc.stopScreenCapture();
        // Stopping after the room stream exists is again heard by the pupil as video available.
        pupil.await("onUserVideoAvailable 1 true");
    }

    @Test
    public void audioRouteAndVolumes() {
        RtcRoom teacher = join("audio", 1);
        publish(teacher);
        teacher.await("onSendFirstLocalAudioFrame 1");
        android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        teacher.rtc.setSystemVolumeType(Constant.BRTCSystemVolumeType.BRTCSystemVolumeTypeMedia);
        // With the media volume type and the speakerphone route, the audio mode stays MODE_NORMAL
        // and the speaker is on.
        teacher.rtc.setAudioRoute(Constant.BRTCAudioRouteMode.BRTCAudioModeSpeakerphone);
        teacher.rtc.setAudioPlayoutVolume(60);
        teacher.rtc.setAudioCaptureVolume(80);

        assertEquals(android.media.AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(60, teacher.rtc.getAudioPlayoutVolume());
        // Playout volume is a percentage of the music stream's maximum, truncated by integer
        // division; a maximum of 15, for example, gives 60 * 15 / 100 = 9.
        assertEquals(60 * audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC) / 100,
                audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        assertEquals(80, teacher.rtc.getAudioCaptureVolume());
    }

    @Test
    public void theEngineLogGoesToTheLogPath() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("brtc-log").toFile();
        RtcRoom teacher = new RtcRoom("teacher", "log", 1, "token-1");
        members.add(teacher);

        // Log lines are JSON carrying an "action" field, and the first file is log_0.txt; the
        // second setLogPath call below is expected to create log_1.txt.
        teacher.rtc.setLogPath(dir.getPath(), 2, Constant.BRTCLogLevel.BRTCLogLevelInfo);
        teacher.rtc.joinRoom(teacher.config);
        teacher.await("onJoinedRoom");

        java.io.File log = new java.io.File(dir, "log_0.txt");
        // The read is retried, since the file may not exist yet or may not hold the line yet; an
        // IOException counts as not yet.
        Wait.until(() -> {
            try {
                return new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("\"action\":\"joinRoom\"");
            } catch (java.io.IOException e) {
                return false;
            }
        });
        teacher.rtc.setLogPath(dir.getPath(), 2, Constant.BRTCLogLevel.BRTCLogLevelNone);
        assertTrue(new java.io.File(dir, "log_1.txt").exists());
    }

    @Test
    public void onlyNumericIdsThatFitAnIntAreUsers() {
        RtcRoom teacher = join("ids", 1);
        // Only "3" should become a user: "guest" is not numeric, and 99999999999 is larger than
        // Integer.MAX_VALUE, 2147483647.
        for (String id : new String[] {"guest", "99999999999", "3"}) {
            // These raw Vloud clients join the teacher's room directly, without the adapter, and
            // they are not in members.
            VloudClient client = VloudClient.create(null, new VloudClientObserver() {
            });
            client.joinRoom(new JoinConfig.Builder().setRoomId(teacher.config.roomId).setUserId(id).create(), "token");
        }

        teacher.await("onUserJoined ids 3");
        // Counted after user 3 has been seen: the other two ids gave no join event.
        assertEquals(1, teacher.events.stream().filter(e -> e.startsWith("onUserJoined")).count());
    }

    @Test
    public void refusedJoinsBecomeBrtcErrors() {
        // An empty token makes the join fail with BRTC_ERROR_INVALID_USER_TOKEN.
        RtcRoom stranger = member("errors", 1, "");

        stranger.await("onError " + Constant.ErrorCode.BRTC_ERROR_INVALID_USER_TOKEN);
        // 1002 and 1003 map to their own codes; a code with no mapping, such as 500, becomes
        // BRTC_ERROR_UNKNOWN.
        assertEquals(Constant.ErrorCode.BRTC_ERROR_INVALID_USER, TransErrorCode.TranErrorCodeFromFailedCode(1002));
        assertEquals(Constant.ErrorCode.BRTC_ERROR_INVALID_ROOM_ID, TransErrorCode.TranErrorCodeFromFailedCode(1003));
        assertEquals(Constant.ErrorCode.BRTC_ERROR_UNKNOWN, TransErrorCode.TranErrorCodeFromFailedCode(500));
    }

    /**
     * Packs 16-bit samples as little-endian bytes and returns a short view in the same byte order,
     * so the samples read back unchanged; no samples give an empty buffer.
     */
    private static ShortBuffer pcm(short... samples) {
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : samples) {
            bytes.putShort(sample);
        }
        bytes.rewind();
        return bytes.asShortBuffer();
    }

    @Test
    public void volumeLevelIsThePeakOverResultLimitFrames() {
        VolumeUtil.VolumeState state = new VolumeUtil.VolumeState();
        // The count grows with each call, and currentLevel changes only when the count reaches
        // resultLimit; then the count goes back to 0.
        state.resultLimit = 3;

        // The peak of this first frame is 16384, half of full scale, and it gives the 50 reported
        // on the third call; the quieter frames after it do not lower it.
        state = VolumeUtil.ComputeLevel(pcm((short) 8192, (short) -16384), 1, state);
        state = VolumeUtil.ComputeLevel(pcm((short) 100), 1, state);
        assertEquals(2, state.count);
        assertEquals(0, state.currentLevel);
        state = VolumeUtil.ComputeLevel(pcm((short) 0), 1, state);
        assertEquals(0, state.count);
        assertEquals(50, state.currentLevel);

        state.resultLimit = 1;
        // With the limit at 1, each call reports at once; Short.MIN_VALUE, at full magnitude,
        // gives 100.
        assertEquals(100, VolumeUtil.ComputeLevel(pcm(Short.MIN_VALUE), 1, state).currentLevel);
        // With 2 as the second argument, the expected 50 means only the 16384 sample counts and
        // the 32767 sample does not.
        assertEquals(50, VolumeUtil.ComputeLevel(pcm((short) 16384, Short.MAX_VALUE), 2, state).currentLevel);
        // An empty frame with a null state gives level 0 and does not throw.
        assertEquals(0, VolumeUtil.ComputeLevel(pcm(), 1, null).currentLevel);
    }
}
