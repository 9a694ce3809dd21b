/*
 * Binds LoginActivity's emptyView from a root view, by default the window's decor view, and fails
 * if the view is missing. unbind clears the field, and a second unbind throws
 * IllegalStateException.
 */
package com.belmenex.zhaimeishu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", QMUICommEmptyView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing so that a repeated unbind reaches the check above.
    this.target = null;

    target.emptyView = null;
  }
}
