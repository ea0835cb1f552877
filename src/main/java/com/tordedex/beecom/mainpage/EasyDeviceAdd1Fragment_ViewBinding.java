/*
 * The constructor must run after the fragment's layout is inflated, since each lookup fails when
 * the id is missing or the view has another type; unbind is allowed once.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

/**
 * Binds the Wi-Fi spinner and the confirm button of EasyDeviceAdd1Fragment.
 */
public class EasyDeviceAdd1Fragment_ViewBinding implements Unbinder {
  private EasyDeviceAdd1Fragment target;

  @UiThread
  public EasyDeviceAdd1Fragment_ViewBinding(EasyDeviceAdd1Fragment target, View source) {
    this.target = target;

    // No listeners are set, so unbind only has these two fields to null.
    target.confirmEasyAddDevButton = Utils.findRequiredViewAsType(source, R.id.id_confirm_easy_add_device_btn, "field 'confirmEasyAddDevButton'", Button.class);
    target.wifiNearSpinner = Utils.findRequiredViewAsType(source, R.id.id_select_near_wifi_spinner, "field 'wifiNearSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EasyDeviceAdd1Fragment target = this.target;
    // Clearing this.target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmEasyAddDevButton = null;
    target.wifiNearSpinner = null;
  }
}
