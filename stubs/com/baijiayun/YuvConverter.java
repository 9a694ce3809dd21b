// Stand-in for the WebRTC fork (com.baijiayun) that the RTC library is built on, which is not served:
// a plain stand-in with only the members the library calls. Converts nothing: there is no GL context here.
package com.baijiayun;

public class YuvConverter {
}
