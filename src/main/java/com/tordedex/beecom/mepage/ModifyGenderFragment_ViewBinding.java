/*
 * Finds the gender EditText inside a given view and assigns it to the fragment's genderEditText
 * field, then clears that field on unbind.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class ModifyGenderFragment_ViewBinding implements Unbinder {
  private ModifyGenderFragment target;

  @UiThread
  public ModifyGenderFragment_ViewBinding(ModifyGenderFragment target, View source) {
    this.target = target;

    // Throws when source lacks this id or the view found is not an EditText, naming the field in
    // the message.
    target.genderEditText = Utils.findRequiredViewAsType(source, R.id.id_modify_gender_content_layout_me, "field 'genderEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyGenderFragment target = this.target;
    // Calling unbind twice fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genderEditText = null;
  }
}
