/*
 * Base class for receiving client events: connection state, room join and sync, user lists, stats,
 * messages, membership changes, stream publication, token expiry and presence results. A caller
 * subclasses it and overrides only the events it needs, then passes it to VloudClient.create,
 * which wraps it. Several events come in two overloads, one older with flat arguments and marked
 * deprecated, one taking a payload object. Presence, stream-error and room-error callbacks start
 * with a capital letter, and an override must match that spelling exactly.
 */
package org.dalsano.webrtc.sdk;

import org.dalsano.webrtc.sdk.bean.RoomState;
import org.dalsano.webrtc.sdk.bean.UpdateUserInfo;
import org.dalsano.webrtc.sdk.bean.VloudPresence;
import org.dalsano.webrtc.sdk.bean.VloudRoomInfo;

/**
 * Client events from the engine. Every callback does nothing unless overridden.
 */
public abstract class VloudClientObserver {

    /**
     * Carries a numeric code and its text; onConnectFailed below has the same shape but is a
     * separate callback.
     */
    public void onFailed(int code, String codeMsg) {
    }

    public void onClientStateChanged(int state, String msg) {
    }

    public void onRoomJoined(String roomId, VloudRoomInfo localRoom) {
    }

    public void onRoomSynced(String roomId, VloudRoomInfo remoteRoom) {
    }

    /**
     * Flat form of the user page; overriding it does not change whether the UsersPageInfo form is
     * called, since they are separate methods.
     */
    @Deprecated
    public void onUserList(String roomId, VloudUser[] users, int page, int pageSize, int total) {
    }

    /**
     * The payload's index and total count pages, not members.
     */
    public void onUserList(String roomId, VloudClientImp.UsersPageInfo usersPageInfo) {
    }

    @Deprecated
    public void onUpdateStats(String roomId, String audioIn, String audioOut, boolean videoIn, boolean videoOut, boolean screen) {
    }

    public void onUpdateStats(String roomId, RoomState stats) {
    }

    public void onUpdateUser(String roomId, VloudUser user, UpdateUserInfo updateUserInfo) {
    }

    @Deprecated
    public void onMessage(String roomId, VloudUser user, String message) {
    }

    public void onMessage(String roomId, VloudClientImp.MessageInfo messageInfo) {
    }

    public void onMessageList(String roomId, VloudClientImp.MessageListInfo messageListInfo) {
    }

    public void onCustomMessage(String roomId, VloudClientImp.MessageInfo customMessageInfo) {
    }

    public void onChangeMaster(String roomId, String masterId) {
    }

    public void onParticipantJoin(String roomId, VloudUser user) {
    }

    public void onParticipantLeft(String roomId, VloudUser user) {
    }

    public void onEvicted(String roomId, VloudUser user) {
    }

    public void onUserRejoined(String roomId, VloudClientImp.UserRejoinedInfo rejoinedInfo) {
    }

    /**
     * The stream received here can be passed to subscribe to start receiving it.
     */
    public void onStreamPublished(VloudStream publishedStream) {
    }

    public void onStreamUnpublished(VloudStream unpublishedStream) {
    }

    public void onStreamDisconnect(VloudStream streamDisconnect) {
    }

    public void onRoomClosed(String roomId) {
    }

    public void OnStreamError(String stream_id) {
    }

    /**
     * Success and failure for presence work come as separate callbacks, each with the raw data
     * string.
     */
    public void OnCreatePresence(VloudPresence vloudPresence, String data) {
    }

    public void OnCreatePresenceFaild(String data) {
    }

    public void OnRoomError(String room_id) {
    }

    public void OnUpdatePresenceFaild(String data) {
    }

    public void OnReleasePresence(VloudPresence vloudPresence, String data) {
    }

    public void OnUpdatePresence(VloudPresence vloudPresence, String data) {
    }

    public void OnRequestPresence(VloudPresence vloudPresence, String data) {
    }

    public void OnPubPresence(VloudPresence vloudPresence, String data) {
    }

    public void OnGetPresences(VloudPresence[] vloudPresences, String data) {
    }

    public void OnGetPresenceInfo(VloudPresence vloudPresence, String data) {
    }

    public void OnGetPresencePubs(VloudPresence vloudPresence, String data) {
    }

    /**
     * second is how long remains before the token expires; refreshToken on the client supplies a
     * new one.
     */
    public void onTokenWillExpire(String roomId, int second) {
    }

    public void onTokenExpire(String roomId) {
    }

    /**
     * onReConnect and onReConnectFailed report the outcome of reConnect; onConnect and
     * onConnectFailed are a separate pair.
     */
    public void onReConnect() {
    }

    public void onReConnectFailed() {
    }

    public void onConnect() {
    }

    public void onConnectFailed(int code, String codeMsg) {
    }

    public void onDisConnect() {
    }
}
