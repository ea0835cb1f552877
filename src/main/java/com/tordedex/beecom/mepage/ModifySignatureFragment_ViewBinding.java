/*
 * Finds the signature EditText inside a given view and assigns it to the fragment's
 * signatureEditText field, then clears that field on unbind.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class ModifySignatureFragment_ViewBinding implements Unbinder {
  private ModifySignatureFragment target;

  @UiThread
  public ModifySignatureFragment_ViewBinding(ModifySignatureFragment target, View source) {
    this.target = target;

    // Throws when source has no view with this id or that view is not an EditText, naming the
    // field in the message.
    target.signatureEditText = Utils.findRequiredViewAsType(source, R.id.id_modify_signature_content_layout_me, "field 'signatureEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifySignatureFragment target = this.target;
    // Calling unbind a second time fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signatureEditText = null;
  }
}
