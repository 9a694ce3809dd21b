// Stand-in for the live-class SDK (com.baijiayun.livecore), a live-class service that is not
// served: a plain stand-in with only the members the app calls. A live room, here only its study-room view model.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.viewmodels.StudyRoomVM;

public class LiveRoom {
    private final StudyRoomVM studyRoomVM;

    public LiveRoom(StudyRoomVM studyRoomVM) {
        this.studyRoomVM = studyRoomVM;
    }

    public StudyRoomVM getStudyRoomVM() {
        return studyRoomVM;
    }
}
