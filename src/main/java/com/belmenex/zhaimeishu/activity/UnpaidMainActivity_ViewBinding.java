/*
 * Connects UnpaidMainActivity to its layout: it looks up four required views into the activity's
 * fields and routes clicks on three more views to onViewClicked, and unbind later reverses both.
 */
package com.belmenex.zhaimeishu.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;

public class UnpaidMainActivity_ViewBinding implements Unbinder {
  private UnpaidMainActivity target;

  private View imgQrBtnView;

  private View mainBuyImgView;

  private View tvServiceBtnView;

  public UnpaidMainActivity_ViewBinding(UnpaidMainActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public UnpaidMainActivity_ViewBinding(final UnpaidMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or names another view type, so the
    // layout must hold all four views.
    target.mainDiscountImg = Utils.findRequiredViewAsType(source, R.id.main_discount_img, "field 'mainDiscountImg'", ImageButton.class);
    target.rlRootBg = Utils.findRequiredViewAsType(source, R.id.rl_root_bg, "field 'rlRootBg'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", QMUICommEmptyView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    View view;
    // The three click views are kept in fields only so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.img_qr_btn, "method 'onViewClicked'");
    imgQrBtnView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_buy_img, "method 'onViewClicked'");
    mainBuyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_btn, "method 'onViewClicked'");
    tvServiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UnpaidMainActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainDiscountImg = null;
    target.rlRootBg = null;
    target.emptyView = null;
    target.rlNoData = null;

    // Removing the listeners drops the anonymous listeners that hold the activity.
    imgQrBtnView.setOnClickListener(null);
    imgQrBtnView = null;
    mainBuyImgView.setOnClickListener(null);
    mainBuyImgView = null;
    tvServiceBtnView.setOnClickListener(null);
    tvServiceBtnView = null;
  }
}
