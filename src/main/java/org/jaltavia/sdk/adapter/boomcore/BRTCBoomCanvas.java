/*
 * Renders video for the BoomRTC engine through a VloudViewRenderer that init() creates as the
 * canvas view. Every change to the renderer is posted to the main-thread handler, and the
 * renderer's GL setup and release follow the view being attached to and detached from a window.
 * setParentView places the renderer full-size and centered in a FrameLayout and applies the stored
 * renderMode field. setZOrderMediaOverlay needs that parent to re-add the view.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.RendererCommon;

import org.dalsano.webrtc.sdk.VloudViewRenderer;
import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.Constant;

class BRTCBoomCanvas extends BRTCCanvas {

    /**
     * Records whether a GL init has been posted without a matching release, so repeated attach or
     * detach events post at most one task each.
     */
    private boolean eglContextCreated = false;
    /**
     * Stays null until setParentView receives a FrameLayout; setRenderMode and
     * setZOrderMediaOverlay both depend on it.
     */
    private FrameLayout parentView;

    BRTCBoomCanvas(Context context) {
        super(context);
    }

    @Override
    public void setMirror(Constant.BRTCVideoMirrorMode mirror) {
        // The cast happens at call time, so view must already be the renderer built in init(). The
        // switch itself runs later on the main thread and then requests a layout pass.
        final VloudViewRenderer videoView = (VloudViewRenderer) view;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (mirror) {
                    // Only Enabled turns mirroring on; Disabled and any other case fall through to
                    // false.
                    case BRTCVideoMirrorModeEnabled:
                        videoView.setMirror(true);
                        break;
                    case BRTCVideoMirrorModeDisabled:
                    default:
                        videoView.setMirror(false);
                        break;
                }

                videoView.requestLayout();
            }
        });
    }

    @Override
    public void setRenderMode(Constant.BRTCVideoRenderMode renderMode) {
        // Before setParentView has run, the mode is only kept, as from init(); setParentView applies
        // it.
        if (parentView == null) {
            return;
        }

        // Only reached once a parent exists, so the scaling type is posted for a renderer that is
        // placed, or about to be placed, in the layout.
        final VloudViewRenderer videoView = (VloudViewRenderer) view;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (renderMode) {
                    case BRTCVideoRenderModeFill:
                        // Fill maps to aspect-fill scaling and Fit, along with any other case, to
                        // aspect-fit.
                        videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                        break;
                    case BRTCVideoRenderModeFit:
                    default:
                        videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                        break;
                }
                videoView.requestLayout();
            }
        });
    }

    @Override
    public void setZOrderMediaOverlay(final boolean isMediaOverlay) {
        // The task runs on the main thread and dereferences parentView, so setParentView must
        // already have been given a FrameLayout.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VloudViewRenderer vloudView = (VloudViewRenderer) BRTCBoomCanvas.this.view;
                vloudView.setZOrderMediaOverlay(isMediaOverlay);

                // The renderer is removed and re-added so the new z-order is applied when it is
                // attached again. removeAllViews also drops any other children of the parent.
                BRTCBoomCanvas.this.parentView.removeAllViews();
                BRTCBoomCanvas.this.parentView.addView(vloudView, vloudView.getLayoutParams());
            }
        });
    }

    @Override
    protected void init() {
        // Runs from the BRTCCanvas constructor, before this class's field initializers. The
        // listener ties GL setup and release to window attachment.
        view = new VloudViewRenderer(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                createEglContext();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                destroyEglContext();
            }
        });

        setMirror(mirror);
        // parentView is still null here, so this call returns without effect, and setParentView
        // applies the mode later.
        setRenderMode(renderMode);
    }

    void setParentView(View parentView) {
        // Any other parent type is ignored, which leaves the canvas unattached.
        if (parentView instanceof FrameLayout) {

            this.parentView = (FrameLayout) parentView;
            // This task is posted before the addView task, so with the handler's first-in,
            // first-out order the scaling type is set before the renderer joins the layout.
            setRenderMode(renderMode);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    // addView throws if the renderer already has a parent, so calling
                    // setParentView a second time requires the view to be detached first.
                    BRTCBoomCanvas.this.parentView.addView(BRTCBoomCanvas.this.view, params);
                }
            });
        }
    }

    private void createEglContext() {
        if (!eglContextCreated) {
            final VloudViewRenderer videoRender = (VloudViewRenderer) view;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    videoRender.init(new RendererCommon.RendererEvents() {

                        @Override
                        public void onFirstFrameRendered() {
                        }

                        @Override
                        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        }
                    });

                }
            });
            // The flag is set on the calling thread before the posted init runs, so a second
            // attach before that task executes does not post another init.
            eglContextCreated = true;
        }
    }

    private void destroyEglContext() {
        if (eglContextCreated) {
            final VloudViewRenderer videoRender = (VloudViewRenderer) view;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    videoRender.release();
                }
            });
            // The flag is cleared at once, so a later attach posts a fresh init after the posted
            // release.
            eglContextCreated = false;
        }
    }

}
