// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry here serves: a small working
// replacement with only the members the app calls. It lays a page over the activity's content: a dimmed layer with the page's layout, and a tappable
// frame over each highlighted view that runs that highlight's click listener.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * Only the first page is ever shown. NewbieGuide moves on to the next page when one is dismissed.
 */
public class Controller {
    private final Builder builder;
    private FrameLayout layer;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.pages.isEmpty()) {
            return;
        }
        GuidePage page = builder.pages.get(0);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        layer = new FrameLayout(builder.activity);
        // The highlighted views are not cut out of this dim layer as they are in NewbieGuide.
        // Shape, round and padding are ignored.
        layer.setBackgroundColor(0xB3000000);
        layer.setClickable(true);
        if (page.everywhereCancelable) {
            layer.setOnClickListener(v -> remove());
        }
        if (page.layoutRes != 0) {
            View guide = LayoutInflater.from(builder.activity).inflate(page.layoutRes, layer, false);
            layer.addView(guide);
            for (int id : page.clickToDismissIds) {
                View dismiss = guide.findViewById(id);
                if (dismiss != null) {
                    dismiss.setOnClickListener(v -> remove());
                }
            }
        }
        Rect origin = new Rect();
        content.getGlobalVisibleRect(origin);
        for (int i = 0; i < page.highLights.size(); i++) {
            View target = page.highLights.get(i);
            Rect rect = new Rect();
            target.getGlobalVisibleRect(rect);
            View frame = new View(builder.activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.max(rect.width(), target.getWidth()), Math.max(rect.height(), target.getHeight()));
            lp.leftMargin = rect.left - origin.left;
            lp.topMargin = rect.top - origin.top;
            View.OnClickListener listener = page.options.get(i) == null ? null : page.options.get(i).onClickListener;
            frame.setOnClickListener(listener);
            layer.addView(frame, lp);
        }
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).edit().putBoolean(builder.label, true).apply();
    }

    public void remove() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }
}
