/*
 * ButterKnife binder for RegisterVerifyVcFragment. The constructor looks up three views and the
 * confirm button in the inflated source, assigns the views to the fragment's fields and routes
 * confirm clicks to onIdRegisterButtonClicked; unbind undoes this once.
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

public class RegisterVerifyVcFragment_ViewBinding implements Unbinder {
  private RegisterVerifyVcFragment target;

  private View idConfirmView;

  @UiThread
  public RegisterVerifyVcFragment_ViewBinding(final RegisterVerifyVcFragment target, View source) {
    this.target = target;

    // Required lookups throw if a view id is absent or of the wrong type, so the layout must
    // contain all four ids.
    target.idVcodeMethod = Utils.findRequiredViewAsType(source, R.id.id_vcode_method, "field 'idVcodeMethod'", TextView.class);
    target.idVerificationCode = Utils.findRequiredViewAsType(source, R.id.id_verification_code, "field 'idVerificationCode'", EditText.class);
    target.idNoteTextview = Utils.findRequiredViewAsType(source, R.id.id_note_textview, "field 'idNoteTextview'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_confirm, "method 'onIdRegisterButtonClicked'");
    idConfirmView = view;
    // The debouncing listener ignores a click that arrives right after another, which limits
    // duplicate requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdRegisterButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterVerifyVcFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idVcodeMethod = null;
    target.idVerificationCode = null;
    target.idNoteTextview = null;

    // The listener is detached so the button no longer reaches the fragment.
    idConfirmView.setOnClickListener(null);
    idConfirmView = null;
  }
}
