// Stand-in for the GPUImage filters of the WebRTC fork (com.baijiayun.gpuimage), a renderer that is
// not served: a plain stand-in with only the members the library calls; it keeps each setting and
// draws nothing.
package com.baijiayun.gpuimage;

public class GPUImageAntiqueFilter extends GPUImageFilter {
}
