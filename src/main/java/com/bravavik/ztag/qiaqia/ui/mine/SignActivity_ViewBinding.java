/*
 * Binds the views of SignActivity's layout into the activity's fields, wires the sign and day
 * layouts to its click handler, and undoes all of it on unbind. The constructor looks up each view
 * by id under a root view and casts it to the field's widget type. Eight FrameLayouts (layoutSign
 * and layouDayOne through layouDaySeven) get a click listener that forwards to
 * target.onViewClicked, and each is also kept in a private field here. unbind() then clears the
 * activity's fields and detaches those listeners, and it may run only once per binding.
 */
package com.bravavik.ztag.qiaqia.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravavik.ztag.qiaqia.R;

public class SignActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SignActivity target;

  /**
   * Together with the seven fields below, in declaration order, holds layoutSign and then
   * layouDayOne through layouDaySeven, so that unbind can remove the listener set on each.
   */
  private View view2131296809;

  private View view2131296792;

  private View view2131296796;

  private View view2131296795;

  private View view2131296791;

  private View view2131296790;

  private View view2131296794;

  private View view2131296793;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout; the content view must already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    // Stored before any lookup so that unbind can later reach the same activity.
    this.target = target;

    // Reused for each clickable layout, which must be both assigned to a field and given a
    // listener.
    View view;
    // findRequiredViewAsType throws if no view has this id or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.tvMonday = Utils.findRequiredViewAsType(source, R.id.tv_monday, "field 'tvMonday'", TextView.class);
    target.tvTuesday = Utils.findRequiredViewAsType(source, R.id.tv_tuesday, "field 'tvTuesday'", TextView.class);
    target.tvWednesday = Utils.findRequiredViewAsType(source, R.id.tv_wednesday, "field 'tvWednesday'", TextView.class);
    target.tvThursday = Utils.findRequiredViewAsType(source, R.id.tv_thursday, "field 'tvThursday'", TextView.class);
    target.tvFriday = Utils.findRequiredViewAsType(source, R.id.tv_friday, "field 'tvFriday'", TextView.class);
    target.tvSaturday = Utils.findRequiredViewAsType(source, R.id.tv_saturday, "field 'tvSaturday'", TextView.class);
    target.tvSunday = Utils.findRequiredViewAsType(source, R.id.tv_sunday, "field 'tvSunday'", TextView.class);
    target.tvDayOne = Utils.findRequiredViewAsType(source, R.id.tv_day_one, "field 'tvDayOne'", TextView.class);
    target.tvDayTwo = Utils.findRequiredViewAsType(source, R.id.tv_day_two, "field 'tvDayTwo'", TextView.class);
    target.tvDayThree = Utils.findRequiredViewAsType(source, R.id.tv_day_three, "field 'tvDayThree'", TextView.class);
    target.tvDayFour = Utils.findRequiredViewAsType(source, R.id.tv_day_four, "field 'tvDayFour'", TextView.class);
    target.tvDayFive = Utils.findRequiredViewAsType(source, R.id.tv_day_five, "field 'tvDayFive'", TextView.class);
    target.tvDaySix = Utils.findRequiredViewAsType(source, R.id.tv_day_six, "field 'tvDaySix'", TextView.class);
    target.tvDaySeven = Utils.findRequiredViewAsType(source, R.id.tv_day_seven, "field 'tvDaySeven'", TextView.class);
    target.tvSignTip = Utils.findRequiredViewAsType(source, R.id.tv_sign_tip, "field 'tvSignTip'", TextView.class);
    target.tvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_sign_day, "field 'tvSignDay'", TextView.class);
    target.ivDayOneCorrect = Utils.findRequiredViewAsType(source, R.id.iv_day_one_correct, "field 'ivDayOneCorrect'", ImageView.class);
    target.tvDayOneRedress = Utils.findRequiredViewAsType(source, R.id.tv_day_one_redress, "field 'tvDayOneRedress'", TextView.class);
    target.ivDayTwoCorrect = Utils.findRequiredViewAsType(source, R.id.iv_day_two_correct, "field 'ivDayTwoCorrect'", ImageView.class);
    target.tvDayTwoRedress = Utils.findRequiredViewAsType(source, R.id.tv_day_two_redress, "field 'tvDayTwoRedress'", TextView.class);
    target.ivDayThreeCorrect = Utils.findRequiredViewAsType(source, R.id.iv_day_three_correct, "field 'ivDayThreeCorrect'", ImageView.class);
    target.tvDayThreeRedress = Utils.findRequiredViewAsType(source, R.id.tv_day_three_redress, "field 'tvDayThreeRedress'", TextView.class);
    target.ivDayFourCorrect = Utils.findRequiredViewAsType(source, R.id.iv_day_four_correct, "field 'ivDayFourCorrect'", ImageView.class);
    target.tvDayFourRedress = Utils.findRequiredViewAsType(source, R.id.tv_day_four_redress, "field 'tvDayFourRedress'", TextView.class);
    target.ivDayFiveCorrect = Utils.findRequiredViewAsType(source, R.id.iv_day_five_correct, "field 'ivDayFiveCorrect'", ImageView.class);
    target.tvDayFiveRedress = Utils.findRequiredViewAsType(source, R.id.tv_day_five_redress, "field 'tvDayFiveRedress'", TextView.class);
    target.tvTodaySign = Utils.findRequiredViewAsType(source, R.id.tv_today_sign, "field 'tvTodaySign'", TextView.class);
    target.ivDaySixCorrect = Utils.findRequiredViewAsType(source, R.id.iv_day_six_correct, "field 'ivDaySixCorrect'", ImageView.class);
    target.tvDaySixRedress = Utils.findRequiredViewAsType(source, R.id.tv_day_six_redress, "field 'tvDaySixRedress'", TextView.class);
    target.ivDaySevenCorrect = Utils.findRequiredViewAsType(source, R.id.iv_day_seven_correct, "field 'ivDaySevenCorrect'", ImageView.class);
    target.tvDaySevenRedress = Utils.findRequiredViewAsType(source, R.id.tv_day_seven_redress, "field 'tvDaySevenRedress'", TextView.class);
    target.tvSignToday = Utils.findRequiredViewAsType(source, R.id.tv_sign_today, "field 'tvSignToday'", TextView.class);
    target.btnIsSign = Utils.findRequiredViewAsType(source, R.id.btn_is_sign, "field 'btnIsSign'", Button.class);
    // Looked up as a plain View first because the same instance is cast into the field, kept for
    // unbind and given a listener; the description names both the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.layout_sign, "field 'layoutSign' and method 'onViewClicked'");
    target.layoutSign = Utils.castView(view, R.id.layout_sign, "field 'layoutSign'", FrameLayout.class);
    // Kept so that unbind can detach the listener from this exact view.
    view2131296809 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight layouts call this same method with the clicked view, so SignActivity tells
        // them apart by that view or its id.
        target.onViewClicked(p0);
      }
    });
    // Same pattern as layoutSign: look up, cast into the field, keep the reference, attach a
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.layou_day_one, "field 'layouDayOne' and method 'onViewClicked'");
    target.layouDayOne = Utils.castView(view, R.id.layou_day_one, "field 'layouDayOne'", FrameLayout.class);
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layou_day_two, "field 'layouDayTwo' and method 'onViewClicked'");
    target.layouDayTwo = Utils.castView(view, R.id.layou_day_two, "field 'layouDayTwo'", FrameLayout.class);
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layou_day_three, "field 'layouDayThree' and method 'onViewClicked'");
    target.layouDayThree = Utils.castView(view, R.id.layou_day_three, "field 'layouDayThree'", FrameLayout.class);
    view2131296795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layou_day_four, "field 'layouDayFour' and method 'onViewClicked'");
    target.layouDayFour = Utils.castView(view, R.id.layou_day_four, "field 'layouDayFour'", FrameLayout.class);
    view2131296791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layou_day_five, "field 'layouDayFive' and method 'onViewClicked'");
    target.layouDayFive = Utils.castView(view, R.id.layou_day_five, "field 'layouDayFive'", FrameLayout.class);
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layou_day_six, "field 'layouDaySix' and method 'onViewClicked'");
    target.layouDaySix = Utils.castView(view, R.id.layou_day_six, "field 'layouDaySix'", FrameLayout.class);
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layou_day_seven, "field 'layouDaySeven' and method 'onViewClicked'");
    target.layouDaySeven = Utils.castView(view, R.id.layou_day_seven, "field 'layouDaySeven'", FrameLayout.class);
    view2131296793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivBack is bound to a field but gets no click listener here.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so the field can be cleared at once, before the activity's fields are
    // cleared.
    SignActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the activity no longer holds references to
    // its views after unbinding.
    target.tvMonday = null;
    target.tvTuesday = null;
    target.tvWednesday = null;
    target.tvThursday = null;
    target.tvFriday = null;
    target.tvSaturday = null;
    target.tvSunday = null;
    target.tvDayOne = null;
    target.tvDayTwo = null;
    target.tvDayThree = null;
    target.tvDayFour = null;
    target.tvDayFive = null;
    target.tvDaySix = null;
    target.tvDaySeven = null;
    target.tvSignTip = null;
    target.tvSignDay = null;
    target.ivDayOneCorrect = null;
    target.tvDayOneRedress = null;
    target.ivDayTwoCorrect = null;
    target.tvDayTwoRedress = null;
    target.ivDayThreeCorrect = null;
    target.tvDayThreeRedress = null;
    target.ivDayFourCorrect = null;
    target.tvDayFourRedress = null;
    target.ivDayFiveCorrect = null;
    target.tvDayFiveRedress = null;
    target.tvTodaySign = null;
    target.ivDaySixCorrect = null;
    target.tvDaySixRedress = null;
    target.ivDaySevenCorrect = null;
    target.tvDaySevenRedress = null;
    target.tvSignToday = null;
    target.btnIsSign = null;
    target.layoutSign = null;
    target.layouDayOne = null;
    target.layouDayTwo = null;
    target.layouDayThree = null;
    target.layouDayFour = null;
    target.layouDayFive = null;
    target.layouDaySix = null;
    target.layouDaySeven = null;
    target.ivBack = null;

    // Each listener is an anonymous class that holds target, so removing it stops the view from
    // keeping the activity reachable; the reference is then dropped as well.
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
    view2131296795.setOnClickListener(null);
    view2131296795 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
  }
}
