/*
 * ButterKnife binder for SettingsFragment. It finds the customize switch, stores it in the
 * fragment's field and forwards its check changes to onIdCustomizeSwitchLayoutMeChecked until
 * unbind clears both.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View customizeSwitchView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // A single required lookup serves both the field and the listener, and castView throws if the
    // view is not a Switch.
    view = Utils.findRequiredView(source, R.id.id_customize_switch_layout_me, "field 'customizeSwitch' and method 'onIdCustomizeSwitchLayoutMeChecked'");
    target.customizeSwitch = Utils.castView(view, R.id.id_customize_switch_layout_me, "field 'customizeSwitch'", Switch.class);
    customizeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onIdCustomizeSwitchLayoutMeChecked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field and the listener removes every link from the view back to the fragment.
    target.customizeSwitch = null;

    ((CompoundButton) customizeSwitchView).setOnCheckedChangeListener(null);
    customizeSwitchView = null;
  }
}
