package org.jaltavia.sdk.adapter;

import android.os.Handler;

import java.util.ArrayList;

import org.jaltavia.sdk.Constant;
import org.jaltavia.sdk.IBRTCEventHandler;
import org.jaltavia.sdk.model.output.BRTCRoomInfo;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCVolumeInfo;

/**
 * Hands every event to the caller's handler on the main thread, in the order they were raised.
 * A null handler drops the events.
 */
public class MainThreadProxyEventHandler implements IBRTCEventHandler {

    private final Handler mainHandler;
    private final IBRTCEventHandler handler;

    public MainThreadProxyEventHandler(Handler mainHandler, IBRTCEventHandler handler) {
        this.mainHandler = mainHandler;
        this.handler = handler;
    }

    @Override
    public void onError(final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onError(errorCode);
                }
            }
        });
    }

    @Override
    public void onJoinedRoom(final String roomId, final int uid, final BRTCRoomInfo roomInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onJoinedRoom(roomId, uid, roomInfo);
                }
            }
        });
    }

    @Override
    public void onLeaveRoom(final Constant.BRTCUserOfflineReason reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onLeaveRoom(reason);
                }
            }
        });
    }

    @Override
    public void onUserJoined(final String roomId, final int uid) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onUserJoined(roomId, uid);
                }
            }
        });
    }

    @Override
    public void onUserLeave(final String roomId, final int uid, final Constant.BRTCUserOfflineReason reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onUserLeave(roomId, uid, reason);
                }
            }
        });
    }

    @Override
    public void onEvicted(final String roomId, final int uid) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onEvicted(roomId, uid);
                }
            }
        });
    }

    @Override
    public void onRoomClosed(final String roomId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onRoomClosed(roomId);
                }
            }
        });
    }

    @Override
    public void onTokenPrivilegeWillExpire(final String roomId, final int remainSeconds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onTokenPrivilegeWillExpire(roomId, remainSeconds);
                }
            }
        });
    }

    @Override
    public void onTokenExpire(final String roomId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onTokenExpire(roomId);
                }
            }
        });
    }

    @Override
    public void onConnectionChangedToState(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onConnectionChangedToState(state);
                }
            }
        });
    }

    @Override
    public void onUserAudioAvailable(final int uid, final boolean available) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onUserAudioAvailable(uid, available);
                }
            }
        });
    }

    @Override
    public void onUserVideoAvailable(final int uid, final boolean available) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onUserVideoAvailable(uid, available);
                }
            }
        });
    }

    @Override
    public void onSendFirstLocalAudioFrame(final int uid) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onSendFirstLocalAudioFrame(uid);
                }
            }
        });
    }

    @Override
    public void onSendFirstLocalVideoFrame(final int uid) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onSendFirstLocalVideoFrame(uid);
                }
            }
        });
    }

    @Override
    public void onFirstRemoteAudioFrame(final int uid) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onFirstRemoteAudioFrame(uid);
                }
            }
        });
    }

    @Override
    public void onFirstVideoFrameRendered(final int uid, final int width, final int height) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onFirstVideoFrameRendered(uid, width, height);
                }
            }
        });
    }

    @Override
    public void onUserVoiceVolume(final ArrayList<BRTCVolumeInfo> volumes, final int maxVolume) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onUserVoiceVolume(volumes, maxVolume);
                }
            }
        });
    }

    @Override
    public void onStatistics(final BRTCStatistics statistics) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onStatistics(statistics);
                }
            }
        });
    }

    @Override
    public void onScreenCaptureStarted() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onScreenCaptureStarted();
                }
            }
        });
    }

    @Override
    public void onScreenCapturePaused() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onScreenCapturePaused();
                }
            }
        });
    }

    @Override
    public void onScreenCaptureResumed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onScreenCaptureResumed();
                }
            }
        });
    }

    @Override
    public void onScreenCaptureStopped(final int reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onScreenCaptureStopped(reason);
                }
            }
        });
    }
}
