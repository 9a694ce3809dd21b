/*
 * Holds the per-stream state for the BoomRTC adapter: the VloudStream, the canvas and first-frame
 * sink fed from it, the stream type, render mode and connection flag. It also keeps loss and
 * packet counters that callers store and read back. renderCanvas swaps sinks on an existing
 * stream, removing the old canvas view and callback before adding the new ones.
 */
package org.jaltavia.sdk.adapter.boomcore;

import com.baijiayun.VideoSink;

import org.dalsano.webrtc.sdk.VloudStream;
import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.Constant;
import org.jaltavia.sdk.model.output.BRTCStream;

/**
 * Wraps one stream id and which sinks render it. A canvas and first-render callback set before
 * the stream arrives are kept and attached in setStream.
 */
class BRTCBoomStream {

    private boolean isConnect;
    private VloudStream stream;
    private int receiveLoss;
    private int sendLoss;
    private long packetSum;
    private BRTCStream bRtcStream;
    private Constant.BRTCVideoRenderMode renderMode;
    /**
     * Stays true after the first setRenderMode, so every later renderCanvas call on a live stream
     * re-applies renderMode to the new canvas.
     */
    private boolean renderModeChange = false;
    private BRTCCanvas canvas;
    private VideoSink firstRenderCallBack;
    private Constant.BRTCVideoStreamType type;

    BRTCBoomStream(String id) {
        // The same id fills both BRTCStream constructor arguments.
        bRtcStream = new BRTCStream(id, id);
        renderMode = Constant.BRTCVideoRenderMode.BRTCVideoRenderModeFit;
        type = Constant.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
        receiveLoss = 0;
        sendLoss = 0;
        packetSum = 0;
    }

    void setStream(VloudStream stream) {
        this.stream = stream;
        if (canvas != null && stream != null) {
            // The canvas view must implement VideoSink or this cast throws. Render mode is not
            // applied on this path.
            stream.addRender((VideoSink)canvas.getView());
        }
        if (firstRenderCallBack != null && stream != null) {
            stream.addRender(firstRenderCallBack);
        }
    }

    VloudStream getStream() {
        return stream;
    }

    BRTCStream getBRtcStream() {
        return bRtcStream;
    }

    void setRenderMode(Constant.BRTCVideoRenderMode renderMode) {
        renderModeChange = true;
        this.renderMode = renderMode;
    }

    void renderCanvas(BRTCCanvas canvas, VideoSink firstRenderCallBack) {
        try {
            // Without a stream, only the pair is remembered for setStream; passing null here
            // clears a pending canvas or callback.
            if (stream == null) {
                this.canvas = canvas;
                this.firstRenderCallBack = firstRenderCallBack;
                return;
            }

            // Old sinks are removed first so the replaced canvas and callback stop receiving
            // frames from this stream.
            if (this.canvas != null) {
                stream.removeRender((VideoSink)this.canvas.getView());
            }

            if (this.firstRenderCallBack != null) {
                stream.removeRender(this.firstRenderCallBack);
            }

            this.canvas = canvas;
            if (canvas != null) {
                // Render mode is pushed only after setRenderMode has been called; otherwise the
                // canvas keeps its own mode.
                if (renderModeChange) {
                    canvas.setRenderMode(renderMode);
                }
                stream.addRender((VideoSink)this.canvas.getView());
            }

            this.firstRenderCallBack = firstRenderCallBack;
            if (firstRenderCallBack != null) {
                stream.addRender(firstRenderCallBack);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    boolean isConnect() {
        return isConnect;
    }

    void setConnect(boolean connect) {
        isConnect = connect;
    }

    void setType(Constant.BRTCVideoStreamType type) {
        this.type = type;
    }

    Constant.BRTCVideoStreamType getType() {
        return type;
    }

    void setReceiveLoss(int receiveLoss) {
        this.receiveLoss = receiveLoss;
    }

    int getReceiveLoss() {
        return receiveLoss;
    }

    void setSendLoss(int sendLoss) {
        this.sendLoss = sendLoss;
    }

    int getSendLoss() {
        return sendLoss;
    }

    void setPacketSum(long packetSum) {
        this.packetSum = packetSum;
    }

    long getPacketSum() {
        return packetSum;
    }
}
