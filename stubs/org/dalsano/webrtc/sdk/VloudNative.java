// Stand-in for the Vloud engine's native side and its media server, which can't be had here: a
// plain room on this machine, in this process, with no media. Clients that join the same room id
// see each other's joins, published streams, audio/video switches and leaves; streams report
// their figures on the client's statistics period; a capturing stream's microphone gives 10 ms
// frames of silence. Every request reaches the room, and every event its client, on one signalling
// thread, in order, after a short latency.
package org.dalsano.webrtc.sdk;

import android.content.Context;

import com.baijiayun.Logging;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.dalsano.webrtc.sdk.bean.VloudRoomInfo;
import org.dalsano.webrtc.sdk.bean.VloudStatsReport;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;

final class VloudNative {
    private static final String TAG = "VloudNative";
    /** Failure codes of the join answer. */
    static final int ERROR_TOKEN = 1001;
    static final int ERROR_USER = 1002;
    static final int ERROR_ROOM = 1003;
    private static final int PAGE_SIZE = 20;
    private static final int SAMPLE_RATE = 48000;
    private static final long LATENCY_MS = 20;

    private static final ScheduledExecutorService signal = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "vloud-signal");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, List<Member>> rooms = new HashMap<>();
    private static final Map<VloudClientImp, Member> members = new HashMap<>();
    private static final Set<VloudStreamImp> published = ConcurrentHashMap.newKeySet();
    private static final Set<VloudStreamImp> subscribed = ConcurrentHashMap.newKeySet();
    private static final Set<VloudStreamImp> reporting = ConcurrentHashMap.newKeySet();
    private static final Set<VloudStreamImp> capturing = ConcurrentHashMap.newKeySet();
    private static ScheduledFuture<?> microphone;
    private static int callCount;
    static Context appContext;
    static int opusEncodeRedundancy;
    static VloudClient.VideoLowQualityType videoAdapter;
    static int systemVolumeType;

    private static class Member {
        final VloudClientImp client;
        final List<VloudStreamImp> streams = new ArrayList<>();
        final Map<VloudStreamImp, VloudStreamImp> views = new LinkedHashMap<>();
        final List<VloudDevice> devices = new ArrayList<>();
        String roomId;
        String userId;
        String token;
        boolean statistics;
        int statisticsMs;
        ScheduledFuture<?> statisticsTask;

        Member(VloudClientImp client) {
            this.client = client;
        }
    }

    /** Requests and answers travel to the server and back, in order, after LATENCY_MS. */
    private static void post(Runnable task) {
        signal.schedule(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Logging.e(TAG, "event failed: " + e);
            }
        }, LATENCY_MS, TimeUnit.MILLISECONDS);
    }

    private static Member member(VloudClientImp client) {
        return members.computeIfAbsent(client, Member::new);
    }

    private static List<Member> others(Member member) {
        List<Member> others = new ArrayList<>();
        if (member.roomId != null) {
            for (Member other : rooms.get(member.roomId)) {
                if (other != member) {
                    others.add(other);
                }
            }
        }
        return others;
    }

    private static Member owner(VloudStreamImp stream) {
        for (Member member : members.values()) {
            if (member.streams.contains(stream)) {
                return member;
            }
        }
        return null;
    }

    /** The other member's view of a published stream, made on first use. */
    private static VloudStreamImp view(Member viewer, Member publisher, VloudStreamImp stream) {
        return viewer.views.computeIfAbsent(stream, s -> new VloudStreamImp(s.config.copy(), publisher.userId, s));
    }

    static void initGlobals(Context context) {
        appContext = context;
    }

    static void uninitGlobals() {
        appContext = null;
    }

    static void setOpusEncodeRedundancy(int percent) {
        opusEncodeRedundancy = percent;
    }

    static void setVideoAdapter(VloudClient.VideoLowQualityType type) {
        videoAdapter = type;
    }

    static void setSystemVolumeType(int type) {
        systemVolumeType = type;
    }

    static void addDevice(VloudClientImp client, VloudDevice device) {
        post(() -> member(client).devices.add(device));
    }

    static void join(VloudClientImp client, String roomId, String userId, String token) {
        post(() -> {
            Member member = member(client);
            if (token == null || token.isEmpty()) {
                client.observer.onFailed(ERROR_TOKEN, "invalid token");
                return;
            }
            if (userId == null || userId.isEmpty()) {
                client.observer.onFailed(ERROR_USER, "invalid user id");
                return;
            }
            if (roomId == null || roomId.isEmpty()) {
                client.observer.onFailed(ERROR_ROOM, "invalid room id");
                return;
            }
            member.userId = userId;
            member.token = token;
            member.roomId = roomId;
            rooms.computeIfAbsent(roomId, id -> new ArrayList<>()).add(member);
            client.observer.onConnect();
            client.observer.onRoomJoined(roomId, new VloudRoomInfo(roomId + "-" + (++callCount)));
            sendUserList(member, PAGE_SIZE, 0);
            for (Member other : others(member)) {
                other.client.observer.onParticipantJoin(roomId, new VloudUser(userId, new VloudStream[0]));
                for (VloudStreamImp stream : member.streams) {
                    if (published.contains(stream)) {
                        other.client.observer.onStreamPublished(view(other, member, stream));
                    }
                }
            }
            scheduleStatistics(member);
        });
    }

    static void userList(VloudClientImp client, int pageSize, int index) {
        post(() -> sendUserList(member(client), pageSize, index));
    }

    private static void sendUserList(Member member, int pageSize, int index) {
        List<Member> others = others(member);
        List<VloudUser> users = new ArrayList<>();
        for (int i = index * pageSize; i < Math.min(others.size(), (index + 1) * pageSize); i++) {
            Member other = others.get(i);
            List<VloudStream> streams = new ArrayList<>();
            for (VloudStreamImp stream : other.streams) {
                if (published.contains(stream)) {
                    streams.add(view(member, other, stream));
                }
            }
            users.add(new VloudUser(other.userId, streams.toArray(new VloudStream[0])));
        }
        int total = (others.size() + pageSize - 1) / pageSize;
        member.client.observer.onUserList(member.roomId, new VloudClientImp.UsersPageInfo(users.toArray(new VloudUser[0]), index, pageSize, total));
    }

    static void leave(VloudClientImp client) {
        post(() -> {
            Member member = member(client);
            if (member.roomId == null) {
                return;
            }
            for (VloudStreamImp stream : member.streams) {
                unPublishNow(member, stream);
            }
            List<Member> others = others(member);
            rooms.get(member.roomId).remove(member);
            for (Member other : others) {
                other.client.observer.onParticipantLeft(member.roomId, new VloudUser(member.userId, new VloudStream[0]));
            }
            for (VloudStreamImp view : member.views.values()) {
                subscribed.remove(view);
                reporting.remove(view);
            }
            member.views.clear();
            member.roomId = null;
            scheduleStatistics(member);
        });
    }

    static void refreshToken(VloudClientImp client, String token) {
        post(() -> member(client).token = token);
    }

    static void reconnect(VloudClientImp client, String token, int delayMs) {
        signal.schedule(() -> post(() -> {
            Member member = member(client);
            member.token = token;
            if (member.roomId != null) {
                client.observer.onReConnect();
            }
        }), delayMs, TimeUnit.MILLISECONDS);
    }

    static void sendMessage(VloudClientImp client, String message) {
        post(() -> Logging.d(TAG, "data channel from " + member(client).userId + ": " + message));
    }

    static void addStream(VloudClientImp client, VloudStreamImp stream) {
        post(() -> {
            if (stream.source == null && !member(client).streams.contains(stream)) {
                member(client).streams.add(stream);
            }
        });
    }

    static void removeStream(VloudClientImp client, VloudStreamImp stream) {
        post(() -> member(client).streams.remove(stream));
    }

    static boolean isPublished(VloudStreamImp stream) {
        return published.contains(stream);
    }

    static void publish(VloudStreamImp stream) {
        post(() -> {
            Member publisher = owner(stream);
            if (publisher == null || !published.add(stream)) {
                return;
            }
            stream.observer.onStreamConnectionChange(stream, VloudStreamImp.ConnectionState.Connected);
            stream.observer.onStreamStateChange(stream, VloudStreamImp.StreamState.Published);
            for (Member other : others(publisher)) {
                other.client.observer.onStreamPublished(view(other, publisher, stream));
            }
        });
    }

    static void unPublish(VloudStreamImp stream) {
        post(() -> {
            Member publisher = owner(stream);
            if (publisher != null && unPublishNow(publisher, stream)) {
                stream.observer.onStreamStateChange(stream, VloudStreamImp.StreamState.Unpublished);
            }
        });
    }

    private static boolean unPublishNow(Member publisher, VloudStreamImp stream) {
        if (!published.remove(stream)) {
            return false;
        }
        for (Member other : others(publisher)) {
            VloudStreamImp view = other.views.remove(stream);
            if (view != null) {
                subscribed.remove(view);
                reporting.remove(view);
                other.client.observer.onStreamUnpublished(view);
            }
        }
        return true;
    }

    static void subscribe(VloudStreamImp view) {
        post(() -> {
            if (view.source == null || !published.contains(view.source) || !subscribed.add(view)) {
                return;
            }
            view.observer.onStreamConnectionChange(view, VloudStreamImp.ConnectionState.Connected);
            if (view.source.videoEnabled) {
                view.observer.onVideoTrackAdded(view);
            }
            if (view.source.audioEnabled) {
                view.observer.onAudioTrackAdded(view);
            }
        });
    }

    static void unSubscribe(VloudStreamImp view) {
        post(() -> {
            if (subscribed.remove(view)) {
                view.observer.onStreamConnectionChange(view, VloudStreamImp.ConnectionState.Disconnected);
            }
        });
    }

    /** A published stream's switches reach every subscribed view of it. */
    static void avStateChanged(VloudStreamImp stream) {
        boolean video = stream.videoEnabled;
        boolean audio = stream.audioEnabled;
        post(() -> {
            if (stream.source != null || !published.contains(stream)) {
                return;
            }
            for (Member member : members.values()) {
                VloudStreamImp view = member.views.get(stream);
                if (view != null && subscribed.contains(view)) {
                    view.observer.onStreamAVStateChange(view, video, audio);
                }
            }
        });
    }

    static void reportStatus(VloudStreamImp stream, boolean on) {
        if (on) {
            reporting.add(stream);
        } else {
            reporting.remove(stream);
        }
    }

    static void statisticsStatus(VloudClientImp client, boolean enable, int intervalMs) {
        post(() -> {
            Member member = member(client);
            member.statistics = enable;
            member.statisticsMs = intervalMs;
            scheduleStatistics(member);
        });
    }

    private static void scheduleStatistics(Member member) {
        if (member.statisticsTask != null) {
            member.statisticsTask.cancel(false);
            member.statisticsTask = null;
        }
        if (member.statistics && member.statisticsMs > 0 && member.roomId != null) {
            member.statisticsTask = signal.scheduleAtFixedRate(() -> post(() -> report(member)),
                    member.statisticsMs, member.statisticsMs, TimeUnit.MILLISECONDS);
        }
    }

    private static void report(Member member) {
        for (VloudDevice device : member.devices) {
            Logging.d(TAG, "device: app cpu " + device.getAppCpu() + "%, system cpu " + device.getSysCpu()
                    + "%, memory " + device.getMemUsage() + "%");
        }
        List<VloudStreamImp> streams = new ArrayList<>(member.streams);
        streams.addAll(member.views.values());
        for (VloudStreamImp stream : streams) {
            if (reporting.contains(stream)) {
                stream.observer.onStreamReport(stream, statsOf(stream));
            }
        }
    }

    /** No media flows, so bytes and bitrates stay 0; resolution and frame rate are the layer's. */
    private static VloudStatsReport statsOf(VloudStreamImp stream) {
        VloudStatsReport report = new VloudStatsReport();
        boolean video = stream.source == null ? stream.videoEnabled && stream.capturing
                : stream.source.videoEnabled && stream.videoEnabled;
        VloudStreamConfig.VideoInfo info = stream.config.getVideoInfo();
        if (video && info != null) {
            report.resolution.width = info.width;
            report.resolution.height = info.height;
            report.framerate = stream.config.getFps();
        }
        return report;
    }

    static void startCapture(VloudStreamImp stream) {
        capturing.add(stream);
        synchronized (VloudNative.class) {
            if (microphone == null) {
                microphone = signal.scheduleAtFixedRate(VloudNative::hear, 10, 10, TimeUnit.MILLISECONDS);
            }
        }
    }

    static void stopCapture(VloudStreamImp stream) {
        capturing.remove(stream);
    }

    /** One 10 ms frame of silence from each capturing stream, to it and to its subscribed views. */
    private static void hear() {
        for (VloudStreamImp stream : capturing) {
            if (!stream.audioEnabled) {
                continue;
            }
            List<VloudStreamImp> listeners = new ArrayList<>();
            listeners.add(stream);
            for (Member member : members.values()) {
                VloudStreamImp view = member.views.get(stream);
                if (view != null && subscribed.contains(view) && view.audioEnabled) {
                    listeners.add(view);
                }
            }
            for (VloudStreamImp listener : listeners) {
                for (org.dalsano.webrtc.sdk.audio.AudioSink sink : listener.audioSinks) {
                    try {
                        sink.onData(ByteBuffer.allocate(SAMPLE_RATE / 100 * 2), 16, SAMPLE_RATE, 1, SAMPLE_RATE / 100);
                    } catch (RuntimeException e) {
                        Logging.e(TAG, "audio sink failed: " + e);
                    }
                }
            }
        }
    }
}
