// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry here serves: a small working
// replacement with only the members the app calls. One page of a guide: a layout over the screen, the views it highlights, and the ids in the
// layout that close the guide.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public final List<View> highLights = new ArrayList<>();
    public final List<HighlightOptions> options = new ArrayList<>();
    public boolean everywhereCancelable = true;
    public int layoutRes;
    public int[] clickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    /**
     * Ignores shape, round and padding, which the real library draws with.
     */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(view);
        this.options.add(options);
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }
}
