/*
 * Connects DeviceMaintainFragment's edit field and confirm button to the views in its layout and
 * routes confirm clicks to onViewClicked through a debouncing listener. unbind reverses all of
 * this and may run only once per binding.
 */
package com.tordedex.beecom.managepage;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class DeviceMaintainFragment_ViewBinding implements Unbinder {
  private DeviceMaintainFragment target;

  /**
   * Kept so unbind can remove the click listener from the same button view.
   */
  private View view7f0900da;

  @UiThread
  public DeviceMaintainFragment_ViewBinding(final DeviceMaintainFragment target, View source) {
    this.target = target;

    View view;
    target.idTagMaterialEdittext = Utils.findRequiredViewAsType(source, R.id.id_tag_material_edittext, "field 'idTagMaterialEdittext'", MaterialEditText.class);
    // One lookup serves both the field and the click handler; findRequiredView throws if the
    // layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.id_confirm_button, "field 'idConfirmButton' and method 'onViewClicked'");
    target.idConfirmButton = Utils.castView(view, R.id.id_confirm_button, "field 'idConfirmButton'", Button.class);
    view7f0900da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceMaintainFragment target = this.target;
    // Clearing target right after the check makes any second unbind call throw
    // IllegalStateException instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTagMaterialEdittext = null;
    target.idConfirmButton = null;

    view7f0900da.setOnClickListener(null);
    view7f0900da = null;
  }
}
