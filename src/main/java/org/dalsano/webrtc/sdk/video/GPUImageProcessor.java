/*
 * Runs camera texture frames through a GPU filter chain, an OES input filter followed by a
 * beautify filter. Each frame is drawn into an offscreen framebuffer and returned as a new RGB
 * texture frame. The enableVpp flag gates processing: it starts from the beauty manager's setting,
 * follows onEnabled and is cleared by stop, while startLock keeps processing and stop from
 * overlapping. Filters are built in the constructor, GL-initialised in onCapturerStarted and torn
 * down by onCapturerStopped or stop, after which onCapturerStarted builds them again.
 */
package org.dalsano.webrtc.sdk.video;

import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import com.baijiayun.RendererCommon;
import com.baijiayun.TextureBufferImpl;
import com.baijiayun.VideoFrame;
import com.baijiayun.YuvConverter;
import com.baijiayun.gpuimage.FrameBuffer;
import com.baijiayun.gpuimage.GPUImageAntiqueFilter;
import com.baijiayun.gpuimage.GPUImageBeautifyFilter;
import com.baijiayun.gpuimage.GPUImageFilterGroup;
import com.baijiayun.gpuimage.GPUImageGrayscaleFilter;
import com.baijiayun.gpuimage.GPUImageOesInputFilter;
import com.baijiayun.gpuimage.OpenGlUtils;
import com.baijiayun.gpuimage.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.dalsano.webrtc.sdk.IBeautyObserver;
import org.dalsano.webrtc.sdk.VloudClient;

/**
 * GPUImage处理类
 */
public class GPUImageProcessor implements VloudVideoProcessor, IBeautyObserver {
    private static final String TAG = "GPUImageProcessor";

    private int frameWidth;
    private int frameHeight;
    private GPUImageFilterGroup gpuImageGroup;
    private GPUImageBeautifyFilter beautifyFilter;
    private GPUImageAntiqueFilter antiqueFilter;
    private GPUImageGrayscaleFilter grayscaleFilter;
    private GPUImageOesInputFilter oesInputFilter;
    private FrameBuffer frameBuffer;
    private YuvConverter yuvConverter;
    private Handler toI420Handler;
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private boolean isInit;
    private final Object startLock = new Object();
    private boolean enableVpp;

    public GPUImageProcessor(Handler toI420Handler) {
        this.toI420Handler = toI420Handler;
        // Full-screen vertex and unrotated texture coordinates go into direct native-order buffers
        // at 4 bytes per float, rewound to position 0 so draw reads from the first value.
        cubeBuffer = ByteBuffer.allocateDirect(OpenGlUtils.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) cubeBuffer.put(OpenGlUtils.CUBE)).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION)).position(0);
        // One converter is shared by every output frame, and each frame hands its I420 conversion
        // to toI420Handler.
        yuvConverter = new YuvConverter();
        init();
    }

    private VideoFrame processTextureFrame(VideoFrame frame) {

        TextureBufferImpl srcBuffer = (TextureBufferImpl) frame.getBuffer();
        // The framebuffer and filter sizes are rebuilt only when the incoming size changes, or
        // after a release has dropped them. The old framebuffer is destroyed first.
        if (frameBuffer == null || frameWidth != srcBuffer.getWidth() || frameHeight != srcBuffer.getHeight()) {
            frameWidth = srcBuffer.getWidth();
            frameHeight = srcBuffer.getHeight();
            gpuImageGroup.onOutputSizeChanged(frameWidth, frameHeight);
            if (frameBuffer != null) {
                frameBuffer.destroy();
            }
            frameBuffer = new FrameBuffer(frameWidth, frameHeight);
            frameBuffer.init();
        }

        // The source's texture transform is applied while drawing, and the same matrix is attached
        // to the output frame.
        gpuImageGroup.setTextureTransform(RendererCommon.convertMatrixFromAndroidGraphicsMatrix(srcBuffer.getTransformMatrix()));

        gpuImageGroup.draw(srcBuffer.getTextureId(), frameBuffer.getFrameBufferId(), cubeBuffer, textureBuffer);
        // Blocks until the draw has completed, so the output texture is fully written before the
        // frame is handed on.
        GLES20.glFinish();
        // The output wraps the framebuffer's texture, so every output frame refers to the same
        // texture, which the next draw overwrites; rotation and timestamp are copied from the
        // input.
        TextureBufferImpl dstBuffer = new TextureBufferImpl(frameWidth, frameHeight, VideoFrame.TextureBuffer.Type.RGB,
                frameBuffer.getTextureId(), srcBuffer.getTransformMatrix(), toI420Handler, yuvConverter, null);

        return new VideoFrame(dstBuffer, frame.getRotation(), frame.getTimestampNs());
    }

    private void init() {
        // Builds the filter objects once; release() clears isInit so the next call builds them
        // again.
        if (isInit) {
            return;
        }
        gpuImageGroup = new GPUImageFilterGroup();
        oesInputFilter = new GPUImageOesInputFilter();
        gpuImageGroup.addFilter(oesInputFilter);
        beautifyFilter = new GPUImageBeautifyFilter();
        gpuImageGroup.addFilter(beautifyFilter);
        // The initial enable state comes from the beauty manager at build time.
        enableVpp = VloudClient.getVloudBeautyManager().isEnabled();
        isInit = true;
    }

    private void release() {
        if (gpuImageGroup != null) {
            gpuImageGroup.destroy();
            gpuImageGroup = null;
        }
        if (frameBuffer != null) {
            frameBuffer.destroy();
            frameBuffer = null;
        }
        isInit = false;
    }

    @Override
    public VideoFrame ProcessorVideoFrame(VideoFrame videoFrame) {
        // Checked once without the lock so that frames pass through cheaply while processing is
        // disabled. Checked again under the lock because stop may have cleared the flag and
        // released the filters in the meantime.
        if (!enableVpp) {
            return videoFrame;
        }
        synchronized (startLock) {
            if (!enableVpp) {
                return videoFrame;
            }
            if (videoFrame.getBuffer() instanceof VideoFrame.TextureBuffer) {
                return processTextureFrame(videoFrame);
            }
            // Frames whose buffer is not a texture pass through unchanged.
            return videoFrame;
        }
    }

    @Override
    public void start() {
        // Changes no state; it only waits until any frame in progress or a running stop leaves the
        // lock.
        synchronized (startLock) {
        }
    }

    @Override
    public void stop() {
        synchronized (startLock) {
            enableVpp = false;
            release();
        }
    }

    @Override
    public void onCapturerStarted(boolean success) {
        // A start after release() builds the filters again.
        init();
        if (gpuImageGroup != null) {
            gpuImageGroup.init();
        }
    }

    @Override
    public void onCapturerStopped() {
        release();
    }

    @Override
    public void onEnabled(boolean vppEnabled) {
        Log.d(TAG, "set enabled: " + vppEnabled);
        // Unlike stop, this only toggles the flag and neither builds nor releases filters.
        enableVpp = vppEnabled;
    }

    @Override
    public void onBeautyLevelUpdated(float beautyLevel) {
        Log.d(TAG, "set beauty level: " + beautyLevel);
        // The level goes straight to the current beautify filter object.
        if (beautifyFilter != null) {
            beautifyFilter.setBeautyLevel(beautyLevel);
        }
    }

    @Override
    public void onBrightLevelupdated(float brightLevel) {
        Log.d(TAG, "set bright level: " + brightLevel);
        if (beautifyFilter != null) {
            beautifyFilter.setBrightLevel(brightLevel);
        }
    }
}
