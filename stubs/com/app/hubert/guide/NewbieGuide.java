// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry here serves: a small working
// replacement with only the members the app calls. It starts a guide on an activity.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
