/*
 * Connects SendGroupPeakActivity's annotated view fields to the views inside a root view, routes
 * clicks on the send button and on the type switch to onViewClicked, and undoes all of this in
 * unbind. Each lookup goes through a Utils required-view helper that throws with the quoted field
 * name if the id is missing or the view has the wrong type. The listeners are
 * DebouncingOnClickListener, which ignores a rapid repeat click until the first has been handled.
 * fragmentTitle is not bound here; the activity finds it itself.
 */
package com.bravavik.ztag.qiaqia.ui.redpeak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravavik.ztag.qiaqia.R;

public class SendGroupPeakActivity_ViewBinding implements Unbinder {
  private SendGroupPeakActivity target;

  /**
   * These two fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131296430;

  private View view2131297412;

  @UiThread
  public SendGroupPeakActivity_ViewBinding(SendGroupPeakActivity target) {
    // With no root given, the window's decor view is used, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendGroupPeakActivity_ViewBinding(final SendGroupPeakActivity target, View source) {
    this.target = target;

    View view;
    target.popMessage = Utils.findRequiredViewAsType(source, R.id.pop_message, "field 'popMessage'", TextView.class);
    target.tvPeakAmountIcon = Utils.findRequiredViewAsType(source, R.id.tv_peak_amount_icon, "field 'tvPeakAmountIcon'", TextView.class);
    target.etPeakAmount = Utils.findRequiredViewAsType(source, R.id.et_peak_amount, "field 'etPeakAmount'", EditText.class);
    target.llPeakAmountLayout = Utils.findRequiredViewAsType(source, R.id.ll_peak_amount_layout, "field 'llPeakAmountLayout'", LinearLayout.class);
    target.tvPeakType = Utils.findRequiredViewAsType(source, R.id.tv_peak_type, "field 'tvPeakType'", TextView.class);
    target.etPeakNum = Utils.findRequiredViewAsType(source, R.id.et_peak_num, "field 'etPeakNum'", EditText.class);
    target.llPeakNumLayout = Utils.findRequiredViewAsType(source, R.id.ll_peak_num_layout, "field 'llPeakNumLayout'", LinearLayout.class);
    target.tvGroupMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_group_member_num, "field 'tvGroupMemberNum'", TextView.class);
    target.etPeakMessage = Utils.findRequiredViewAsType(source, R.id.et_peak_message, "field 'etPeakMessage'", EditText.class);
    target.tvAmountForShow = Utils.findRequiredViewAsType(source, R.id.tv_amount_for_show, "field 'tvAmountForShow'", TextView.class);
    // findRequiredView is used here and the view is cast separately, because this one view needs
    // both a field and a click listener.
    view = Utils.findRequiredView(source, R.id.btn_putin, "field 'btnPutin' and method 'onViewClicked'");
    target.btnPutin = Utils.castView(view, R.id.btn_putin, "field 'btnPutin'", Button.class);
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_peak_type, "field 'tvChangePeakType' and method 'onViewClicked'");
    target.tvChangePeakType = Utils.castView(view, R.id.tv_change_peak_type, "field 'tvChangePeakType'", TextView.class);
    view2131297412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendGroupPeakActivity target = this.target;
    // A second unbind throws, because target was cleared to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are reset, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.popMessage = null;
    target.tvPeakAmountIcon = null;
    target.etPeakAmount = null;
    target.llPeakAmountLayout = null;
    target.tvPeakType = null;
    target.etPeakNum = null;
    target.llPeakNumLayout = null;
    target.tvGroupMemberNum = null;
    target.etPeakMessage = null;
    target.tvAmountForShow = null;
    target.btnPutin = null;
    target.tvChangePeakType = null;

    // Removing the listeners drops the anonymous listeners that hold target, and nulling the
    // fields releases the views.
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
    view2131297412.setOnClickListener(null);
    view2131297412 = null;
  }
}
