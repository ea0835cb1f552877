/*
 * Connects BindEmailFragment's fields and click handlers to views inside an inflated layout, and
 * later detaches them. The constructor looks up each required view by id, assigns it to the
 * fragment's typed fields, and attaches debouncing click listeners that call the fragment's
 * handler methods. unbind() undoes every assignment and listener, so the fragment stops
 * referencing the view tree.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;
import com.tordedex.custom.CountDownButton;

public class BindEmailFragment_ViewBinding implements Unbinder {
  private BindEmailFragment target;

  /**
   * Clickable views are kept here as plain View references so unbind() can remove their listeners
   * after the fragment's own fields have been cleared.
   */
  private View idGetVerificationCodeView;

  /**
   * id_button has no field on the fragment, since only its click handler is bound, so this
   * reference is the only way unbind() reaches it.
   */
  private View idButtonView;

  @UiThread
  public BindEmailFragment_ViewBinding(final BindEmailFragment target, View source) {
    this.target = target;

    View view;
    target.idVerificationCode = Utils.findRequiredViewAsType(source, R.id.id_verification_code, "field 'idVerificationCode'", EditText.class);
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
    target.idEmail = Utils.findRequiredViewAsType(source, R.id.id_email, "field 'idEmail'", EditText.class);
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
    BindEmailFragment target = this.target;
    // A second unbind() throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idVerificationCode = null;
    target.idErrorText = null;
    target.idGetVerificationCode = null;
    target.idEmail = null;

    idGetVerificationCodeView.setOnClickListener(null);
    idGetVerificationCodeView = null;
    idButtonView.setOnClickListener(null);
    idButtonView = null;
  }
}
