/*
 * Connects ChangePasswordFragment's view fields and its four click handlers to an inflated layout,
 * and later detaches them. The constructor looks up each required id, casts the view where the
 * fragment keeps a typed field, keeps every clicked view in its own field, and installs a
 * debouncing listener that calls the fragment's handler. unbind() nulls the fragment's fields and
 * removes all four listeners.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;
import com.tordedex.custom.CountDownButton;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * These four references exist so unbind() can clear the click listeners; the view held in
   * idButtonView has no matching field on the fragment.
   */
  private View idSeePasswordIconView;

  private View idVerificationCodeView;

  private View idGetVerificationCodeView;

  private View idButtonView;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is missing from the layout, so a layout without one of
    // these views fails at bind time rather than on first use.
    target.idNewPasssword = Utils.findRequiredViewAsType(source, R.id.id_new_passsword, "field 'idNewPasssword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_see_password_icon, "field 'idSeePasswordIcon' and method 'onIdSeePasswordIconClicked'");
    target.idSeePasswordIcon = Utils.castView(view, R.id.id_see_password_icon, "field 'idSeePasswordIcon'", ImageView.class);
    idSeePasswordIconView = view;
    // DebouncingOnClickListener ignores a rapid second tap, so a double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdSeePasswordIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_verification_code, "field 'idVerificationCode' and method 'onIdVerificationCodeClicked'");
    target.idVerificationCode = Utils.castView(view, R.id.id_verification_code, "field 'idVerificationCode'", EditText.class);
    idVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdVerificationCodeClicked();
      }
    });
    target.idErrorText = Utils.findRequiredViewAsType(source, R.id.id_error_text, "field 'idErrorText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_get_verification_code, "field 'idGetVerificationCode' and method 'onIdGetVerificationCodeClicked'");
    target.idGetVerificationCode = Utils.castView(view, R.id.id_get_verification_code, "field 'idGetVerificationCode'", CountDownButton.class);
    idGetVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdGetVerificationCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_button, "method 'onIdButtonClicked'");
    idButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Calling unbind() twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idNewPasssword = null;
    target.idSeePasswordIcon = null;
    target.idVerificationCode = null;
    target.idErrorText = null;
    target.idGetVerificationCode = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    idSeePasswordIconView.setOnClickListener(null);
    idSeePasswordIconView = null;
    idVerificationCodeView.setOnClickListener(null);
    idVerificationCodeView = null;
    idGetVerificationCodeView.setOnClickListener(null);
    idGetVerificationCodeView = null;
    idButtonView.setOnClickListener(null);
    idButtonView = null;
  }
}
