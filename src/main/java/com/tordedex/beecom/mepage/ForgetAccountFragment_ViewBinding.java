/*
 * Connects ForgetAccountFragment to its layout. The constructor finds the input field, status text
 * and confirm button in source and wires the button to onIdConfirm; unbind undoes all of that.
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

public class ForgetAccountFragment_ViewBinding implements Unbinder {
  private ForgetAccountFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View view7f0900d9;

  @UiThread
  public ForgetAccountFragment_ViewBinding(final ForgetAccountFragment target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing or wrongly typed view fails here, with the quoted
    // field name in the error.
    target.idForgotAccountPhoneOrEmail = Utils.findRequiredViewAsType(source, R.id.id_forgot_account_phone_or_email, "field 'idForgotAccountPhoneOrEmail'", EditText.class);
    target.idNoteTextview = Utils.findRequiredViewAsType(source, R.id.id_note_textview, "field 'idNoteTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_confirm, "method 'onIdConfirm'");
    view7f0900d9 = view;
    // The debouncing listener drops a tap that follows the previous one too closely, which keeps a
    // quick double tap from calling onIdConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetAccountFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idForgotAccountPhoneOrEmail = null;
    target.idNoteTextview = null;

    view7f0900d9.setOnClickListener(null);
    view7f0900d9 = null;
  }
}
