package com.belmenex.zhaimeishu.common;

/**
 * EventBus message between screens; eventType says what happened.
 */
public class MessageEvent {

    /**
     * Final, so a posted event cannot change while subscribers read it.
     */
    public final int eventType;

    public MessageEvent(int eventType) {
        this.eventType = eventType;
    }
}
