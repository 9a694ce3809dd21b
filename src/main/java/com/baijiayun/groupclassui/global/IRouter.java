package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

/**
 * What the live-class UI pieces reach the live room through.
 */
public interface IRouter {
    /**
     * The single way for the UI pieces to reach the current live room.
     */
    LiveRoom getLiveRoom();
}
