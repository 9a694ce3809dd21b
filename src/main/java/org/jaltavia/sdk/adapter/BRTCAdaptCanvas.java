package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.Constant;

/**
 * The canvas a caller places in its layout. Its view is a FrameLayout that receives the engine's
 * own canvas when a preview or remote view starts; settings made before then are handed on.
 */
public class BRTCAdaptCanvas extends BRTCCanvas {

    private BRTCCanvas canvas;
    /**
     * Boxed so that null can mean "never set"; only a value that was set is passed on to the
     * engine canvas.
     */
    private Boolean mediaOverlay;

    public BRTCAdaptCanvas(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        view = new FrameLayout(context);
    }

    public Context getContext() {
        return context;
    }

    public BRTCCanvas getCanvas() {
        return canvas;
    }

    public void setCanvas(BRTCCanvas canvas) {
        this.canvas = canvas;
        // Settings stored so far are copied onto the new canvas, so it matches whatever the caller
        // chose before it existed. A null canvas throws here.
        canvas.setMirror(mirror);
        canvas.setRenderMode(renderMode);
        if (mediaOverlay != null) {
            canvas.setZOrderMediaOverlay(mediaOverlay);
        }
    }

    @Override
    public void setMirror(Constant.BRTCVideoMirrorMode mirror) {
        this.mirror = mirror;
        if (canvas != null) {
            canvas.setMirror(mirror);
        }
    }

    @Override
    public void setRenderMode(Constant.BRTCVideoRenderMode renderMode) {
        this.renderMode = renderMode;
        if (canvas != null) {
            canvas.setRenderMode(renderMode);
        }
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mediaOverlay = isMediaOverlay;
        if (canvas != null) {
            canvas.setZOrderMediaOverlay(isMediaOverlay);
        }
    }
}
