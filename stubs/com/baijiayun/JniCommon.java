// Stand-in for the WebRTC fork (com.baijiayun) that the RTC library is built on, which is not served:
// a plain stand-in with only the members the library calls.
package com.baijiayun;

public class JniCommon {
    /** The stand-in engine keeps Java references only, so there is no native count to drop. */
    public static void nativeReleaseRef(long nativeRefCountedPointer) {
    }
}
