// Stand-in for the WebRTC fork (com.baijiayun) that the RTC library is built on, which is not served:
// a plain stand-in with only the members the library calls. Implemented by the stand-in native
// library (stubs/jni/vloud_screen.c), which hands out the references it drops.
package com.baijiayun;

public class JniCommon {
    public static native void nativeReleaseRef(long nativeRefCountedPointer);
}
