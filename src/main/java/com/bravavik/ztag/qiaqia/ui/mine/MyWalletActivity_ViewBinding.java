/*
 * Binds MyWalletActivity's five TextView fields to the view ids named in their @BindView
 * annotations, and releases them again on unbind.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravavik.ztag.qiaqia.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Uses the window's decor view as the root, so each id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not a TextView, and the quoted
    // description names the field in that error.
    target.tvVoiceFrequency = Utils.findRequiredViewAsType(source, R.id.tv_voice_frequency, "field 'tvVoiceFrequency'", TextView.class);
    target.tvContactBook = Utils.findRequiredViewAsType(source, R.id.tv_contact_book, "field 'tvContactBook'", TextView.class);
    target.tvContactBookBonus = Utils.findRequiredViewAsType(source, R.id.tv_contact_book_bonus, "field 'tvContactBookBonus'", TextView.class);
    target.tvAtv = Utils.findRequiredViewAsType(source, R.id.tv_atv, "field 'tvAtv'", TextView.class);
    target.tvCashCoupon = Utils.findRequiredViewAsType(source, R.id.tv_cash_coupon, "field 'tvCashCoupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvVoiceFrequency = null;
    target.tvContactBook = null;
    target.tvContactBookBonus = null;
    target.tvAtv = null;
    target.tvCashCoupon = null;
  }
}
