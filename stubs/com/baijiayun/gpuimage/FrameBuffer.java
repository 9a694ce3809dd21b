// Stand-in for the GPUImage filters of the WebRTC fork (com.baijiayun.gpuimage), a renderer that is
// not served: a plain stand-in with only the members the library calls; it keeps each setting and
// allocates no GL objects; its ids are plain counters.
package com.baijiayun.gpuimage;

public class FrameBuffer {
    private static int lastId;
    private final int width;
    private final int height;
    private int frameBufferId;
    private int textureId;

    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void init() {
        frameBufferId = ++lastId;
        textureId = ++lastId;
    }

    public void destroy() {
        frameBufferId = 0;
        textureId = 0;
    }

    public int getFrameBufferId() {
        return frameBufferId;
    }

    public int getTextureId() {
        return textureId;
    }
}
