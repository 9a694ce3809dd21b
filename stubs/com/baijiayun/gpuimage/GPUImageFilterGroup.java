// Stand-in for the GPUImage filters of the WebRTC fork (com.baijiayun.gpuimage), a renderer that is
// not served: a plain stand-in with only the members the library calls; it keeps each setting and
// draws nothing.
package com.baijiayun.gpuimage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();
    private float[] textureTransform;

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public void setTextureTransform(float[] textureTransform) {
        this.textureTransform = textureTransform;
    }

    @Override
    public void init() {
        super.init();
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void draw(int textureId, int frameBufferId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        for (GPUImageFilter filter : filters) {
            filter.draw(textureId, frameBufferId, cubeBuffer, textureBuffer);
        }
    }
}
