// Stand-in for the live-class SDK (com.baijiayun.livecore), a live-class service that is not
// served: a plain stand-in with only the members the app calls. The study room's modes: which the room allows and which is on.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;

public class StudyRoomVM {
    private final boolean tutorMode;
    private final boolean discussMode;
    private final LPConstants.StudyRoomMode studyRoomMode;

    public StudyRoomVM(boolean tutorMode, boolean discussMode, LPConstants.StudyRoomMode studyRoomMode) {
        this.tutorMode = tutorMode;
        this.discussMode = discussMode;
        this.studyRoomMode = studyRoomMode;
    }

    public boolean enableTutorMode() {
        return tutorMode;
    }

    public boolean enableDiscussMode() {
        return discussMode;
    }

    public LPConstants.StudyRoomMode getStudyRoomMode() {
        return studyRoomMode;
    }
}
