// Stand-in for the live-class SDK (com.baijiayun.livecore), a live-class service that is not
// served: a plain stand-in with only the members the app calls. The users who took part in a snippet.
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPSnippetPullResModel {
    public List<User> userParticipatedList = new ArrayList<>();

    public static class User {
        private final String number;

        public User(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }
    }
}
