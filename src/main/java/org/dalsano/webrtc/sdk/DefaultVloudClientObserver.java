/*
 * Forwards each client event to one replaceable delegate VloudClientObserver, with the same method
 * and unchanged arguments. Every override makes the call while holding observerLock, so delivery
 * and setObserver exclude each other: a swap waits for a running callback to return, and once
 * setObserver returns no event reaches the old delegate. Some stream, room, token and connection
 * events are logged before the lock is taken; onConnectFailed logs at warning level with its code
 * and message. Nothing is filtered, queued or reordered here.
 */
package org.dalsano.webrtc.sdk;

import com.baijiayun.Logging;

import org.dalsano.webrtc.sdk.bean.RoomState;
import org.dalsano.webrtc.sdk.bean.UpdateUserInfo;
import org.dalsano.webrtc.sdk.bean.VloudPresence;
import org.dalsano.webrtc.sdk.bean.VloudRoomInfo;

public class DefaultVloudClientObserver extends VloudClientObserver {
    /**
     * Tag shared by every log line this class writes.
     */
    private static final String TAG = "DefaultClientObserver";
    /**
     * Must be non-null: every override calls it without a check, so a null delegate throws
     * NullPointerException back to whoever delivered the event.
     */
    private VloudClientObserver observer;
    /**
     * A private lock object, so outside code that synchronizes on this observer cannot hold up
     * delivery.
     */
    private final Object observerLock;

    /**
     * The lock is made here, before the object can be handed to any other thread.
     */
    DefaultVloudClientObserver(VloudClientObserver ob) {
        this.observer = ob;
        observerLock = new Object();
    }

    /**
     * Waits while another thread is inside a callback. A delegate may call it from within its own
     * callback on the same thread, since Java monitors are reentrant; the new delegate gets the
     * next event.
     */
    void setObserver(VloudClientObserver ob) {
        synchronized (observerLock) {
            this.observer = ob;
        }
    }

    /**
     * Not logged here, unlike onConnectFailed; the code and message pass through unchanged.
     */
    @Override
    public void onFailed(int code, String codeMsg) {
        synchronized (observerLock) {
            observer.onFailed(code, codeMsg);
        }
    }

    @Override
    public void onClientStateChanged(int state, String msg) {
        synchronized (observerLock) {
            observer.onClientStateChanged(state, msg);
        }
    }

    /**
     * The delegate runs while the lock is held, so slow work in it delays every other event and
     * any setObserver from other threads.
     */
    @Override
    public void onRoomJoined(String roomId, VloudRoomInfo localRoom) {
        synchronized (observerLock) {
            observer.onRoomJoined(roomId, localRoom);
        }
    }

    @Override
    public void onRoomSynced(String roomId, VloudRoomInfo remoteRoom) {
        synchronized (observerLock) {
            observer.onRoomSynced(roomId, remoteRoom);
        }
    }

    /**
     * Passed to the delegate's deprecated overload as is; nothing converts it to the UsersPageInfo
     * form.
     */
    @Override
    @Deprecated
    public void onUserList(String roomId, VloudUser[] users, int page, int pageSize, int total) {
        synchronized (observerLock) {
            observer.onUserList(roomId, users, page, pageSize, total);
        }
    }

    @Override
    public void onUserList(String roomId, VloudClientImp.UsersPageInfo usersPageInfo) {
        synchronized (observerLock) {
            observer.onUserList(roomId, usersPageInfo);
        }
    }

    /**
     * Like the deprecated onUserList, this goes to the matching deprecated overload with no
     * conversion to RoomState.
     */
    @Override
    @Deprecated
    public void onUpdateStats(String roomId, String audioIn, String audioOut, boolean videoIn, boolean videoOut, boolean screen) {
        synchronized (observerLock) {
            observer.onUpdateStats(roomId, audioIn, audioOut, videoIn, videoOut, screen);
        }
    }

    @Override
    public void onUpdateStats(String roomId, RoomState stats) {
        synchronized (observerLock) {
            observer.onUpdateStats(roomId, stats);
        }
    }

    @Override
    public void onUpdateUser(String roomId, VloudUser user, UpdateUserInfo updateUserInfo) {
        synchronized (observerLock) {
            observer.onUpdateUser(roomId, user, updateUserInfo);
        }
    }

    /**
     * The deprecated form reaches only the delegate's deprecated onMessage, not the MessageInfo
     * overload.
     */
    @Override
    @Deprecated
    public void onMessage(String roomId, VloudUser user, String message) {
        synchronized (observerLock) {
            observer.onMessage(roomId, user, message);
        }
    }

    @Override
    public void onMessage(String roomId, VloudClientImp.MessageInfo messageInfo) {
        synchronized (observerLock) {
            observer.onMessage(roomId, messageInfo);
        }
    }

    @Override
    public void onMessageList(String roomId, VloudClientImp.MessageListInfo messageListInfo) {
        synchronized (observerLock) {
            observer.onMessageList(roomId, messageListInfo);
        }
    }

    /**
     * Custom messages go to onCustomMessage, not onMessage, though both carry a MessageInfo.
     */
    @Override
    public void onCustomMessage(String roomId, VloudClientImp.MessageInfo customMessageInfo) {
        synchronized (observerLock) {
            observer.onCustomMessage(roomId, customMessageInfo);
        }
    }

    @Override
    public void onChangeMaster(String roomId, String masterId) {
        synchronized (observerLock) {
            observer.onChangeMaster(roomId, masterId);
        }
    }

    @Override
    public void onParticipantJoin(String roomId, VloudUser user) {
        synchronized (observerLock) {
            observer.onParticipantJoin(roomId, user);
        }
    }

    @Override
    public void onParticipantLeft(String roomId, VloudUser user) {
        synchronized (observerLock) {
            observer.onParticipantLeft(roomId, user);
        }
    }

    @Override
    public void onEvicted(String roomId, VloudUser user) {
        synchronized (observerLock) {
            observer.onEvicted(roomId, user);
        }
    }

    /**
     * Logging comes before the lock, so the line is written even while another thread holds the
     * lock, and before the delegate sees the event. The log text leaves out the arguments.
     */
    @Override
    public void onUserRejoined(String roomId, VloudClientImp.UserRejoinedInfo rejoinedInfo) {
        Logging.d(TAG, "onUserRejoined(): [roomId, info] ");
        synchronized (observerLock) {
            observer.onUserRejoined(roomId, rejoinedInfo);
        }
    }

    @Override
    public void onStreamPublished(VloudStream publishedStream) {
        Logging.d(TAG, "onStreamPublished(): [stream] ");
        synchronized (observerLock) {
            observer.onStreamPublished(publishedStream);
        }
    }

    @Override
    public void onStreamUnpublished(VloudStream unpublishedStream) {
        Logging.d(TAG, "onStreamUnpublished(): [stream] ");
        synchronized (observerLock) {
            observer.onStreamUnpublished(unpublishedStream);
        }
    }

    @Override
    public void onStreamDisconnect(VloudStream streamDisconnect) {
        Logging.d(TAG, "onStreamDisconnect(): [stream] ");
        synchronized (observerLock) {
            observer.onStreamDisconnect(streamDisconnect);
        }
    }

    @Override
    public void onRoomClosed(String roomId) {
        Logging.d(TAG, "onRoomClosed(): [roomId] ");
        synchronized (observerLock) {
            observer.onRoomClosed(roomId);
        }
    }

    /**
     * The log line is fixed text; the stream id goes only to the delegate.
     */
    @Override
    public void OnStreamError(String stream_id) {
        Logging.d(TAG, "OnStreamError(): [error] ");
        synchronized (observerLock) {
            observer.OnStreamError(stream_id);
        }
    }

    /**
     * None of the presence callbacks log anything; each passes the presence and its data string
     * straight through.
     */
    @Override
    public void OnCreatePresence(VloudPresence vloudPresence, String data) {
        synchronized (observerLock) {
            observer.OnCreatePresence(vloudPresence, data);
        }
    }

    @Override
    public void OnCreatePresenceFaild(String data) {
        synchronized (observerLock) {
            observer.OnCreatePresenceFaild(data);
        }
    }

    @Override
    public void OnRoomError(String room_id) {
        Logging.d(TAG, "OnRoomError(): [error] ");
        synchronized (observerLock) {
            observer.OnRoomError(room_id);
        }
    }

    @Override
    public void OnUpdatePresenceFaild(String data) {
        synchronized (observerLock) {
            observer.OnUpdatePresenceFaild(data);
        }
    }

    @Override
    public void OnReleasePresence(VloudPresence vloudPresence, String data) {
        synchronized (observerLock) {
            observer.OnReleasePresence(vloudPresence, data);
        }
    }

    @Override
    public void OnUpdatePresence(VloudPresence vloudPresence, String data) {
        synchronized (observerLock) {
            observer.OnUpdatePresence(vloudPresence, data);
        }
    }

    @Override
    public void OnRequestPresence(VloudPresence vloudPresence, String data) {
        synchronized (observerLock) {
            observer.OnRequestPresence(vloudPresence, data);
        }
    }

    @Override
    public void OnPubPresence(VloudPresence vloudPresence, String data) {
        synchronized (observerLock) {
            observer.OnPubPresence(vloudPresence, data);
        }
    }

    @Override
    public void OnGetPresences(VloudPresence[] vloudPresences, String data) {
        synchronized (observerLock) {
            observer.OnGetPresences(vloudPresences, data);
        }
    }

    @Override
    public void OnGetPresenceInfo(VloudPresence vloudPresence, String data) {
        synchronized (observerLock) {
            observer.OnGetPresenceInfo(vloudPresence, data);
        }
    }

    @Override
    public void OnGetPresencePubs(VloudPresence vloudPresence, String data) {
        synchronized (observerLock) {
            observer.OnGetPresencePubs(vloudPresence, data);
        }
    }

    /**
     * The only log here that carries a value: the seconds before expiry, not the room id.
     */
    @Override
    public void onTokenWillExpire(String roomId, int second) {
        Logging.d(TAG, "onTokenWillExpire(): [roomId, seconds] " + second);
        synchronized (observerLock) {
            observer.onTokenWillExpire(roomId, second);
        }
    }

    /**
     * Carries only the room id and no time value.
     */
    @Override
    public void onTokenExpire(String roomId) {
        Logging.d(TAG, "onTokenWillExpire(): [roomId] ");
        synchronized (observerLock) {
            observer.onTokenExpire(roomId);
        }
    }

    /**
     * Reconnect and connect events have no arguments and are logged at debug level.
     */
    @Override
    public void onReConnect() {
        Logging.d(TAG, "onReConnect(): [] ");
        synchronized (observerLock) {
            observer.onReConnect();
        }
    }

    @Override
    public void onReConnectFailed() {
        Logging.d(TAG, "onReConnectFailed(): [] ");
        synchronized (observerLock) {
            observer.onReConnectFailed();
        }
    }

    @Override
    public void onConnect() {
        Logging.d(TAG, "onConnect(): [] ");
        synchronized (observerLock) {
            observer.onConnect();
        }
    }

    /**
     * The only warning-level line in this class; it records both the failure code and its message.
     */
    @Override
    public void onConnectFailed(int code, String codeMsg) {
        Logging.w(TAG, "onConnectFailed(): [code, msg] " + code + " msg: " + codeMsg);
        synchronized (observerLock) {
            observer.onConnectFailed(code, codeMsg);
        }
    }

    /**
     * Logged at debug level and forwarded, like the other connection events.
     */
    @Override public void onDisConnect() {
        Logging.d(TAG, "onDisConnect(): [] ");
        synchronized (observerLock) {
            observer.onDisConnect();
        }
    }
}
