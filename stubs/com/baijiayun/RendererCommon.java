// Stand-in for the WebRTC fork (com.baijiayun) that the RTC library is built on, which is not served:
// a plain stand-in with only the members the library calls.
package com.baijiayun;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /** The 3x3 android.graphics.Matrix as a column-major 4x4 OpenGL matrix. */
    public static float[] convertMatrixFromAndroidGraphicsMatrix(android.graphics.Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return new float[] {
                values[0], values[3], 0, values[6],
                values[1], values[4], 0, values[7],
                0, 0, 1, 0,
                values[2], values[5], 0, values[8]};
    }
}
