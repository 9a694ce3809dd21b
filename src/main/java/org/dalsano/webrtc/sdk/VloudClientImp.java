/*
 * Forwards each client call to VloudNative, passing itself so the native side knows which client
 * is meant. The caller's observer is wrapped once at construction, and the wrapper is kept final
 * for the client's life. Nested info classes are the payloads that observer callbacks receive for
 * user pages, messages and rejoins.
 */
package org.dalsano.webrtc.sdk;

import org.dalsano.webrtc.sdk.bean.JoinConfig;

/**
 * Java side of the engine's client. Calls go to the native side, which answers through the
 * DefaultVloudClientObserver that wraps the caller's observer.
 */
public class VloudClientImp extends VloudClient {

    /**
     * One page of the members already in the room; index counts pages from 0 and total is the
     * number of pages.
     */
    public static class UsersPageInfo {
        /**
         * Members on this page, in the order the engine supplied them.
         */
        public final VloudUser[] users;
        public final int index;
        public final int pageSize;
        public final int total;

        UsersPageInfo(VloudUser[] users, int index, int pageSize, int total) {
            this.users = users;
            this.index = index;
            this.pageSize = pageSize;
            this.total = total;
        }
    }

    /**
     * Carries no fields; only its type is passed to onMessage and onCustomMessage.
     */
    public static class MessageInfo {
    }

    public static class MessageListInfo {
    }

    public static class UserRejoinedInfo {
    }

    final String uri;
    /**
     * Final, so the observer chosen at create time cannot be replaced on this client.
     */
    final DefaultVloudClientObserver observer;

    VloudClientImp(String uri, VloudClientObserver observer) {
        this.uri = uri;
        // A new wrapper is made for each client, so two clients built with one observer still have
        // separate wrappers.
        this.observer = new DefaultVloudClientObserver(observer);
    }

    @Override
    public void AddDevice(VloudDevice device) {
        VloudNative.addDevice(this, device);
    }

    @Override
    public void statisticsStatus(boolean enable, int intervalMs, int level) {
        VloudNative.statisticsStatus(this, enable, intervalMs);
    }

    @Override
    public void joinRoom(JoinConfig config, String token) {
        // Reads the room and user ids from the config, so config must not be null; the token
        // travels as its own argument.
        VloudNative.join(this, config.getRoomId(), config.getUserId(), token);
    }

    @Override
    public void leaveRoom() {
        VloudNative.leave(this);
    }

    @Override
    public void refreshToken(String token) {
        VloudNative.refreshToken(this, token);
    }

    @Override
    public void reConnect(String token, int delayMs) {
        VloudNative.reconnect(this, token, delayMs);
    }

    @Override
    public void getUserList(int pageSize, int index) {
        VloudNative.userList(this, pageSize, index);
    }

    @Override
    public void addStream(VloudStream stream) {
        // The cast needs a VloudStreamImp; every stream made by VloudStream.create is one, while
        // any other subclass throws ClassCastException.
        VloudNative.addStream(this, (VloudStreamImp) stream);
    }

    @Override
    public void removeStream(VloudStream stream) {
        VloudNative.removeStream(this, (VloudStreamImp) stream);
    }

    @Override
    public void setSystemVolumeType(int type) {
        // Unlike the other calls, this one does not pass the client, so the setting is
        // process-wide.
        VloudNative.setSystemVolumeType(type);
    }

    @Override
    public void dataChannelSendMessage(String message) {
        VloudNative.sendMessage(this, message);
    }
}
