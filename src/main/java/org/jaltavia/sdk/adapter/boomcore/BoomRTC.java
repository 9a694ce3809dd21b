/*
 * Adapts a video-call client library to the ABRTC interface. It joins and leaves rooms, builds,
 * publishes and tears down the local camera or screen stream, and subscribes to remote streams. It
 * also turns client and stream callbacks into IBRTCEventHandler events. Most state changes are
 * posted to the worker `handler`. Canvas setup runs first on `mainHandler` and then hops back to
 * the worker. Remote users live in remoteUidToStream, keyed by integer uid, and the local user
 * lives in localBoomStream. Per-user audio levels are kept in UidToVolumeState, which the local
 * audio sink turns into volume reports. Stream statistics build up under statisticsLock and are
 * flushed every STATISTICS_DELAY ms by a loop that joinRoom starts. Most user-facing actions also
 * send a JSON action message through BRTCDataChannelSendAction.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.Camera2Enumerator;
import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.CameraEnumerator;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.dalsano.webrtc.sdk.VloudBeautyManager;
import org.dalsano.webrtc.sdk.VloudClient;
import org.dalsano.webrtc.sdk.VloudClientImp;
import org.dalsano.webrtc.sdk.VloudClientObserver;
import org.dalsano.webrtc.sdk.VloudDevice;
import org.dalsano.webrtc.sdk.VloudStream;
import org.dalsano.webrtc.sdk.VloudStreamImp;
import org.dalsano.webrtc.sdk.VloudStreamObserver;
import org.dalsano.webrtc.sdk.VloudUser;
import org.dalsano.webrtc.sdk.audio.AudioSink;
import org.dalsano.webrtc.sdk.bean.JoinConfig;
import org.dalsano.webrtc.sdk.bean.VloudRoomInfo;
import org.dalsano.webrtc.sdk.bean.VloudStatsReport;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;
import org.dalsano.webrtc.sdk.util.CpuUtil;
import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.Constant;
import org.jaltavia.sdk.IBRTCEventHandler;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCInternalConfig;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.sdk.adapter.utils.Utils;
import org.jaltavia.sdk.model.input.BRTCConfig;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCRoomInfo;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCStream;
import org.jaltavia.sdk.model.output.BRTCVolumeInfo;
import org.jaltavia.sdk.utils.AudioModeManger;
import org.jaltavia.sdk.utils.TransErrorCode;
import org.jaltavia.sdk.utils.VolumeUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so instances come only from createBoomRTC, which runs init right
 * after construction to build the client and the screen capturer.
 */
public class BoomRTC extends ABRTC {
    private static final String TAG = "BRTC";
    /**
     * Period in milliseconds shared by two things: the self-rescheduling statistics loop in
     * timerStatistics, and the client's own report interval set in init.
     */
    private final static int STATISTICS_DELAY = 2000;

    // 加入时间戳
    public static long joinRoomSendTs = 0;
    /**
     * Handler on mScreenSetupThread. It handles messages 2 and 4 (capture source switch) and 3
     * (screen setup) that reach it through screenCapture.setHandler.
     */
    private Handler mScreenSetupHandler;
    private HandlerThread mScreenSetupThread;
    private VloudClient client;
    private MainThreadProxyEventHandler eventHandler;
    private String roomId;
    private String token;
    /**
     * Whether a "publish" data-channel action was the last one sent. Both local mute methods share
     * it, so only a change of state sends publish or unpublish.
     */
    private boolean isPublished;
    private BRTCScreenCapture screenCapture;
    private ScreenCapturerAndroid screenCapturerAndroid;
    private CameraEnumerator cameraEnumerator;
    private CameraVideoCapturer cameraCapturer;
    private VloudBeautyManager vloudBeautyManager;
    private AudioModeManger audioModeManger;
    /**
     * Client-level callbacks. Most report through eventHandler, the proxy built in setEventHandler
     * around mainHandler. Several of them call leaveRoom, which posts its teardown to the worker
     * thread.
     */
    private VloudClientObserver clientObserver = new VloudClientObserver() {
        @Override
        public void onFailed(int code, String msg) {
            Log.d("Debug", "VideoActivity.onFailed(): code:" + code + "msg: " + msg);
            // The client's failure code is translated to a public error code before it is
            // reported.
            BoomRTC.this.eventHandler.onError(TransErrorCode.TranErrorCodeFromFailedCode(code));

            // Cleared so that the next joinRoom stamps a fresh send time; joinRoom only sets the
            // timestamp while it is 0.
            joinRoomSendTs = 0;
        }

        @Override
        public void onRoomJoined(String roomId, VloudRoomInfo vloudRoomInfo) {
            // The room id is passed through splitRoomId before it reaches the app, and the room
            // info object is a new empty one.
            BoomRTC.this.eventHandler.onJoinedRoom(splitRoomId(roomId), localUser.getUserId(), new BRTCRoomInfo());
            // Every later data-channel message carries this call id through
            // BRTCDataChannelSendAction. Messages sent before the join completes carry whatever
            // value callId held before.
            callId = vloudRoomInfo.getCallId();

            // The joinRoom action carries the time joinRoom stamped as its send time and the
            // current time as its receive time, so the two together span the join.
            BRTCDataChannelSendAction("joinRoom", getJoinOptionsData(), joinRoomSendTs, System.currentTimeMillis(), 1);
            joinRoomSendTs = 0;
        }

        @Override
        public void onParticipantJoin(String roomId, VloudUser user) {
            // Users whose id is not an integer are ignored, because every map here is keyed by the
            // integer uid.
            if (!Utils.isInteger(user.getUserId())) {
                return;
            }
            // Negative uids are dropped as well, so no holder or volume state is ever made for
            // them.
            if (userIdToUid(user.getUserId()) < 0) {
                return;
            }

            // A new holder replaces any existing one for this uid, and the volume state is reset.
            // From now on the local sink's volume report includes this user.
            BRTCBoomStream boomStream = new BRTCBoomStream(user.getUserId());
            remoteUidToStream.put(userIdToUid(user.getUserId()), boomStream);
            UidToVolumeState.put(userIdToUid(user.getUserId()), new VolumeUtil.VolumeState());
            eventHandler.onUserJoined(splitRoomId(roomId), userIdToUid(user.getUserId()));
        }

        @Override
        public void onParticipantLeft(String roomId, VloudUser user) {
            if (!Utils.isInteger(user.getUserId())) {
                return;
            }

            int uid = userIdToUid(user.getUserId());
            BRTCBoomStream stream = getStreamInfo(uid);
            // For the local uid, getStreamInfo returns localBoomStream rather than a map entry.
            // The remove and onUserLeave still run with that uid either way.
            if (stream != null)
                remoteUidToStream.remove(uid);
            UidToVolumeState.remove(uid);
            eventHandler.onUserLeave(splitRoomId(roomId), uid, Constant.BRTCUserOfflineReason.BRtcUserOfflineReasonQuit);

        }


        @Override
        public void onEvicted(String roomId, VloudUser user) {
            if (!Utils.isInteger(user.getUserId())) {
                return;
            }
            // The eviction is reported for any evicted user. Only when the evicted user is the
            // local one does the adapter also leave, with the Evicted reason.
            if (eventHandler != null) {
                BoomRTC.this.eventHandler.onEvicted(roomId, userIdToUid(user.getUserId()));
            }
            if (localUser.getUserId() == userIdToUid(user.getUserId())) {
                leaveRoom(Constant.BRTCUserOfflineReason.BRtcUserOfflineReasonEvicted);
            }
        }

        @Override
        public void onUserRejoined(String roomId, VloudClientImp.UserRejoinedInfo userRejoinedInfo) {

        }

        @Override
        public void onStreamPublished(VloudStream stream) {
            // Stream callbacks use the same integer-id filter as the participant callbacks; the
            // stream is matched to its user by stream.getUserId().
            if (!Utils.isInteger(stream.getUserId())) {
                return;
            }

            int uid = userIdToUid(stream.getUserId());
            BRTCBoomStream boomStream = getStreamInfo(uid);
            // A stream from a user with no holder, for example one never seen in
            // onParticipantJoin, is reported as an unknown error and not subscribed.
            if (boomStream == null) {
                eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_UNKNOWN);
                return;
            }
            //音量
            stream.addSink(new AudioSink() {
                @Override
                public void onData(ByteBuffer byteBuffer, int bitsPerSample, int sampleRate, int channels, int frames) {
                    if (!enableAudioVolume) {
                        return;
                    }
                    // The buffer is rewound and read as little-endian shorts, whatever value
                    // bitsPerSample has.
                    byteBuffer.rewind();
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                    // ComputeLevel takes the previous state for this user and returns the next
                    // one, which is stored back under the same key.
                    VolumeUtil.VolumeState currentVolume = VolumeUtil.ComputeLevel(byteBuffer.asShortBuffer(), 1, UidToVolumeState.get(Integer.parseInt(stream.getUserId())));

                    UidToVolumeState.put(Integer.parseInt(stream.getUserId()), currentVolume);
                }
            });

            // The stream is attached to the holder before subscribe, because subscribe reads it
            // back from the holder and registers streamObserver on it.
            boomStream.setStream(stream);
            subscribe(boomStream);
        }

        @Override
        public void onStreamUnpublished(VloudStream stream) {
            if (!Utils.isInteger(stream.getUserId())) {
                return;
            }

            int uid = userIdToUid(stream.getUserId());
            BRTCBoomStream boomStream = getStreamInfo(uid);
            if (boomStream == null) {
                eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_UNKNOWN);
                return;
            }
            // The holder stays in the map, since the user is still in the room. Only its stream is
            // dropped, so later view calls find the holder but no stream.
            boomStream.setStream(null);
        }

        @Override
        public void onUserList(String roomId, VloudClientImp.UsersPageInfo usersPageInfo) {
            // Users already in the room are replayed through the same join and publish path as
            // live events, so they get holders, volume states and subscriptions too.
            for (VloudUser user : usersPageInfo.users) {
                onParticipantJoin(roomId, user);
                VloudStream[] streams = user.getStreams();
                if (streams != null) {
                    for (VloudStream stream : streams) {
                        onStreamPublished(stream);
                    }
                }
            }

            // Paging continues while index + 1 is below total. For example, total 3 and index 0
            // asks for index 1; at index 2 the condition fails and paging stops.
            if (usersPageInfo.total > usersPageInfo.index + 1) {
                client.getUserList(usersPageInfo.pageSize, usersPageInfo.index + 1);
            }
        }

        @Override
        public void onTokenWillExpire(String roomId, int remainTime) {
            if (eventHandler != null)
                eventHandler.onTokenPrivilegeWillExpire(splitRoomId(roomId), remainTime);
        }

        @Override
        public void onTokenExpire(String roomId) {
            // leaveRoom only posts its work, so the app sees onTokenExpire before the onLeaveRoom
            // that the posted teardown sends.
            leaveRoom(Constant.BRTCUserOfflineReason.BRtcUserOfflineReasonTokenExpire);
            if (eventHandler != null)
                eventHandler.onTokenExpire(splitRoomId(roomId));
        }

        @Override
        public void onRoomClosed(String roomId) {
            leaveRoom(Constant.BRTCUserOfflineReason.BRtcUserOfflineReasonRoomClose);
            if (eventHandler != null)
                eventHandler.onRoomClosed(roomId);
        }

        @Override
        public void onClientStateChanged(int state, String msg) {
            // 暂时不处理
        }

        @Override
        public void onReConnect() {
            // A successful reconnect is reported the same way as a first connect.
            BoomRTC.this.eventHandler.onConnectionChangedToState(Constant.BRTCConnectionStateType.BRTC_CONNECTION_STATE_CONNECTED);
        }

        @Override
        public void onReConnectFailed() {
            // A failed reconnect is reported as RECONNECTING, not FAILED.
            BoomRTC.this.eventHandler.onConnectionChangedToState(Constant.BRTCConnectionStateType.BRTC_CONNECTION_STATE_RECONNECTING);
        }

        @Override
        public void onConnect() {
            BoomRTC.this.eventHandler.onConnectionChangedToState(Constant.BRTCConnectionStateType.BRTC_CONNECTION_STATE_CONNECTED);
        }

        @Override
        public void onConnectFailed(int code, String codeMsg) {
            // A connect failure at once asks the client to reconnect with the stored token, which
            // renewToken keeps current, and then reports FAILED.
            client.reConnect(token, 1000);
            BoomRTC.this.eventHandler.onConnectionChangedToState(Constant.BRTCConnectionStateType.BRTC_CONNECTION_STATE_FAILED);
        }

        @Override
        public void onDisConnect() {
            BoomRTC.this.eventHandler.onConnectionChangedToState(Constant.BRTCConnectionStateType.BRTC_CONNECTION_STATE_DISCONNECTED);
        }

    };
    /**
     * Per-stream callbacks. The observer is registered on the local stream in createLocalStream
     * and on each remote stream in subscribe, so each handler must tell the local uid apart from
     * remote ones.
     */
    private VloudStreamObserver streamObserver = new VloudStreamObserver() {
        @Override
        public void onVideoTrackAdded(VloudStream stream) {
            // The track callbacks pass null for the kind that did not change, so availableAV
            // updates only video or only audio.
            availableAV(stream, true, null);
        }

        @Override
        public void onVideoTrackRemoved(VloudStream stream) {
            availableAV(stream, false, null);
        }

        @Override
        public void onAudioTrackAdded(VloudStream stream) {
            availableAV(stream, null, true);
        }

        @Override
        public void onAudioTrackRemoved(VloudStream stream) {
            availableAV(stream, null, false);
        }

        @Override
        public void onStreamAVStateChange(VloudStream stream, boolean hasVideo, boolean hasAudio) {
            // Callbacks that arrive outside a room, after leaveRoom or before joinRoom, are
            // dropped.
            if (!inRoom) {
                return;
            }
            if (!Utils.isInteger(stream.getUserId())) {
                return;
            }

            int uid = userIdToUid(stream.getUserId());
            // Changes to the local stream's own audio and video are not reported as user
            // availability.
            if (uid == localUser.getUserId()) {
                return;
            }

            BRTCBoomStream boomStream = getStreamInfo(uid);
            if (boomStream == null) {
                eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_UNKNOWN);
                return;
            }
            // Both flags are reported on every change, even when only one of them moved.
            eventHandler.onUserAudioAvailable(uid, hasAudio);
            eventHandler.onUserVideoAvailable(uid, hasVideo);

        }

        @Override
        public void onStreamConnectionChange(VloudStream stream, VloudStreamImp.ConnectionState state) {
            if (!inRoom) {
                return;
            }

            if (!Utils.isInteger(stream.getUserId())) {
                return;
            }

            // Only the Connected state is handled. Other connection states leave the isConnect
            // flag as it is.
            if (state == VloudStreamImp.ConnectionState.Connected) {
                int uid = userIdToUid(stream.getUserId());
                BRTCBoomStream boomStream = getStreamInfo(uid);
                if (boomStream == null) {
                    eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_UNKNOWN);
                    return;
                }

                // isConnect makes the first-frame events below fire once per connection.
                // muteLocalBRtcStreamAV clears it when the local stream is torn down, so a
                // republish fires them again.
                if (boomStream.isConnect()) {
                    return;
                }

                boomStream.setConnect(true);
                // For the local stream, a first-sent event fires for each kind that is not muted.
                // For remote streams only the first audio event fires here; the first video event
                // comes from FirstRenderListener.
                if (uid == localUser.getUserId()) {
                    BRTCStream rtcStream = boomStream.getBRtcStream();
                    if (!rtcStream.isMuteAudio()) {
                        BoomRTC.this.eventHandler.onSendFirstLocalAudioFrame(localUser.getUserId());
                    }
                    if (!rtcStream.isMuteVideo()) {
                        BoomRTC.this.eventHandler.onSendFirstLocalVideoFrame(localUser.getUserId());
                    }
                } else {
                    BRTCStream rtcStream = boomStream.getBRtcStream();
                    if (!rtcStream.isMuteAudio())
                        BoomRTC.this.eventHandler.onFirstRemoteAudioFrame(uid);
                }
            }
        }

        @Override
        public void onStreamReport(VloudStream vloudStream, VloudStatsReport vloudStatsReport) {
            if (!inRoom) {
                return;
            }
            // Reports are only buffered by calculateStatistics; the app receives them on the next
            // timerStatistics run.
            calculateStatistics(vloudStream.getUserId(), vloudStatsReport);
        }
    };
    // TODO: consider using CopyOnWriteMap
    private Map<Integer, BRTCBoomStream> remoteUidToStream;
    /**
     * Last computed audio level state per uid, including the local one. The remote sinks write to
     * it and the local sink reads every entry.
     */
    private Map<Integer, VolumeUtil.VolumeState> UidToVolumeState;
    private BRTCSendVideoConfig videoConfig;
    /**
     * Encoder config for screen capture. setVideoEncoderConfiguration sets it along with
     * videoConfig, and startScreenCapture can replace it.
     */
    private BRTCSendVideoConfig screenConfig; // 可能值为videoConfig
    /**
     * When set, createConfig adds a second, smaller encoding to the local stream. It takes effect
     * only the next time the stream is created.
     */
    private BRTCSendVideoConfig smallVideoConfig;
    /**
     * Null until setAudioEncoderConfiguration runs. The mute methods fill it with a default
     * config, and createConfig falls back to OPUS at 32 when it is null.
     */
    private BRTCSendAudioConfig audioConfig;
    private boolean inRoom = false;
    /**
     * Last route chosen by setAudioRoute. getAudioPlayoutVolume also uses it to pick which volume
     * to read.
     */
    private boolean isSpeakerOn;
    /**
     * Global remote mute flags. They override any per-user unmute in muteRemoteAudioStream and
     * muteRemoteVideoStream.
     */
    private boolean isVideoAllMute = false;
    private boolean isAudioAllMute = false;
    /**
     * Requested per-user remote mute states. The last* maps hold the values for which a subscribe
     * action was last sent, so a repeated request sends nothing.
     */
    private Map<Integer, Boolean> videoMutes = new HashMap<>();
    private Map<Integer, Boolean> audioMutes = new HashMap<>();
    private Map<Integer, Boolean> lastVideoMutes = new HashMap<>();
    private Map<Integer, Boolean> lastAudioMutes = new HashMap<>();
    /**
     * Set by enableAudioVolumeEvaluation. Every audio sink returns at once while it is false.
     */
    private boolean enableAudioVolume = false;
    private int audioVolumeIntervalMs;
    /**
     * Both start muted. Each local mute method reads the other flag to describe the other kind in
     * the publish data it sends.
     */
    private boolean localVideoMute = true;
    private boolean localAudioMute = true;
    private BRTCCanvas localCanvas;
    /**
     * The Clear preference maps to MAINTAIN_RESOLUTION in createConfig; any other preference maps
     * to MAINTAIN_FRAMERATE.
     */
    private Constant.BRTCNetworkQosParam.BRTCVideoQosPreference brtcVideoQosPreference = Constant.BRTCNetworkQosParam.BRTCVideoQosPreference.BRTCVideoQosPreferenceClear;
    /**
     * Threshold for the Loggable filter installed in init. It is read on every message, so
     * setLogLevel takes effect at once.
     */
    private Constant.BRTCLogLevel logLevel = Constant.BRTCLogLevel.BRTCLogLevelNone;
    /**
     * Null until setPriorRemoteVideoStreamType runs. subscribe treats every value except Big, null
     * included, as SUB.
     */
    private Constant.BRTCVideoStreamType brtcVideoStreamType;
    /**
     * Only getStreamInfo locks on this; the other reads and writes of remoteUidToStream do not.
     */
    private final Object streamMapLock = new Object();
    /**
     * Read by createCameraCapturer when it picks a device. switchCamera does not update it.
     */
    private Constant.CameraFacing mCameraFacing = Constant.CameraFacing.FRONT;// 前置或者后置
    private String callId;
    /**
     * Created in each joinRoom and set to null in leaveRoom. Its stream is built lazily by
     * preview, by unmuting, or by a screen source switch.
     */
    private BRTCBoomStream localBoomStream;
    /**
     * Capture formats and sizes gathered by createCameraCapturer. They are appended to on each
     * call and never cleared.
     */
    private Vector<CameraEnumerationAndroid.CaptureFormat> cameraFormatList = new Vector<>();
    private List<Size> cameraSize = new ArrayList<>();
    private BRTCStatistics statistics;
    private final Object statisticsLock = new Object();
    /**
     * Start of the fixed statistics schedule; 0 means the loop has not yet started.
     */
    private long statisticsProcessTimestamp = 0;
    /**
     * A single runnable instance, so that handler.removeCallbacks can cancel any pending
     * statistics run.
     */
    private final Runnable statisticsProcess = new Runnable() {
        @Override
        public void run() {
            timerStatistics();
        }
    };
    private Timer cpuTimer;

    /**
     * The tag "BBRTC" is passed to the base class, whose use of it is not shown here.
     */
    private BoomRTC(BRTCInternalConfig brtcInternalConfig) {
        super(brtcInternalConfig, "BBRTC");
        remoteUidToStream = new HashMap<>();
        // Read by the local audio sink while the worker and remote sinks change it.
        UidToVolumeState = new ConcurrentHashMap<>();
        statistics = new BRTCStatistics();
        statistics.localArray = new ArrayList<>();
        statistics.remoteArray = new ArrayList<>();

        // CPU usage is polled on a Timer thread every 2000 ms, starting at once, and only on
        // Android O and later; destroy cancels the timer under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (cpuTimer == null) {
                cpuTimer = new Timer();
            }
            cpuTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    CpuUtil.queryCpuUsage();
                }
            }, 0L, 2000L);
        }
    }

    /**
     * Two-step creation. The constructor sets up maps and the CPU timer, and init then creates the
     * client, its device and the screen capturer. Callers must use this factory, not the
     * constructor.
     */
    public static BoomRTC createBoomRTC(BRTCInternalConfig brtcInternalConfig) {
        BoomRTC instance = new BoomRTC(brtcInternalConfig);
        instance.init();
        return instance;
    }

    public VloudBeautyManager getVloudBeautyManager() {
        // The manager comes from a static accessor on the client class, so it is not tied to this
        // instance or its client.
        return VloudClient.getVloudBeautyManager();
    }

    @Override
    public void setEventHandler(IBRTCEventHandler eventHandler) {
        // The app handler is wrapped with mainHandler. Each call replaces the previous proxy, and
        // screenCapture gets the same proxy so its events arrive the same way.
        this.eventHandler = new MainThreadProxyEventHandler(mainHandler, eventHandler);
        if (screenCapture != null) {
            screenCapture.setEventHandler(this.eventHandler);
        }
    }

    private void init() {
        // Severity LS_VERBOSE is passed below so that every message reaches this callback; the
        // filter here, driven by logLevel, decides what is printed.
        VloudClient.setLoggable(new Loggable() {
            @Override
            public void onLogMessage(String msg, Logging.Severity severity, String tag) {
                switch (severity) {
                    case LS_INFO: {
                        // Lower logLevel values let more through. With logLevel Info, messages at
                        // info, warning and error level all pass, while verbose messages pass only
                        // when logLevel is exactly Verbose.
                        if (logLevel.getValue() <= Constant.BRTCLogLevel.BRTCLogLevelInfo.getValue()) {
                            Log.i(tag, "BRTC:  " + msg);
                        }
                        break;
                    }
                    case LS_WARNING: {
                        if (logLevel.getValue() <= Constant.BRTCLogLevel.BRTCLogLevelWarn.getValue()) {
                            Log.w(tag, "BRTC:  " + msg);
                        }
                        break;
                    }
                    case LS_ERROR: {
                        // Error messages use the Fatal threshold, so they print at every level up
                        // to Fatal; only None blocks them, assuming None has the highest value.
                        if (logLevel.getValue() <= Constant.BRTCLogLevel.BRTCLogLevelFatal.getValue()) {
                            Log.e(tag, "BRTC: " + msg);
                        }
                        break;
                    }
                    case LS_VERBOSE: {
                        if (logLevel.getValue() == Constant.BRTCLogLevel.BRTCLogLevelVerbose.getValue()) {
                            Log.v(tag, "BRTC:  " + msg);
                        }
                        break;
                    }
                }
            }
        }, Logging.Severity.LS_VERBOSE);
        // Global client settings are applied before initGlobals and before the client is created.
        VloudClient.setOpusEncodeRedundancy(10);
        VloudClient.setVideoAdapter(VloudClient.VideoLowQualityType.BALANCED);
        VloudClient.initGlobals(context);
        // The client is bound to clientObserver here, so every client-level callback goes through
        // that one observer.
        client = VloudClient.create(uri, clientObserver);
        VloudDevice vloudDevice = new VloudDevice(context);
        client.AddDevice(vloudDevice);
        // Statistics reporting runs on the same period as the statistics loop.
        client.statisticsStatus(true, STATISTICS_DELAY, 1);

        // Starts the remote map afresh; joinRoom also clears it on every join.
        remoteUidToStream = new HashMap<>();
        audioModeManger = new AudioModeManger(context);

        initScreenCapturer();
    }

    /**
     * The capturer object, its thread and its handler are created only once. The handler is handed
     * to screenCapture on every call.
     */
    private void initScreenCapturer() {
        if (screenCapture == null) {
            screenCapture = new BRTCScreenCapture(context);
            // The second argument is the thread priority given to the screen setup thread.
            mScreenSetupThread = new HandlerThread("screen_setup_thread", 5);
            mScreenSetupThread.start();
            mScreenSetupHandler = new Handler(mScreenSetupThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // 2、4: 切换采集源后重建并重新发布本地流
                        case 2:
                        case 4: {
                            if (screenCapture.getEnable()) {
                                // When screen capture is enabled, arg1, arg2 and the Intent in obj
                                // are handed to initProjection to build the screen capturer.
                                // Otherwise the screen capturer is cleared, so createVideoCapturer
                                // falls back to the camera.
                                screenCapturerAndroid = screenCapture.initProjection(msg.arg1, msg.arg2,
                                        (Intent) msg.obj);
                            } else {
                                screenCapturerAndroid = null;
                            }

                            Log.d("c", "isScreen: " + screenCapture.getEnable());
                            // Messages 2 and 4 swap the capture source on the worker thread, as
                            // every other change of the local stream runs. The sequence is
                            // unpublish, remove, release, recreate with the new capturer, add,
                            // publish. createLocalStream returns early while a stream is still
                            // attached, so the release must come before the rebuild. Without a
                            // stream yet, the capturer chosen here is used when it is made.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Needs a published local stream; without one there is nothing
                                    // to swap yet.
                                    if (localBoomStream == null || localBoomStream.getStream() == null) {
                                        return;
                                    }
                                    localBoomStream.getStream().unPublish();
                                    client.removeStream(localBoomStream.getStream());

                                    releaseLocalStream();
                                    createLocalStream(createVideoCapturer());

                                    client.addStream(localBoomStream.getStream());
                                    localBoomStream.getStream().publish();
                                }
                            });

                            break;
                        }

                        case 3: {
                            // Message 3 runs the screen setup on this thread rather than on the
                            // caller's.
                            screenCapture.doScreenSetup();
                            break;
                        }
                    }
                }
            };
        }
        screenCapture.setHandler(mScreenSetupHandler);
    }

    @Override
    public void destroy() {
        // Teardown is posted so it runs after work already queued on the worker. Cancelling the
        // statistics runnable on this thread only removes a run that is already pending.
        if (handlerThread != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (client != null) {
                        VloudClient.destroy(client);
                        client = null;
                    }
                    // Globals are uninitialized only after the client is destroyed.
                    VloudClient.uninitGlobals();

                    remoteUidToStream.clear();
                    remoteUidToStream = null;

                    eventHandler = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // cpuTimer is non-null here because the constructor creates it under the
                        // same version check.
                        cpuTimer.cancel();
                        cpuTimer.purge();
                        cpuTimer = null;
                    }
                }
            });

            handler.removeCallbacks(statisticsProcess);
        }
        if (mScreenSetupThread != null) {
            // quitSafely lets the setup messages already due be handled before the thread stops.
            mScreenSetupThread.quitSafely();
        }

        super.destroy();
    }

    @Override
    public void joinRoom(BRTCConfig brtcConfig) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The config must really be a BRTCInternalConfig; the cast is made on the worker
                // thread.
                BRTCInternalConfig internalConfig = (BRTCInternalConfig) brtcConfig;
                // Remote holders from an earlier session are dropped here, since leaveRoom leaves
                // them in the map.
                remoteUidToStream.clear();
                localUser = internalConfig.user;
                roomId = internalConfig.roomId;
                token = internalConfig.token;
                // The fields are assigned before the null checks, so a failed join still replaces
                // the previous user, room and token.
                context = internalConfig.context;

                if (internalConfig.user == null) {
                    eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_INVALID_USER);
                    return;
                }
                if (internalConfig.token == null) {
                    eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_INVALID_USER_TOKEN);
                    return;
                }
                JoinConfig joinConfig = new JoinConfig.Builder()
                        .setRoomId(internalConfig.roomId)
                        .setUserId(uidToUserId(internalConfig.user.getUserId()))
                        .setPlatform("Android")
                        .setVersion("0.1.0-1")
                        .setCustomInfo(getJoinCustomConfig())
                        .setVideoLoss(internalConfig.videoLoss)
                        .setAudioLoss(internalConfig.audioLoss)
                        .setVideoFrameRate(internalConfig.videoFrameRate)
                        .setVideoInterval(internalConfig.videoInterval)
                        .setAudioInterval(internalConfig.audioInterval)
                        .create();
                // The token given here is the one onConnectFailed later reuses, unless renewToken
                // replaces it.
                client.joinRoom(joinConfig, internalConfig.token);
                // inRoom is set as soon as the join is issued, before onRoomJoined, so stream
                // callbacks are handled from now on.
                inRoom = true;
                // joinRoomSendTs is cleared again after the joined or failed callback.
                if (joinRoomSendTs == 0) {
                    joinRoomSendTs = System.currentTimeMillis();
                }

                // A new local holder is made on each join. It starts without a stream until
                // preview or an unmute creates one.
                localBoomStream = new BRTCBoomStream(uidToUserId(localUser.getUserId()));
                UidToVolumeState.put(localUser.getUserId(), new VolumeUtil.VolumeState());

                // Starts the statistics loop. Each run reschedules itself on the fixed
                // STATISTICS_DELAY grid until destroy removes it.
                timerStatistics();
            }
        });
    }

    @Override
    public void leaveRoom() {
        leaveRoom(Constant.BRTCUserOfflineReason.BRtcUserOfflineReasonQuit);
    }

    /**
     * The teardown is posted. The local stream is unpublished, removed from the client and
     * released. Each remote stream stops reporting, unsubscribes and is removed. Then the action
     * is sent, the client leaves, and the app is told the reason.
     */
    private void leaveRoom(final Constant.BRTCUserOfflineReason reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (localBoomStream != null) {
                    // The render target is detached first, so nothing is drawn into the canvas
                    // while the stream is being released.
                    localBoomStream.renderCanvas(null, null);

                    VloudStream stream = localBoomStream.getStream();
                    {
                        if (stream != null) {
                            try {
                                stream.unPublish();
                                client.removeStream(stream);
                                stream.release();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    localBoomStream = null;
                }

                if (remoteUidToStream != null) {
                    // Remote streams are unsubscribed but not released, and their holders stay in
                    // the map until the next joinRoom clears it.
                    for (Map.Entry<Integer, BRTCBoomStream> boomStream : remoteUidToStream.entrySet()) {
                        VloudStream stream = boomStream.getValue().getStream();
                        boomStream.getValue().renderCanvas(null, null);
                        {
                            if (stream != null)
                                try {
                                    stream.stopReportStatus();
                                    stream.unSubscribe();
                                    client.removeStream(stream);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                        }
                    }
                }

                // Cleared before client.leaveRoom, so stream callbacks that arrive during the
                // leave are ignored.
                inRoom = false;

                String reasonString = "none";
                // Maps the reason to the string sent in the leave action; Quit and any reason not
                // listed give "none".
                switch (reason) {
                    case BRtcUserOfflineReasonQuit:
                        reasonString = "none";
                        break;
                    case BRtcUserOfflineReasonTokenExpire:
                        reasonString = "token_expire";
                        break;
                    case BRtcUserOfflineReasonEvicted:
                        reasonString = "evicted";
                        break;
                    case BRtcUserOfflineReasonRoomClose:
                        reasonString = "room_close";
                        break;
                    case BRtcUserOfflineReasonRejoined:
                        reasonString = "rejoined";
                        break;
                }
                // The leave action goes out through the data channel before client.leaveRoom is
                // called.
                BRTCDataChannelSendAction("leaveRoom", getLeaveOptionsData(reasonString), System.currentTimeMillis(), System.currentTimeMillis(), 1);
                client.leaveRoom();

                eventHandler.onLeaveRoom(reason);
            }
        });

    }

    @Override
    public void enableLocalAudio(boolean enabled) {
        // Runs on the calling thread and only sends an audioEnable or audioDisable action. It
        // changes neither capture nor mute state.
        String uid = String.valueOf(localUser.getUserId());
        BRTCDataChannelSendAction(enabled ? "audioEnable" : "audioDisable",
                (enabled ? getAudioEnableOptionsData(uid) : getAudioDisableOptionsData(uid)), System.currentTimeMillis(), System.currentTimeMillis(), 1);
    }

    @Override
    public void muteLocalAudioStream(final boolean mute) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unmuting needs audio permission; muting is always allowed.
                if (!mute && !hasAudioPurview()) {
                    eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_PURVIEW_NO_AUDIO_PERMISSION);
                    return;
                }

                // Before joinRoom, or after leaveRoom, there is no local holder, so the call does
                // nothing and localAudioMute keeps its old value.
                if (localBoomStream == null) {
                    return;
                }

                // May create and publish the local stream, or tear it down, when this is the first
                // unmuted kind or the last muted one.
                muteLocalBRtcStreamAV(localBoomStream.getBRtcStream(), true, mute);
                VloudStream stream = localBoomStream.getStream();
                {
                    if (stream != null) {
                        try {
                            stream.enableAudio(!mute);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // While the local stream is connected, the first-sent audio event fires on every
                // call, muting included.
                if (localBoomStream.isConnect()) {
                    eventHandler.onSendFirstLocalAudioFrame(localUser.getUserId());
                }

                if (audioConfig == null)
                    audioConfig = new BRTCSendAudioConfig();

                int w, h, fps, videoBandWidth;
                String codecName;
                // The publish report describes video from a default config while the camera is
                // muted or no videoConfig is set, and from videoConfig otherwise.
                if (localVideoMute || videoConfig == null) {
                    BRTCSendVideoConfig config = new BRTCSendVideoConfig();
                    w = config.resolution.width;
                    h = config.resolution.height;
                    fps = config.frameRate;
                    videoBandWidth = config.bitrate;
                    codecName = config.codec.name();
                } else {
                    w = videoConfig.resolution.width;
                    h = videoConfig.resolution.height;
                    fps = videoConfig.frameRate;
                    videoBandWidth = videoConfig.bitrate;
                    codecName = videoConfig.codec.name();
                }
                // Both pairs of flags give audio as !mute and video as !localVideoMute, so the
                // publish data reflects the camera state at this moment.
                JsonObject data = getPublishOptionsData("camera", String.valueOf(localUser.getUserId()), !mute, !localVideoMute
                        , !mute, !localVideoMute, w, h, fps, videoBandWidth, codecName,
                    audioConfig.bitrate, audioConfig.codec.name());
                JsonObject unPublishData = getUnPubOptionsData(String.valueOf(localUser.getUserId()));
                // Example: if video was unmuted first, isPublished is already true and this unmute
                // sends nothing. Muting audio afterwards sends unpublish, even though video is
                // still live.
                if (!isPublished && !mute) {
                    BRTCDataChannelSendAction("publish", data, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    isPublished = true;
                }
                if (isPublished && mute) {
                    BRTCDataChannelSendAction("unpublish", unPublishData, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    isPublished = false;
                }
                localAudioMute = mute;
            }
        });
    }

    @Override
    public void muteLocalVideoStream(final boolean mute) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!mute && !hasVideoPurview()) {
                    eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_PURVIEW_NO_VIDEO_PERMISSION);
                    return;
                }

                if (localBoomStream == null) {
                    return;
                }

                muteLocalBRtcStreamAV(localBoomStream.getBRtcStream(), false, mute);

                VloudStream stream = localBoomStream.getStream();
                {
                    if (stream != null) {
                        try {
                            stream.enableVideo(!mute);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (localBoomStream.isConnect()) {
                    eventHandler.onSendFirstLocalVideoFrame(localUser.getUserId());
                }

                if (audioConfig == null)
                    audioConfig = new BRTCSendAudioConfig();

                JsonObject data;
                int audioBandWidth = audioConfig.bitrate;
                String audioCodecName = audioConfig.codec.name();
                if (!mute) {
                    // Without a videoConfig the publish data carries zeros and an empty codec
                    // name. muteLocalAudioStream uses the default config's values instead.
                    int w = videoConfig != null ? videoConfig.resolution.width : 0, h = videoConfig != null ? videoConfig.resolution.height : 0, fps = videoConfig != null ? videoConfig.frameRate : 0, videoBandWidth = videoConfig != null ? videoConfig.bitrate : 0;
                    String videoCodec = videoConfig != null ? videoConfig.codec.name() : "";
                    data = getPublishOptionsData("camera", String.valueOf(localUser.getUserId()), !localAudioMute, !mute, !localAudioMute, !mute, w, h, fps, videoBandWidth, videoCodec,
                            audioBandWidth, audioCodecName);
                } else
                    data = getUnPubOptionsData(String.valueOf(localUser.getUserId()));
                if (!isPublished && !mute) {
                    BRTCDataChannelSendAction("publish", data, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    isPublished = true;
                }
                if (isPublished && mute) {
                    BRTCDataChannelSendAction("unpublish", data, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    isPublished = false;
                }
                localVideoMute = mute;
            }
        });
    }

    @Override
    public void muteRemoteAudioStream(final int uid, final boolean mute) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only uids with a holder are handled; for the local uid the holder is
                // localBoomStream.
                BRTCBoomStream boomStream = getStreamInfo(uid);
                if (boomStream == null) {
                    return;
                }

                // The global flag forces a mute, but audioMutes still stores the requested value,
                // so lifting the global mute later can restore it.
                boolean finalMute = mute;
                // 全局设置优先级高于单流设置
                if (isAudioAllMute) {
                    finalMute = true;
                }

                muteRemoteAudioStreamInternal(boomStream, finalMute);
                if (boomStream.isConnect()) {
                    // While connected, the first remote audio event fires on every call, muting
                    // included.
                    eventHandler.onFirstRemoteAudioFrame(userIdToUid(boomStream.getBRtcStream().getUserId()));
                }

                // A user with no recorded video choice is treated as video-muted in the subscribe
                // payload.
                boolean videoMute = true;
                if (videoMutes.containsKey(uid))
                    videoMute = videoMutes.get(uid);

                audioMutes.put(uid, mute);
                // Boolean == works here because autoboxed values are the cached Boolean.TRUE and
                // Boolean.FALSE. Example: calling mute(true) twice sends one unsubscribe, and the
                // second call returns here.
                if (lastAudioMutes.containsKey(uid) && audioMutes.containsKey(uid) &&
                        lastAudioMutes.get(uid) == audioMutes.get(uid)) {
                    return;
                }

                JsonObject data = getSubscribeOptionsData(!mute, !videoMute, String.valueOf(uid));
                JsonObject unSubData = getUnSubOptionsData(String.valueOf(uid));

                // The action follows finalMute, while the subscribe payload's audio flag follows
                // the requested mute.
                BRTCDataChannelSendAction(finalMute ? "unsubscribe" :
                                "subscribe", finalMute ? unSubData : data,
                        System.currentTimeMillis(), System.currentTimeMillis(), 1);
                lastAudioMutes.put(uid, mute);
            }
        });
    }

    @Override
    public void muteRemoteVideoStream(final int uid, final boolean mute) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream boomStream = getStreamInfo(uid);
                if (boomStream == null) {
                    return;
                }

                boolean finalMute = mute;
                // 全局设置优先级高于单流设置
                if (isVideoAllMute) {
                    finalMute = true;
                }

                muteRemoteVideoStreamInternal(boomStream, finalMute);
                // A user with no recorded audio choice is treated as audio-muted in the subscribe
                // payload.
                boolean audioMute = true;
                if (audioMutes.containsKey(uid))
                    audioMute = audioMutes.get(uid);

                videoMutes.put(uid, mute);

                // Same duplicate check as for audio, based on the last value for which an action
                // was sent.
                if (lastVideoMutes.containsKey(uid) && videoMutes.containsKey(uid) &&
                        lastVideoMutes.get(uid) == videoMutes.get(uid)) {
                    return;
                }

                JsonObject data = getSubscribeOptionsData(!audioMute, !mute, String.valueOf(uid));
                JsonObject unSubData = getUnSubOptionsData(String.valueOf(uid));

                BRTCDataChannelSendAction(finalMute ? "unsubscribe" :
                                "subscribe", finalMute ? unSubData : data,
                        System.currentTimeMillis(), System.currentTimeMillis(), 1);
                lastVideoMutes.put(uid, mute);
            }
        });
    }

    @Override
    public void muteAllRemoteAudioStreams(final boolean mute) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The global flag is stored first, so a later per-user unmute is forced back to
                // muted while it holds.
                isAudioAllMute = mute;
                // Every remote gets an action on each call, with no duplicate check and no update
                // of lastAudioMutes.
                for (Map.Entry<Integer, BRTCBoomStream> boomStream : remoteUidToStream.entrySet()) {
                    muteRemoteAudioStreamInternal(boomStream.getValue(), mute);


                    // The holder's user id string is parsed as the integer key for the mute maps.
                    String uid = boomStream.getValue().getBRtcStream().getUserId();

                    boolean videoMute = true;
                    if (videoMutes.containsKey(Integer.parseInt(uid)))
                        videoMute = videoMutes.get(Integer.parseInt(uid));


                    // The subscribe payload always asks for audio, with the video flag taken from
                    // that user's recorded choice.
                    JsonObject data = getSubscribeOptionsData(true, !videoMute, uid);
                    JsonObject unSubData = getUnSubOptionsData(uid);

                    BRTCDataChannelSendAction(mute ?
                                    "unsubscribe" :
                                    "subscribe", (mute ? unSubData : data),
                            System.currentTimeMillis(), System.currentTimeMillis(), 1);

                    // Only users with no recorded choice get one, so explicit per-user choices
                    // survive a global change.
                    if (!audioMutes.containsKey(Integer.parseInt(uid)))
                        audioMutes.put(Integer.parseInt(uid), mute);
                }
            }
        });
    }

    @Override
    public void muteAllRemoteVideoStreams(final boolean mute) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same pattern as for audio. videoMutes is not written here, and the subscribe
                // payload always asks for video.
                isVideoAllMute = mute;
                for (Map.Entry<Integer, BRTCBoomStream> boomStream : remoteUidToStream.entrySet()) {
                    muteRemoteVideoStreamInternal(boomStream.getValue(), mute);

                    String uid = boomStream.getValue().getBRtcStream().getUserId();

                    boolean audioMute = true;
                    if (audioMutes.containsKey(Integer.parseInt(uid)))
                        audioMute = audioMutes.get(Integer.parseInt(uid));
                    JsonObject data = getSubscribeOptionsData(!audioMute, true, uid);
                    JsonObject unSubData = getUnSubOptionsData(uid);

                    BRTCDataChannelSendAction(mute ?
                                    "unsubscribe" :
                                    "subscribe", (mute ? unSubData : data),
                            System.currentTimeMillis(), System.currentTimeMillis(), 1);
                }
            }
        });
    }

    @Override
    public void setVideoEncoderConfiguration(final BRTCSendVideoConfig config) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Sets both the camera config and the screen config. The running stream is not
                // rebuilt; the configs apply the next time createLocalStream runs.
                videoConfig = config;
                screenConfig = config;
                int w = config.resolution.width;
                int h = config.resolution.height;
                // Only the resolution is sent in the setVideoProfile action.
                BRTCDataChannelSendAction("setVideoProfile", getResolutionOptionsData(w, h),
                        System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        });
    }

    @Override
    public void setAudioEncoderConfiguration(final BRTCSendAudioConfig config) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Used by createConfig for the next local stream and by the publish data sent by
                // the mute methods.
                audioConfig = config;
            }
        });
    }

    @Override
    public void startLocalPreview(final BRTCCanvas canvas) {
        // The type check runs on the calling thread, and the canvas is kept so setLocalViewMirror
        // can use it later.
        if (!(canvas instanceof BRTCAdaptCanvas)) {
            eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_UNKNOWN);
            return;
        }
        localCanvas = canvas;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The canvas view is built on mainHandler first; the stream work then runs on the
                // worker.
                setupCanvas(canvas);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // createLocalStream returns early if a stream already exists, so a second
                        // preview reuses the current stream and capturer.
                        createLocalStream(createVideoCapturer());
                        // No stream means no camera could be opened, which createVideoCapturer
                        // has reported.
                        if (localBoomStream.getStream() == null) {
                            return;
                        }
                        {
                            try {
                                // Errors from the stream are printed; rendering and the
                                // videoEnable action still go ahead.
                                localBoomStream.getStream().preview();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        // The listener reports the first frame's rotated size once for this render
                        // target.
                        localBoomStream.renderCanvas(((BRTCAdaptCanvas) canvas).getCanvas(), new FirstRenderListener(new RenderCallback() {
                            @Override
                            public void onFrameSize(int width, int height) {
                                eventHandler.onFirstVideoFrameRendered(localUser.getUserId(), width, height);
                            }
                        }));

                        String result = String.valueOf(localUser.getUserId());
                        BRTCDataChannelSendAction("videoEnable"
                                , getVideoEnableOptionsData(result), System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    }
                });
            }
        });
    }

    @Override
    public void stopLocalPreview() {
        // Stops preview and rendering and closes the camera, but keeps the local stream itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                {
                    try {
                        VloudStream stream = localBoomStream.getStream();
                        if (stream != null) {
                            stream.unPreview();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                localBoomStream.renderCanvas(null, null);
                if (cameraCapturer != null) {
                    try {
                        cameraCapturer.stopCapture();
                        // The capturer reference is cleared only when stopCapture succeeds. A
                        // failure leaves it in place for reuse.
                        cameraCapturer = null;
                    } catch (Exception ignored) {
                    }
                }
                // Dropping the enumerator makes the next createVideoCapturer enumerate the cameras
                // again.
                cameraEnumerator = null;

                String result = String.valueOf(localUser.getUserId());

                BRTCDataChannelSendAction("videoDisable"
                        , getVideoDisableOptionsData(result), System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        });
    }

    @Override
    public void setLocalViewMirror(boolean localMirror) {
        // Acts only on the canvas stored by startLocalPreview; before any preview it does nothing.
        if (localCanvas != null) {
            localCanvas.setMirror(localMirror ? Constant.BRTCVideoMirrorMode.BRTCVideoMirrorModeEnabled : Constant.BRTCVideoMirrorMode.BRTCVideoMirrorModeDisabled);
        }
    }

    @Override
    public void startRemoteView(final int uid, final BRTCCanvas canvas) {
        // Same two-step flow as local preview: the view is built on the main thread, then attached
        // on the worker.
        if (!(canvas instanceof BRTCAdaptCanvas)) {
            eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_UNKNOWN);
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setupCanvas(canvas);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BRTCBoomStream boomStream = getStreamInfo(uid);
                        if (boomStream == null) {
                            return;
                        }

                        // Rendering needs a holder, not a stream; a remote view set up before the
                        // stream arrives is stored on the holder.
                        boomStream.renderCanvas(((BRTCAdaptCanvas) canvas).getCanvas(), new FirstRenderListener(new RenderCallback() {
                            @Override
                            public void onFrameSize(int width, int height) {
                                eventHandler.onFirstVideoFrameRendered(uid, width, height);
                            }
                        }));
                    }
                });
            }
        });
    }

    @Override
    public void setLocalRenderMode(final Constant.BRTCVideoRenderMode mode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Assumes a local holder exists, so it must be called between joinRoom and
                // leaveRoom.
                localBoomStream.setRenderMode(mode);
            }
        });
    }

    @Override
    public void setRemoteRenderMode(final int uid, final Constant.BRTCVideoRenderMode mode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream boomStream = getStreamInfo(uid);
                if (boomStream == null) {
                    return;
                }
                boomStream.setRenderMode(mode);
            }
        });
    }

    @Override
    public void updateRemoteView(final int uid, final BRTCCanvas canvas, final Constant.BRTCVideoStreamType type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream boomStream = getStreamInfo(uid);
                if (boomStream == null) {
                    return;
                }

                {
                    try {
                        VloudStream stream = boomStream.getStream();
                        if (stream == null) {
                            // Without a stream the method returns before rendering, unlike
                            // startRemoteView.
                            return;
                        }

                        // Switching only happens when the stream has more than one encoding. Index
                        // 1 selects Big and 0 selects any other type.
                        int count = stream.getConfig().getVideoStreamCount();
                        if (count > 1) {
                            boomStream.setType(type);
                            stream.toggleVideoStream(
                                    type == Constant.BRTCVideoStreamType.BRTCVideoStreamTypeBig ? 1
                                            : 0);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                boomStream.renderCanvas(((BRTCAdaptCanvas) canvas).getCanvas(), new FirstRenderListener(new RenderCallback() {
                    @Override
                    public void onFrameSize(int width, int height) {
                        eventHandler.onFirstVideoFrameRendered(uid, width, height);
                    }
                }));
            }
        });
    }

    @Override
    public void stopRemoteView(final int uid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream boomStream = getStreamInfo(uid);
                if (boomStream == null) {
                    return;
                }

                boomStream.renderCanvas(null, null);
            }
        });
    }

    @Override
    public void enableEncSmallVideoStream(final boolean enable, final BRTCSendVideoConfig config) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stored only; the small encoding is added or dropped the next time the local
                // stream is created.
                if (enable) {
                    smallVideoConfig = config;
                } else {
                    smallVideoConfig = null;
                }
            }
        });
    }

    @Override
    public void setRemoteVideoStreamType(final int uid, final Constant.BRTCVideoStreamType type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream boomStream = getStreamInfo(uid);
                if (boomStream == null) {
                    return;
                }

                {
                    try {
                        VloudStream stream = boomStream.getStream();
                        if (stream == null) {
                            return;
                        }
                        // Same selection as updateRemoteView, without touching the render target.
                        int count = stream.getConfig().getVideoStreamCount();
                        if (count > 1) {
                            boomStream.setType(type);
                            stream.toggleVideoStream(
                                    type == Constant.BRTCVideoStreamType.BRTCVideoStreamTypeBig ? 1
                                            : 0);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        // Runs on the calling thread, unlike most setters here, and does nothing until a local
        // stream exists.
        if (localBoomStream != null) {
            VloudStream stream = localBoomStream.getStream();
            if (stream != null) {
                stream.setVideoEncoderMirror(mirror);
            }
        }
    }

    @Override
    public BRTCCanvas createCanvas(Context context) {
        return new BRTCBoomCanvas(context);
    }

    @Override
    public void renewToken(String token) {
        // The token is stored for the reconnect in onConnectFailed and handed to the client at
        // once.
        this.token = token;
        client.refreshToken(token);
    }

    @Override
    public void setNetworkQosParam(Constant.BRTCNetworkQosParam qosParam) {
        // Takes effect in createConfig, so only a stream created after this call uses it.
        brtcVideoQosPreference = qosParam.preference;
    }

    @Override
    public void setPriorRemoteVideoStreamType(int value) {
        // Any value other than the Sub type's value selects Big. subscribe applies it to streams
        // subscribed afterwards.
        brtcVideoStreamType = value == Constant.BRTCVideoStreamType.BRTCVideoStreamTypeSub.getValue() ? Constant.BRTCVideoStreamType.BRTCVideoStreamTypeSub : Constant.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
    }

    @Override
    public void switchCamera() {
        if (cameraCapturer != null) {
            // The facing used by createCameraCapturer is not changed, so a recreated capturer
            // opens the originally chosen side.
            cameraCapturer.switchCamera(null);
        }
    }

    @Override
    public boolean isCameraZoomSupported() {
        // Camera queries return false until a camera capturer has been created.
        if (cameraCapturer == null)
            return false;
        return cameraCapturer.isCameraZoomSupported();
    }

    @Override
    public void setZoom(int zoom) {
        if (cameraCapturer != null) {
            cameraCapturer.setZoom(zoom);
        }
    }

    @Override
    public boolean isCameraTorchSupported() {
        if (cameraCapturer == null)
            return false;
        return cameraCapturer.isCameraTorchSupported();
    }

    @Override
    public boolean enableTorch(boolean enabled) {
        if (cameraCapturer == null)
            return false;
        return cameraCapturer.enableTorch(enabled);
    }

    @Override
    public void snapShotVideo(final int userId, final IBRTCEventHandler.BRTCSnapShotListener callback) {
        // Runs on the calling thread. With no stream for the user the callback is never invoked.
        VloudStream stream = null;
        if (userId == localUser.getUserId()) {
            stream = localBoomStream.getStream();
        } else {
            stream = remoteUidToStream.get(userId) != null ? remoteUidToStream.get(userId).getStream() : null;
        }

        if (stream != null) {
            VloudStream finalStream = stream;
            // A one-shot sink: the first frame is encoded as JPEG at quality 100, decoded to a
            // Bitmap and passed to the callback on the frame's thread, and then the sink removes
            // itself.
            stream.addRender(new VideoSink() {
                @Override
                public void onFrame(VideoFrame videoFrame) {
                    byte[] imgBs = org.dalsano.webrtc.sdk.Utils.videoFrameToJpegByteArray(videoFrame, 100);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imgBs, 0, imgBs.length);
                    callback.onSnapShotVideo(userId, bitmap);
                    finalStream.removeRender(this);
                }
            });
        }
    }

    @Override
    public void setAudioRoute(final Constant.BRTCAudioRouteMode route) {
        // Routes other than speaker and earpiece keep the previous choice but still reapply it
        // below.
        switch (route) {
            case BRTCAudioModeSpeakerphone: {
                isSpeakerOn = true;
                break;
            }
            case BRTCAudioModeEarpiece: {
                isSpeakerOn = false;
                break;
            }
            default: {
                break;
            }
        }

        audioModeManger.setSpeakerPhoneOn(isSpeakerOn);
    }

    @Override
    public void setSystemVolumeType(Constant.BRTCSystemVolumeType type) {
        // Auto is treated as VOIP: communication mode and client volume type 1. Media uses normal
        // mode and type 2.
        switch (type) {
            case BRTCSystemVolumeTypeAuto:
            case BRTCSystemVolumeTypeVOIP: {
                audioModeManger.setSystemVoiceMode(AudioManager.MODE_IN_COMMUNICATION);
                client.setSystemVolumeType(1);
                break;
            }
            case BRTCSystemVolumeTypeMedia: {
                audioModeManger.setSystemVoiceMode(AudioManager.MODE_NORMAL);
                client.setSystemVolumeType(2);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void enableAudioVolumeEvaluation(int intervalMs) {
        // Intervals below 100 ms but above 0 are raised to 100, and 0 or less disables reports.
        // The local sink later divides the interval by 10, so 300 gives a resultLimit of 30.
        if (intervalMs >= 100) {
            this.audioVolumeIntervalMs = intervalMs;
            enableAudioVolume = true;
        } else if (intervalMs > 0 && intervalMs < 100) {
            this.audioVolumeIntervalMs = 100;
            enableAudioVolume = true;
        } else {
            enableAudioVolume = false;
        }
    }

    @Override
    public int getAudioCaptureVolume() {
        // Assumes a local holder; returns 0 while there is no stream.
        VloudStream stream = localBoomStream.getStream();
        if (stream != null)
            return stream.getRecordVolume();
        return 0;
    }

    @Override
    public void setAudioCaptureVolume(int volume) {
        VloudStream stream = localBoomStream.getStream();
        if (stream != null)
            stream.setRecordVolume(volume);
    }

    @Override
    public int getAudioPlayoutVolume() {
        // The speaker flag picks which volume the audio mode manager reads.
        return audioModeManger.getSpeakerVolume(isSpeakerOn);
    }

    @Override
    public void setAudioPlayoutVolume(int volume) {

        {
            audioModeManger.setSpeakerVolume(volume);
        }
    }

    @Override
    public void setLogLevel(Constant.BRTCLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public void setLogPath(String path, int numSaved, Constant.BRTCLogLevel level) {
        Logging.Severity severity;
        // Debug maps to info severity, and Fatal to error severity, for the stored log files.
        switch (level) {
            case BRTCLogLevelInfo:
            case BRTCLogLevelDebug:
                severity = Logging.Severity.LS_INFO;
                break;
            case BRTCLogLevelNone:
                severity = Logging.Severity.LS_NONE;
                break;
            case BRTCLogLevelWarn:
                severity = Logging.Severity.LS_WARNING;
                break;
            case BRTCLogLevelError:
            case BRTCLogLevelFatal:
                severity = Logging.Severity.LS_ERROR;
                break;
            case BRTCLogLevelVerbose:
                severity = Logging.Severity.LS_VERBOSE;
                break;
            default:
                severity = Logging.Severity.LS_NONE;
                break;
        }
        {
            VloudClient.setLoggingStoragePath(path, numSaved, severity);
        }
    }

    @Override
    public void startScreenCapture(BRTCSendVideoConfig config, final BRTCScreenShareConfig shareConfig) {
        // shareConfig must be non-null, since its floatingView is read.
        if (screenCapture == null) {
            return;
        }

        if (config != null) {
            // A null config keeps the screenConfig already set by setVideoEncoderConfiguration,
            // which may itself be null.
            screenConfig = config;
        }

        if (shareConfig.floatingView != null) {
            screenCapture.showFloatingWindow(shareConfig.floatingView);
        }

        screenCapture.start();
    }

    @Override
    public void stopScreenCapture() {
        if (screenCapture == null) {
            return;
        }

        screenCapture.hideFloatingWindow();
        screenCapture.stop();
        // The stopped event is always reported with reason 0.
        eventHandler.onScreenCaptureStopped(0);
    }

    @Override
    public void pauseScreenCapture() {
        // The paused and resumed events fire only when screen capture is enabled.
        if (screenCapture.getEnable()) {
            if (screenCapture != null) {
                screenCapture.pause();

                eventHandler.onScreenCapturePaused();
            }
        }
    }

    @Override
    public void resumeScreenCapture() {
        if (screenCapture.getEnable()) {
            if (screenCapture != null) {
                screenCapture.resume();

                eventHandler.onScreenCaptureResumed();
            }
        }
    }

    @Override
    public void setParameters(String params) {
        // Null or empty input is ignored.
        if (params == null || params.isEmpty())
            return;

        JSONObject json;
        try {
            json = new JSONObject(params);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Each value must be a JSON object. A value of another kind throws JSONException,
                // which ends the loop and is printed. The parameters are only logged.
                JSONObject jsonValue = json.getJSONObject(key);
                Log.d(TAG, "extParams, (" + key + ")=(" + jsonValue.toString() + ")");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the rotated size of the first frame a FirstRenderListener sees.
     */
    private interface RenderCallback {
        void onFrameSize(int width, int height);
    }

    /**
     * VideoSink that calls its callback once, on the first frame, with that frame's rotated width
     * and height.
     */
    private static class FirstRenderListener implements VideoSink {
        private RenderCallback callback;
        private boolean isCalled;

        FirstRenderListener(RenderCallback callback) {
            this.callback = callback;
            isCalled = false;
        }

        @Override
        public void onFrame(VideoFrame videoFrame) {
            if (!isCalled) {
                callback.onFrameSize(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight());
            }
            isCalled = true;
        }
    }

    private void createCameraEnumeratorInternal() {
        // Camera2 is used where supported; otherwise the Camera1 enumerator is built with the flag
        // true.
        if (Camera2Enumerator.isSupported(context)) {
            cameraEnumerator = new Camera2Enumerator(context);
            Log.d(TAG, "Use Camera2 API.");
        } else {
            cameraEnumerator = new Camera1Enumerator(true);
            Log.d(TAG, "Does not support Camera2 API, use Camera1 instead");
        }
    }

    private void subscribe(BRTCBoomStream boomStream) {
        VloudStream stream = boomStream.getStream();
        if (stream != null) {
            {
                try {
                    // The observer is registered before subscribe so the stream's callbacks go to
                    // this adapter.
                    stream.registerObserver(streamObserver);
                    stream.subscribe();
                    stream.startReportStatus();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // The preferred encoding, Big or SUB, is written to the stream config after
            // subscribing.
            if (stream.getConfig() != null) {
                if (brtcVideoStreamType == Constant.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
                    stream.getConfig().setVideoStreamType(VloudStreamConfig.VideoStreamType.BIG);
                } else {
                    stream.getConfig().setVideoStreamType(VloudStreamConfig.VideoStreamType.SUB);
                }
            }
        }
    }


    private BRTCBoomStream getStreamInfo(int userId) {
        // The local uid maps to localBoomStream, which is null before joinRoom and after
        // leaveRoom.
        if (userId == localUser.getUserId()) {
            return localBoomStream;
        }

        synchronized (streamMapLock) {
            return remoteUidToStream.get(userId);
        }
    }

    private void removeRepeatedCaptureFormat() {
        // Removes later formats of the same size in either orientation, so 1280x720 and 720x1280
        // count as one. Frame rate is ignored and the first one found stays. After each removal
        // the scan starts again through recursion.
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if ((cameraFormatList.get(i).width == cameraFormatList.get(j).width
                        && cameraFormatList.get(i).height == cameraFormatList.get(j).height) || (cameraFormatList.get(i).width == cameraFormatList.get(j).height && cameraFormatList.get(i).height == cameraFormatList.get(j).width)) {
                    cameraFormatList.remove(j);
                    removeRepeatedCaptureFormat();
                }
            }
        }
    }

    private void sortCaptureFormat() {
        // Exchange sort by pixel area, ascending. For example, 1280x720 (921600) ends up after
        // 640x480 (307200).
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if ((cameraFormatList.get(i).width * cameraFormatList.get(i).height) > (cameraFormatList.get(j).width * cameraFormatList.get(j).height)) {
                    CameraEnumerationAndroid.CaptureFormat format = cameraFormatList.get(i);
                    cameraFormatList.set(i, cameraFormatList.get(j));
                    cameraFormatList.set(j, format);
                }
            }
        }
    }

    private List<Size> formatCameraSize() {
        // Each format's size is appended to cameraSize without clearing it first, so repeated
        // capturer creation adds the sizes again.
        if (cameraFormatList != null) {
            if (cameraFormatList.size() > 0) {
                for (int i = 0; i < cameraFormatList.size(); i++) {
                    Size size = new Size(cameraFormatList.get(i).width, cameraFormatList.get(i).height);
                    Log.i(TAG, "Camera size: [" + size.width + "x" + size.height + ", fps range: [" + cameraFormatList.get(i).framerate.min + "~" + cameraFormatList.get(i).framerate.max + "]");
                    cameraSize.add(size);
                }
            }
        }
        return cameraSize;
    }

    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        if (enumerator == null || enumerator.getDeviceNames().length == 0) {
            Log.e(TAG, "Not found any camera device");
            return null;
        }

        final String[] deviceNames = enumerator.getDeviceNames();

        String deviceName = null;
        // 按设置的朝向选择摄像头
        for (String name : deviceNames) {
            // For FRONT the device must be front-facing. Otherwise it must be BACK and
            // back-facing.
            if (mCameraFacing == Constant.CameraFacing.FRONT ? enumerator.isFrontFacing(name) :
                    mCameraFacing == Constant.CameraFacing.BACK && enumerator.isBackFacing(name)) {
                deviceName = name;
                break;
            }
        }

        if (deviceName == null) {
            Log.w(TAG, "Not found camera device name by facing(" + mCameraFacing.toString() +
                    "), use the first one");
            // When no device matches the facing, the first listed device is used.
            deviceName = deviceNames[0];
        } else {
            Log.i(TAG, "Select camera (" + deviceName + "), facing: " + mCameraFacing.toString());
        }

        // Create a capture for the given name.
        CameraVideoCapturer capturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String error) {
                Log.e(TAG, "Camera error: " + error);
                // Errors, disconnects and closes clear the enumerator, so the next
                // createVideoCapturer enumerates again. cameraCapturer itself is not cleared here.
                cameraEnumerator = null;
                eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_CAMERA_ERROR);
            }

            @Override
            public void onCameraDisconnected() {
                Log.w(TAG, "Camera disconnected");
                cameraEnumerator = null;
            }

            @Override
            public void onCameraFreezed(String error) {
                Log.w(TAG, "Camera freezed");
            }

            @Override
            public void onCameraOpening(String cameraName) {

            }

            @Override
            public void onFirstFrameAvailable() {
                Log.i(TAG, "The first camera frame available");
            }

            @Override
            public void onCameraClosed() {
                Log.w(TAG, "Camera closed");
                cameraEnumerator = null;
            }
        });

        // The supported formats are deduplicated, sorted by area and turned into sizes.
        // updateClosestSupportedCameraCaptureResolution picks from these sizes.
        for (CameraEnumerationAndroid.CaptureFormat format : enumerator.getSupportedFormats(deviceName)) {
            cameraFormatList.add(format);
        }
        removeRepeatedCaptureFormat();
        // 按分辨率从小到大排序
        sortCaptureFormat();
        formatCameraSize();

        return capturer;
    }

    private void muteRemoteAudioStreamInternal(final BRTCBoomStream boomStream, boolean mute) {
        // The holder's mute state is updated before the track, so availableAV later re-applies the
        // same mute when a track arrives.
        updateStreamState(boomStream, null, null, null, mute);

        VloudStream stream = boomStream.getStream();
        if (stream != null) {
            {
                try {
                    stream.enableAudio(!mute);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void muteRemoteVideoStreamInternal(final BRTCBoomStream boomStream, boolean mute) {
        updateStreamState(boomStream, null, null, mute, null);

        VloudStream stream = boomStream.getStream();
        if (stream != null) {
            {
                try {
                    stream.enableVideo(!mute);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null Boolean means that kind did not change. A new or removed track updates the holder and
     * reports availability for remote users.
     */
    private void availableAV(VloudStream stream, Boolean hasVideo, Boolean hasAudio) {
        if (!inRoom) {
            return;
        }

        if (!Utils.isInteger(stream.getUserId())) {
            return;
        }

        int uid = userIdToUid(stream.getUserId());
        BRTCBoomStream boomStream = getStreamInfo(uid);
        if (boomStream == null) {
            eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_UNKNOWN);
            return;
        }

        updateStreamState(boomStream, hasVideo, hasAudio, null, null);
        VloudStreamConfig config = stream.getConfig();

        if (hasVideo != null) {
            // The stored mute state is re-applied when a track appears, so a muted user's new
            // track starts disabled.
            stream.enableVideo(!boomStream.getBRtcStream().isMuteVideo());
            if (uid != localUser.getUserId()) {
                // Video counts as available only when the track exists and the stream config has
                // video enabled.
                eventHandler.onUserVideoAvailable(uid, hasVideo && config.getVideoEnable());
            }
        }
        if (hasAudio != null) {
            stream.enableAudio(!boomStream.getBRtcStream().isMuteAudio());
            if (uid != localUser.getUserId()) {
                eventHandler.onUserAudioAvailable(uid, hasAudio && config.getAudioEnable());
            }
        }
    }

    /**
     * Each null argument leaves the matching field unchanged, so one helper serves both track and
     * mute updates.
     */
    private void updateStreamState(BRTCBoomStream boomStream, Boolean hasVideo, Boolean hasAudio, Boolean muteVideo, Boolean muteAudio) {
        if (boomStream == null) {
            Log.w("Warning", "BoomRTC.updateStreamState(): boomStream is null");
            return;
        }
        BRTCStream stream = boomStream.getBRtcStream();
        if (hasVideo != null) {
            stream.setHasVideo(hasVideo);
        }
        if (hasAudio != null) {
            stream.setHasAudio(hasAudio);
        }
        if (muteVideo != null) {
            stream.setMuteVideo(muteVideo);
        }
        if (muteAudio != null) {
            stream.setMuteAudio(muteAudio);
        }
    }

    /**
     * Callers run this on mainHandler. It builds this adapter's canvas inside the app's view and
     * stores it on the adapter canvas that renderCanvas later uses.
     */
    private void setupCanvas(BRTCCanvas canvas) {
        if (canvas == null) {
            return;
        }

        BRTCAdaptCanvas adapterCanvas = (BRTCAdaptCanvas) canvas;
        BRTCBoomCanvas boomCanvas = (BRTCBoomCanvas) (createCanvas(adapterCanvas.getContext()));
        boomCanvas.setParentView(adapterCanvas.getView());
        adapterCanvas.setCanvas(boomCanvas);
    }

    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer;
        // In screen mode the capturer made by message 2 or 4 is returned, or null if none exists
        // yet. createLocalStream then refuses to build the stream.
        if (screenCapture.getEnable()) {
            videoCapturer = screenCapturerAndroid;
        } else {
            // An existing camera capturer is reused, so the facing and formats are only read the
            // first time.
            if (cameraCapturer == null) {
                if (cameraEnumerator == null) {
                    createCameraEnumeratorInternal();
                }
                cameraCapturer = createCameraCapturer(cameraEnumerator);
                if (cameraCapturer == null) {
                    eventHandler.onError(Constant.ErrorCode.BRTC_ERROR_UNKNOWN);
                    return null;
                }
            }

            videoCapturer = cameraCapturer;
        }

        return videoCapturer;
    }

    private void updateClosestSupportedCameraCaptureResolution(VideoCapturer videoCapturer) {
        // Without a videoConfig the stream is made from the default config, left as it is.
        if (videoCapturer instanceof CameraVideoCapturer && cameraSize.size() > 0 && videoConfig != null) {
            Size closestSupportedCaptureResolution = CameraEnumerationAndroid.getClosestSupportedSize(cameraSize, videoConfig.resolution.width, videoConfig.resolution.height);
            videoConfig.resolution.width = closestSupportedCaptureResolution.width;
            videoConfig.resolution.height = closestSupportedCaptureResolution.height;
        }
    }

    private void createLocalStream(VideoCapturer videoCapturer) {
        // Also requires a local holder. A stream that already exists is never replaced here;
        // callers release it first.
        if (localBoomStream.getStream() != null || videoCapturer == null) {
            Log.e(TAG, "Failed to create local stream because null stream or video capture object!");
            return;
        }

        BRTCSendVideoConfig finalVideoConfig;
        // A null screenConfig or videoConfig makes createConfig use its defaults.
        if (screenCapture.getEnable()) {
            finalVideoConfig = screenConfig;
        } else {
            updateClosestSupportedCameraCaptureResolution(videoCapturer);
            finalVideoConfig = videoConfig;
        }

        VloudStream stream = VloudStream.create(createConfig(localUser.getUserId(), audioConfig, finalVideoConfig, smallVideoConfig));
        stream.registerObserver(streamObserver);
        stream.setVideoCapture(videoCapturer);
        stream.setCameraCaptureSizeList(cameraSize);
        localBoomStream.setStream(stream);

        // Resets the local volume state for each new stream.
        UidToVolumeState.put(localUser.getUserId(), new VolumeUtil.VolumeState());
        Log.d("Debug", "VideoActivity.addSink(): ");
        stream.addSink(new AudioSink() {
            @Override
            public void onData(ByteBuffer byteBuffer, int bitsPerSample, int sampleRate, int channels, int frames) {
                if (!enableAudioVolume) {
                    return;
                }

                byteBuffer.rewind();
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // The sink runs for every local audio buffer. It updates the local level, sets
                // resultLimit from the interval, and emits a report when the returned count is 0.
                VolumeUtil.VolumeState currentVolume = VolumeUtil.ComputeLevel(byteBuffer.asShortBuffer(), 1, UidToVolumeState.get(localUser.getUserId()));
                currentVolume.resultLimit = audioVolumeIntervalMs / 10;

                // The report lists every uid's currentLevel along with the highest one. For
                // example, levels 3 and 7 give a max of 7.
                if (currentVolume.count == 0) {
                    int maxLevel = 0;
                    ArrayList<BRTCVolumeInfo> list = new ArrayList<>();
                    Iterator<Map.Entry<Integer, VolumeUtil.VolumeState>> iter = UidToVolumeState.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<Integer, VolumeUtil.VolumeState> entry = iter.next();
                        if (maxLevel < entry.getValue().currentLevel) {
                            maxLevel = entry.getValue().currentLevel;
                        }
                        list.add(new BRTCVolumeInfo(entry.getKey() + "", entry.getValue().currentLevel));
                    }
                    eventHandler.onUserVoiceVolume(list, maxLevel);
                }
                UidToVolumeState.put(localUser.getUserId(), currentVolume);
            }
        });
    }

    /**
     * Setting the holder's stream to null afterwards lets the guard in createLocalStream pass, so
     * a new stream can be built.
     */
    private void releaseLocalStream() {
        if (localBoomStream.getStream() != null) {
            try {
                localBoomStream.getStream().release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            localBoomStream.setStream(null);
        }
    }

    private void muteLocalBRtcStreamAV(BRTCStream brtcStream, boolean isAudio, boolean mute) {
        {
            if (isAudio) {
                brtcStream.setMuteAudio(mute);
            } else {
                brtcStream.setMuteVideo(mute);
            }

            // The stream is live while either kind is unmuted. Only a change of that state acts:
            // going off tears down and releases, going on creates, adds, publishes and starts
            // reports. For example, unmuting audio while video is muted creates and publishes the
            // stream.
            boolean oldLiving = brtcStream.isLiving();
            brtcStream.setLiving(!brtcStream.isMuteAudio() || !brtcStream.isMuteVideo());
            if (oldLiving != brtcStream.isLiving()) {
                try {
                    if (oldLiving) {
                        localBoomStream.getStream().stopReportStatus();
                        localBoomStream.getStream().unPublish();
                        client.removeStream(localBoomStream.getStream());
                        releaseLocalStream();
                        // release后，stream置null
                        localBoomStream.setConnect(false);
                    } else {
                        createLocalStream(createVideoCapturer());
                        client.addStream(localBoomStream.getStream());
                        localBoomStream.getStream().publish();
                        localBoomStream.getStream().startReportStatus();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private VloudStreamConfig createConfig(int uid, BRTCSendAudioConfig audioConfig, BRTCSendVideoConfig videoConfig, BRTCSendVideoConfig smallVideoConfig) {
        VloudStreamConfig.Builder builder = VloudStreamConfig.Builder.create();
        // The stream id is the string form of the uid, the same mapping used for the join.
        builder.setStreamId(uidToUserId(uid));
        // The audio and video flags come from the user's permissions, not from the mute state.
        builder.setHasAudio(hasAudioPurview());
        builder.setHasVideo(hasVideoPurview());
        VloudStreamConfig.VloudDegradationPreference vloudDegradationPreference = VloudStreamConfig.VloudDegradationPreference.MAINTAIN_FRAMERATE;
        // The Clear preference keeps resolution and lets frame rate drop; any other preference
        // keeps frame rate.
        if (brtcVideoQosPreference == Constant.BRTCNetworkQosParam.BRTCVideoQosPreference.BRTCVideoQosPreferenceClear)
            vloudDegradationPreference = VloudStreamConfig.VloudDegradationPreference.MAINTAIN_RESOLUTION;
        builder.setVloudDegradationPreference(vloudDegradationPreference);
        Map<String, Boolean> audioProcessConfig = new HashMap<>();
        audioProcessConfig.put("highpass_filter", true);
        audioProcessConfig.put("noise_suppression", true);
        audioProcessConfig.put("echo_cancellation", true);
        builder.setAudioProcessConfig(audioProcessConfig);
        builder.setAudioNack(true).setAudioProcessing(true);


        if (videoConfig != null)
            Log.v(TAG, "create video config:" + videoConfig.toString());
        if (smallVideoConfig != null)
            Log.v(TAG, "with small video config: " + smallVideoConfig.toString());

        if (audioConfig == null) {
            builder.setAudioCodec(BRTCSendAudioConfig.AudioCodec.OPUS.name())
                    .setAudioBandWidth(32);
        } else {
            builder.setAudioBandWidth(audioConfig.bitrate)
                    .setAudioCodec(audioConfig.codec.name());
        }

        if (videoConfig == null) {
            // With no video config the stream uses H264 at 15 fps with one 640x360 encoding at
            // 400.
            builder.setVideoCodec(BRTCSendVideoConfig.VideoCodec.H264.name()).setFps(BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15.getValue()).addVideoInfo(640, 360, 400);
        } else {
            builder.addVideoInfo(videoConfig.resolution.width, videoConfig.resolution.height, videoConfig.bitrate);

            builder.setVideoCodec(videoConfig.codec.name());
            builder.setFps(videoConfig.frameRate);
        }

        if (smallVideoConfig != null) {
            // The small encoding is added after the main one.
            builder.addVideoInfo(smallVideoConfig.resolution.width, smallVideoConfig.resolution.height, smallVideoConfig.bitrate);

        }
        return builder.getConfig();
    }

    private void calculateStatistics(String userId, VloudStatsReport vloudStatsReport) {
        // Reports for non-integer ids, unknown users or a null report are dropped before any
        // statistics change.
        if (!Utils.isInteger(userId)) {
            return;
        }

        int uid = userIdToUid(userId);
        BRTCBoomStream streamInfo = getStreamInfo(uid);
        if (streamInfo == null) {
            return;
        }

        if (vloudStatsReport == null) {
            return;
        }

        if (uid == localUser.getUserId()) {
            BRTCStatistics.BRTCLocalStatistics statistic = new BRTCStatistics.BRTCLocalStatistics();
            statistic.audioBitrate = (int) vloudStatsReport.bitrate.audioUpload;
            statistic.videoBitrate = (int) vloudStatsReport.bitrate.videoUpload;
            {
                // The sample rate is a fixed 48000 rather than a value from the report.
                statistic.audioSampleRate = 48000;
            }
            statistic.frameRate = vloudStatsReport.framerate;
            statistic.height = vloudStatsReport.resolution.height;
            statistic.width = vloudStatsReport.resolution.width;
            statistic.streamType = streamInfo.getType().getValue();

            synchronized (statisticsLock) {
                // The totals are overwritten, not summed. rtt is taken from the first transport
                // entry, and upLoss adds audio and video upload loss.
                statistics.sendBytes = vloudStatsReport.statsStatistics.getAudioBytesSent() + vloudStatsReport.statsStatistics.getVideoBytesSent();
                if (vloudStatsReport.transport_new != null) {
                    statistics.rtt = (int) vloudStatsReport.transport_new[0].RTT;
                }
                statistics.upLoss = (int) (vloudStatsReport.packetLoss.audioUpload + vloudStatsReport.packetLoss.videoUpload);
                statistics.localArray.add(statistic);
            }
        } else {
            BRTCStatistics.BRTCRemoteStatistics statistic = new BRTCStatistics.BRTCRemoteStatistics();
            statistic.userId = userId;
            statistic.finalLoss = (int) vloudStatsReport.packetLoss.total;
            statistic.audioBitrate = (int) vloudStatsReport.bitrate.audioDownload;
            statistic.videoBitrate = (int) vloudStatsReport.bitrate.videoDownload;
            {
                statistic.audioSampleRate = 48000;
            }
            statistic.frameRate = vloudStatsReport.framerate;
            statistic.height = vloudStatsReport.resolution.height;
            statistic.width = vloudStatsReport.resolution.width;
            statistic.jitterBufferDelay = (int) vloudStatsReport.quality.audio.jitter;
            statistic.streamType = streamInfo.getType().getValue();

            synchronized (statisticsLock) {
                // Each remote report overwrites receiveBytes and downLoss, so with several remote
                // users these fields hold the latest reporter's values.
                statistics.receiveBytes = vloudStatsReport.statsStatistics.getAudioBytesReceived() + vloudStatsReport.statsStatistics.getVideoBytesReceived();
                statistics.downLoss = (int) (vloudStatsReport.packetLoss.audioDownload + vloudStatsReport.packetLoss.videoDownload);
                statistics.remoteArray.add(statistic);
            }
        }
    }

    private void timerStatistics() {
        // Removing first keeps a single pending run, even when joinRoom calls this directly while
        // a scheduled run is waiting.
        handler.removeCallbacks(statisticsProcess);
        final BRTCStatistics copy = new BRTCStatistics();
        synchronized (statisticsLock) {
            copy.appCpu = CpuUtil.getAppCpuUsage();
            copy.rtt = statistics.rtt;
            copy.upLoss = statistics.upLoss;
            copy.downLoss = statistics.downLoss;
            copy.sendBytes = statistics.sendBytes;
            copy.receiveBytes = statistics.receiveBytes;
            copy.localArray = new ArrayList<>();
            copy.remoteArray = new ArrayList<>();
            // A snapshot is copied and the arrays are cleared under the lock, so each report is
            // delivered once and the sinks can keep adding while the copy is posted.
            copy.localArray.addAll(statistics.localArray);
            copy.remoteArray.addAll(statistics.remoteArray);
            statistics.remoteArray.clear();
            statistics.localArray.clear();
        }

        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventHandler != null) {
                        eventHandler.onStatistics(copy);
                    }
                }
            });
        }

        if (handler != null) {
            if (statisticsProcessTimestamp == 0) {
                statisticsProcessTimestamp = System.currentTimeMillis();
            }
            // 按固定周期对齐下一次统计的时间
            long delay = statisticsProcessTimestamp + STATISTICS_DELAY - System.currentTimeMillis();
            handler.postDelayed(statisticsProcess, Math.max(delay, 0L));
            statisticsProcessTimestamp += STATISTICS_DELAY;
        }
    }

    private void BRTCDataChannelSendAction(String action, JsonObject data, long sendTs, long recvTs, int bRtcReqNo) {
        // Every action message carries the current roomId and callId. Every call in this file
        // passes 1 as the request number.
        String message = getActionData(action, data, roomId, callId, sendTs, recvTs, bRtcReqNo);
        client.dataChannelSendMessage(message);
    }
}
