/*
 * Forwards stream events to an optional delegate VloudStreamObserver. There is no delegate until
 * setObserver attaches one. Each override logs first (OnStreamFailed does not) and then, holding
 * observerLock, checks for null before calling the same delegate method. An event that arrives
 * with no delegate is logged but dropped, not kept for later. Holding the lock across the call
 * makes a swap wait for a running callback, and no event reaches a delegate after it has been
 * replaced.
 */
package org.dalsano.webrtc.sdk;

import com.baijiayun.Logging;

import org.dalsano.webrtc.sdk.bean.VloudStatsReport;

public class DefaultVloudStreamObserver extends VloudStreamObserver {

    /**
     * Tag shared by every log line in this class.
     */
    private static final String TAG = "DefaultStreamObserver";
    /**
     * Starts null, so events delivered before setObserver are dropped.
     */
    private VloudStreamObserver observer = null;
    /**
     * Private and final, so outside code cannot lock it and every override and setObserver use the
     * same monitor.
     */
    private final Object observerLock = new Object();

    /**
     * Null is allowed and detaches the observer. The callbacks then become no-ops.
     */
    void setObserver(VloudStreamObserver ob) {
        synchronized (observerLock) {
            this.observer = ob;
        }
    }

    /**
     * The null check and the call are inside one lock, so the delegate cannot be swapped between
     * them.
     */
    @Override
    public void onVideoTrackAdded(VloudStream trackStream) {
        Logging.d(TAG, "onVideoTrackAdded(): [trackStream] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.onVideoTrackAdded(trackStream);
            }
        }
    }

    @Override
    public void onVideoTrackRemoved(VloudStream trackStream) {
        Logging.d(TAG, "onVideoTrackRemoved(): [trackStream] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.onVideoTrackRemoved(trackStream);
            }
        }
    }

    @Override
    public void onAudioTrackAdded(VloudStream trackStream) {
        Logging.d(TAG, "onAudioTrackAdded(): [trackStream] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.onAudioTrackAdded(trackStream);
            }
        }
    }

    @Override
    public void onAudioTrackRemoved(VloudStream trackStream) {
        Logging.d(TAG, "onAudioTrackRemoved(): [trackStream] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.onAudioTrackRemoved(trackStream);
            }
        }
    }

    @Override
    public void onStreamAVStateChange(VloudStream stream, boolean enableVideo, boolean enableAudio) {
        Logging.d(TAG, "onStreamAVStateChange(): [stream, enableVideo, enableAudio] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.onStreamAVStateChange(stream, enableVideo, enableAudio);
            }
        }
    }

    /**
     * The log names only the event; neither the stream nor the state goes into its text.
     */
    @Override
    public void onStreamConnectionChange(VloudStream trackStream, VloudStreamImp.ConnectionState connectionState) {
        Logging.d(TAG, "onStreamConnectionChange(): [stream, state] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.onStreamConnectionChange(trackStream, connectionState);
            }
        }
    }

    /**
     * Reports are logged on each arrival without their contents.
     */
    @Override
    public void onStreamReport(VloudStream trackStream, VloudStatsReport report) {
        Logging.d(TAG, "onStreamReport(): [trackStream, report] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.onStreamReport(trackStream, report);
            }
        }
    }

    /**
     * Reads trackStream's id for the log before the lock and the null check, so a null trackStream
     * throws even when no delegate is set.
     */
    @Override
    public void onStreamStateChange(VloudStream trackStream, VloudStreamImp.StreamState stateChangeType) {
        Logging.d(TAG, "onStreamStateChange(): [stream, state] " + trackStream.getStreamId() + "  " + stateChangeType);
        synchronized (observerLock) {
            if (null != observer) {
                observer.onStreamStateChange(trackStream, stateChangeType);
            }
        }
    }

    /**
     * The analyze callbacks all log fixed text and pass the stream and string through unchanged.
     */
    @Override
    public void OnAnalyzeData(VloudStream stream, String data) {
        Logging.d(TAG, "OnAnalyzeData(): [stream,data] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.OnAnalyzeData(stream, data);
            }
        }
    }

    @Override
    public void OnStartAnalyze(VloudStream stream, String data) {
        Logging.d(TAG, "OnStartAnalyze(): [stream,analyze] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.OnStartAnalyze(stream, data);
            }
        }
    }

    @Override
    public void OnStopAnalyze(VloudStream stream, String data) {
        Logging.d(TAG, "OnStopAnalyze(): [stream,analyze] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.OnStopAnalyze(stream, data);
            }
        }
    }

    @Override
    public void OnAnalyzeError(VloudStream stream, String value) {
        Logging.d(TAG, "OnAnalyzeError(): [stream,analyze] ");
        synchronized (observerLock) {
            if (null != observer) {
                observer.OnAnalyzeError(stream, value);
            }
        }
    }

    /**
     * Like onStreamStateChange, it reads the stream id before the null check, so the stream must
     * be non-null.
     */
    @Override
    public void onStreamBridgeStateChange(VloudStream stream, boolean bridged) {
        Logging.d(TAG, "onStreamBridgeStateChange(): [stream, bridge] " + stream.getStreamId() + "  " + bridged);
        synchronized (observerLock) {
            if (null != observer) {
                observer.onStreamBridgeStateChange(stream, bridged);
            }
        }
    }

    /**
     * No log line is written here; only the delegate, if one is set, sees the code and message.
     */
    @Override
    public void OnStreamFailed(int code, String codeMsg) {
        synchronized (observerLock) {
            if (null != observer) {
                observer.OnStreamFailed(code, codeMsg);
            }
        }
    }
}
