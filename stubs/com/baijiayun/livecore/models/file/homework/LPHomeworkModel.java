// Stand-in for the live-class SDK (com.baijiayun.livecore), a live-class service that is not
// served: a plain stand-in with only the members the app calls. A homework file: its name, extension and id.
package com.baijiayun.livecore.models.file.homework;

public class LPHomeworkModel {
    private final String name;
    private final String fext;
    private final String homeworkId;

    public LPHomeworkModel(String name, String fext, String homeworkId) {
        this.name = name;
        this.fext = fext;
        this.homeworkId = homeworkId;
    }

    public String getName() {
        return name;
    }

    public String getFext() {
        return fext;
    }

    public String getHomeworkId() {
        return homeworkId;
    }
}
