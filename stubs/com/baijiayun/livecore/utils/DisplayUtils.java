// Stand-in for the live-class SDK (com.baijiayun.livecore), a live-class service that is not
// served: a plain stand-in with only the members the app calls.
package com.baijiayun.livecore.utils;

import android.content.Context;

public class DisplayUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
