/*
 * Looks up the views of GrowingTreeActivity under a root view with ButterKnife's Utils and stores
 * them in the activity's fields, and sends clicks on two of those views to the activity's
 * onViewClicked. All lookups run at once in the constructor, so the layout must already hold every
 * required id with a matching type, or Utils throws and binding stops partway. Between
 * construction and unbind the activity's fields are live. unbind() nulls them and detaches the two
 * listeners, and it may be called only once per instance.
 */
package com.belmenex.zhaimeishu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;

public class GrowingTreeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and checks for null to detect
   * a repeat call.
   */
  private GrowingTreeActivity target;

  /**
   * Holds the img_action view so unbind can take its click listener off again.
   */
  private View view2131296803;

  /**
   * Holds the img_back view, which has no field on the activity, so this reference is the only way
   * unbind can reach it.
   */
  private View view2131296804;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run or
   * the required lookups fail.
   */
  public GrowingTreeActivity_ViewBinding(GrowingTreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GrowingTreeActivity_ViewBinding(final GrowingTreeActivity target, View source) {
    this.target = target;

    View view;
    // img_action is both a field and a click target, so it is looked up as a plain View, then cast
    // for the field, and the same reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.img_action, "field 'imgAction' and method 'onViewClicked'");
    target.imgAction = Utils.castView(view, R.id.img_action, "field 'imgAction'", ImageView.class);
    view2131296803 = view;
    // The debouncing listener keeps a quick double tap from reaching onViewClicked twice; both
    // views share that handler, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Eighteen leaf ImageViews, ids 1_1_1 through 1_6_3 (six groups of three); each must exist and
    // be an ImageView or binding throws.
    target.imgLeave111 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_1_1, "field 'imgLeave111'", ImageView.class);
    target.imgLeave112 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_1_2, "field 'imgLeave112'", ImageView.class);
    target.imgLeave113 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_1_3, "field 'imgLeave113'", ImageView.class);
    target.imgLeave121 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_2_1, "field 'imgLeave121'", ImageView.class);
    target.imgLeave122 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_2_2, "field 'imgLeave122'", ImageView.class);
    target.imgLeave123 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_2_3, "field 'imgLeave123'", ImageView.class);
    target.imgLeave131 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_3_1, "field 'imgLeave131'", ImageView.class);
    target.imgLeave132 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_3_2, "field 'imgLeave132'", ImageView.class);
    target.imgLeave133 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_3_3, "field 'imgLeave133'", ImageView.class);
    target.imgLeave141 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_4_1, "field 'imgLeave141'", ImageView.class);
    target.imgLeave142 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_4_2, "field 'imgLeave142'", ImageView.class);
    target.imgLeave143 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_4_3, "field 'imgLeave143'", ImageView.class);
    target.imgLeave151 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_5_1, "field 'imgLeave151'", ImageView.class);
    target.imgLeave152 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_5_2, "field 'imgLeave152'", ImageView.class);
    target.imgLeave153 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_5_3, "field 'imgLeave153'", ImageView.class);
    target.imgLeave161 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_6_1, "field 'imgLeave161'", ImageView.class);
    target.imgLeave162 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_6_2, "field 'imgLeave162'", ImageView.class);
    target.imgLeave163 = Utils.findRequiredViewAsType(source, R.id.img_leave_1_6_3, "field 'imgLeave163'", ImageView.class);
    // These three must be CusTextView in the layout; a plain TextView under the same id fails the
    // type check.
    target.tvChildrenNick = Utils.findRequiredViewAsType(source, R.id.tv_children_nick, "field 'tvChildrenNick'", CusTextView.class);
    target.tvChildrenAge = Utils.findRequiredViewAsType(source, R.id.tv_children_age, "field 'tvChildrenAge'", CusTextView.class);
    target.tvChildrenSex = Utils.findRequiredViewAsType(source, R.id.tv_children_sex, "field 'tvChildrenSex'", CusTextView.class);
    target.llNick = Utils.findRequiredViewAsType(source, R.id.ll_nick, "field 'llNick'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.lottieAnimationViewLeave1Tree = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView_leave_1_tree, "field 'lottieAnimationViewLeave1Tree'", LottieAnimationView.class);
    target.tvProgressName = Utils.findRequiredViewAsType(source, R.id.tv_progress_name, "field 'tvProgressName'", TextView.class);
    target.rlRootBg = Utils.findRequiredViewAsType(source, R.id.rl_root_bg, "field 'rlRootBg'", RelativeLayout.class);
    target.rlRightGreen = Utils.findRequiredViewAsType(source, R.id.rl_right_green, "field 'rlRightGreen'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", QMUICommEmptyView.class);
    // Bound only for its click, so the description names just the method and no activity field is
    // set.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GrowingTreeActivity target = this.target;
    // A second unbind, or one after a failed bind, ends here instead of nulling fields on an
    // already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that a repeat call hits the check above.
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout.
    target.imgAction = null;
    target.imgLeave111 = null;
    target.imgLeave112 = null;
    target.imgLeave113 = null;
    target.imgLeave121 = null;
    target.imgLeave122 = null;
    target.imgLeave123 = null;
    target.imgLeave131 = null;
    target.imgLeave132 = null;
    target.imgLeave133 = null;
    target.imgLeave141 = null;
    target.imgLeave142 = null;
    target.imgLeave143 = null;
    target.imgLeave151 = null;
    target.imgLeave152 = null;
    target.imgLeave153 = null;
    target.imgLeave161 = null;
    target.imgLeave162 = null;
    target.imgLeave163 = null;
    target.tvChildrenNick = null;
    target.tvChildrenAge = null;
    target.tvChildrenSex = null;
    target.llNick = null;
    target.seekBar = null;
    target.lottieAnimationViewLeave1Tree = null;
    target.tvProgressName = null;
    target.rlRootBg = null;
    target.rlRightGreen = null;
    target.emptyView = null;

    // The anonymous listeners capture target, so removing them drops the views' path back to the
    // activity.
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
