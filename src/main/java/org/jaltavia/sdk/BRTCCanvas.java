/*
 * Base for a video canvas. The constructor keeps the context and binds a handler to the main
 * looper. It then sets mirroring off and the Fit render mode, and only after that calls the
 * subclass init(). Subclasses build the view in init() and implement the three abstract setters,
 * and callers read the view and the stored modes through the getters.
 */
package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public abstract class BRTCCanvas {

    protected Context context;
    protected Handler mainHandler;
    protected View view;
    protected Constant.BRTCVideoMirrorMode mirror;
    protected Constant.BRTCVideoRenderMode renderMode;

    /**
     * init() runs inside this constructor, before a subclass's own field initializers execute, so
     * at that point it can rely only on the base fields set above.
     */
    public BRTCCanvas(Context context) {
        this.context = context;
        // The main-looper handler lets subclasses post view work to the UI thread from any calling
        // thread.
        mainHandler = new Handler(context.getMainLooper());
        mirror = Constant.BRTCVideoMirrorMode.BRTCVideoMirrorModeDisabled;
        renderMode = Constant.BRTCVideoRenderMode.BRTCVideoRenderModeFit;

        init();
    }

    protected abstract void init();

    /**
     * 设置镜像显示
     */
    public abstract void setMirror(Constant.BRTCVideoMirrorMode mirror);

    /**
     * 设置render显示模式
     */
    public abstract void setRenderMode(Constant.BRTCVideoRenderMode renderMode);

    /**
     * 设置视频画面的层级。即指定当前视频图层在所有视频图层中的位置。
     */
    public abstract void setZOrderMediaOverlay(boolean isMediaOverlay);

    public View getView() {
        return this.view;
    }

    public Constant.BRTCVideoMirrorMode getMirror() {
        return this.mirror;
    }

    public Constant.BRTCVideoRenderMode getRenderMode() {
        return this.renderMode;
    }
}
