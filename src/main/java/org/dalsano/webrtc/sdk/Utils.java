/*
 * Turns a video frame into JPEG bytes. It rebuilds the frame as one NV21 array, which YuvImage can
 * compress: first the full-size luma plane, then V and U samples interleaved at half resolution.
 * It then compresses the whole picture at the given quality.
 */
package org.dalsano.webrtc.sdk;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.baijiayun.VideoFrame;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class Utils {

    /**
     * Encodes a frame as JPEG at the given quality (0-100), going through its I420 planes.
     */
    public static byte[] videoFrameToJpegByteArray(VideoFrame frame, int quality) {
        VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
        int width = i420.getWidth();
        int height = i420.getHeight();
        // NV21 size is one luma byte per pixel plus half that again for chroma; for 640x480 that
        // is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        ByteBuffer y = i420.getDataY();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Rows are read at the plane's stride, not its width, so any padding at the end of
                // each source row is skipped and the output rows are packed.
                nv21[row * width + col] = y.get(row * i420.getStrideY() + col);
            }
        }
        ByteBuffer u = i420.getDataU();
        ByteBuffer v = i420.getDataV();
        int offset = width * height;
        // The chroma planes have half the rows and columns (integer division); 640x480 gives 240
        // rows of 320 V/U pairs written after the luma bytes.
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                nv21[offset++] = v.get(row * i420.getStrideV() + col);
                nv21[offset++] = u.get(row * i420.getStrideU() + col);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null strides let YuvImage take rows as packed at the image width, which matches how the
        // array was filled above.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), quality, out);
        return out.toByteArray();
    }
}
