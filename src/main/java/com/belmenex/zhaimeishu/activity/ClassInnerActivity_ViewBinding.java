/*
 * Connects a ClassInnerActivity to its layout: the constructor looks up each view by id from a
 * root view, assigns it to the activity's fields and routes clicks on four views to the activity's
 * onViewClicked. Those four views are kept in fields so unbind can later detach their listeners
 * and null every reference, breaking the link between binding, activity and view tree. unbind may
 * run only once per binding.
 */
package com.belmenex.zhaimeishu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.widget.CusButton;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;

public class ClassInnerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which uses null to detect a second call.
     */
    private ClassInnerActivity target;

    /**
     * Views whose click listeners were set, kept only so unbind can remove those listeners.
     */
    private View view7f09015b;
    private View view7f09015d;
    private View view7f0901b5;
    private View view7f09015c;

    /**
     * Binds against the activity's whole decor view, so its content must already contain every id
     * looked up below.
     */
    public ClassInnerActivity_ViewBinding(ClassInnerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClassInnerActivity_ViewBinding(final ClassInnerActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, so layout
        // and fields must match.
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
        target.rlLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.rl_lottieAnimationView, "field 'rlLottieAnimationView'", RelativeLayout.class);
        target.tvLottieAnimationViewScore = Utils.findRequiredViewAsType(source, R.id.tv_lottieAnimationView_score, "field 'tvLottieAnimationViewScore'", CusTextView.class);
        target.classInnerScore = Utils.findRequiredViewAsType(source, R.id.class_inner_score, "field 'classInnerScore'", CusButton.class);
        target.classInnerTitle = Utils.findRequiredViewAsType(source, R.id.class_inner_title, "field 'classInnerTitle'", CusTextView.class);
        // Found as a plain View first, so the same reference both fills the field and gets the
        // listener.
        view7f09015c = Utils.findRequiredView(source, R.id.class_inner_next_class, "field 'classInnerNextClass' and method 'onViewClicked'");
        target.classInnerNextClass = Utils.castView(view7f09015c, R.id.class_inner_next_class, "field 'classInnerNextClass'", LinearLayout.class);
        // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
        view7f09015c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f0901b5 = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
        target.emptyView = Utils.castView(view7f0901b5, R.id.emptyView, "field 'emptyView'", QMUICommEmptyView.class);
        view7f0901b5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlRootBg = Utils.findRequiredViewAsType(source, R.id.rl_root_bg, "field 'rlRootBg'", RelativeLayout.class);
        // These two views only receive clicks; no activity field is set for them.
        view7f09015d = Utils.findRequiredView(source, R.id.class_inner_preview, "method 'onViewClicked'");
        view7f09015d.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f09015b = Utils.findRequiredView(source, R.id.class_inner_finish, "method 'onViewClicked'");
        view7f09015b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ClassInnerActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lottieAnimationView = null;
        target.rlLottieAnimationView = null;
        target.tvLottieAnimationViewScore = null;
        target.classInnerScore = null;
        target.classInnerTitle = null;
        target.classInnerNextClass = null;
        target.emptyView = null;
        target.rlRootBg = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        view7f09015c.setOnClickListener(null);
        view7f09015c = null;
        view7f0901b5.setOnClickListener(null);
        view7f0901b5 = null;
        view7f09015d.setOnClickListener(null);
        view7f09015d = null;
        view7f09015b.setOnClickListener(null);
        view7f09015b = null;
    }
}
