/*
 * Fills the three input and note fields of RegisterGetVcFragment from its layout and routes clicks
 * on the confirm view to onIdConfirmClicked; unbind clears the fields and the listener and may run
 * only once.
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

public class RegisterGetVcFragment_ViewBinding implements Unbinder {
  private RegisterGetVcFragment target;

  /**
   * The confirm view has no field in the fragment, so this reference is how unbind reaches it.
   */
  private View idConfirmView;

  @UiThread
  public RegisterGetVcFragment_ViewBinding(final RegisterGetVcFragment target, View source) {
    this.target = target;

    target.idRegisterAccount = Utils.findRequiredViewAsType(source, R.id.id_register_account, "field 'idRegisterAccount'", EditText.class);
    target.idRegisterPasssword = Utils.findRequiredViewAsType(source, R.id.id_register_passsword, "field 'idRegisterPasssword'", EditText.class);
    target.idNoteTextview = Utils.findRequiredViewAsType(source, R.id.id_note_textview, "field 'idNoteTextview'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_confirm, "method 'onIdConfirmClicked'");
    idConfirmView = view;
    // Debounced: clicks are dropped until the listener's posted re-enable runs, so a double tap
    // sends one registration request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdConfirmClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterGetVcFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRegisterAccount = null;
    target.idRegisterPasssword = null;
    target.idNoteTextview = null;

    // Removing the listener stops a late click from reaching a fragment whose fields are already
    // null.
    idConfirmView.setOnClickListener(null);
    idConfirmView = null;
  }
}
