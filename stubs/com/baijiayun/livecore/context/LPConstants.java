// Stand-in for the live-class SDK (com.baijiayun.livecore), a live-class service that is not
// served: a plain stand-in with only the members the app calls.
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType {Student}

    public enum StudyRoomMode {Tutor, Discuss, SelfStudy}
}
