/*
 * Binds MainActivity's annotated fields and click handler to views found under a source view, and
 * undoes that in unbind. The one-argument constructor uses the activity window's decor view as the
 * source. Each clickable view gets a DebouncingOnClickListener that forwards to onViewClicked. The
 * view is kept in a field so unbind can detach it.
 */
package com.belmenex.zhaimeishu.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f0901b5;

  private View view7f0904fd;

  private View view7f090301;

  private View view7f090246;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must hold every one of these ids.
    target.tvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'tvStudyTime'", CusTextView.class);
    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tvSchedule'", CusTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", CusTextView.class);
    // emptyView is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = Utils.castView(view, R.id.emptyView, "field 'emptyView'", QMUICommEmptyView.class);
    view7f0901b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.rl_root_bg = Utils.findRequiredViewAsType(source, R.id.rl_root_bg, "field 'rl_root_bg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.main_grow_tree_layout, "method 'onViewClicked'");
    view7f090301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_qr_btn, "method 'onViewClicked'");
    view7f090246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_btn, "method 'onViewClicked'");
    view7f0904fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStudyTime = null;
    target.tvSchedule = null;
    target.tvName = null;
    target.emptyView = null;
    target.rlNoData = null;
    target.rl_root_bg = null;

    // Removing the listeners drops their references to the activity.
    view7f0901b5.setOnClickListener(null);
    view7f0901b5 = null;
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
    view7f090246.setOnClickListener(null);
    view7f090246 = null;
    view7f0904fd.setOnClickListener(null);
    view7f0904fd = null;
  }
}
