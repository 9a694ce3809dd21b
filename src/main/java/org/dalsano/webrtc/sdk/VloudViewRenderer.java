/*
 * A view that a stream feeds frames to as one of its renders. Frames are ignored until init is
 * called and after release. Only the first frame and changes in size are reported to the events
 * object passed to init. Mirror and scaling type are stored here.
 */
package org.dalsano.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

import com.baijiayun.RendererCommon;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

/**
 * A view that shows the frames of the streams it is added to. Frames count only between init and
 * release; the first one and each change of size are reported to the RendererEvents.
 */
public class VloudViewRenderer extends SurfaceView implements VideoSink {

    private RendererCommon.RendererEvents events;
    /**
     * Aspect-fit unless setScalingType changes it.
     */
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;

    public VloudViewRenderer(Context context) {
        super(context);
    }

    public void init(RendererCommon.RendererEvents events) {
        this.events = events;
        initialized = true;
        // Reset so that each init reports its first frame again.
        firstFrameRendered = false;
    }

    public void release() {
        initialized = false;
        events = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // Taken into a local so that a release on another thread cannot clear it between the check
        // and the calls below.
        RendererCommon.RendererEvents events = this.events;
        if (!initialized || events == null) {
            return;
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            events.onFirstFrameRendered();
        }
        // Compares rotated size, starting from 0x0 so the first frame always counts. It reports
        // the buffer's own size with the rotation: a 640x480 buffer turned 90 degrees is stored as
        // 480x640 but reported as 640, 480, 90.
        if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
    }
}
