// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry here serves: a small working
// replacement with only the members the app calls. It collects a guide's pages and shows the first.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    String label;
    boolean alwaysShow;
    final List<GuidePage> pages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /** Shows the guide, unless it was shown under this label before and alwaysShow is false. */
    public Controller show() {
        Controller controller = new Controller(this);
        boolean shown = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).getBoolean(label, false);
        if (alwaysShow || !shown) {
            controller.show();
        }
        return controller;
    }
}
