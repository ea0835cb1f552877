/*
 * Looks up the confirm button and both Wi-Fi spinners of a ManualDeviceAddFragment by resource id
 * and assigns them to its fields, then clears those fields again on unbind.
 */
package com.tordedex.beecom;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.ButterKnife;

public class ManualDeviceAddFragment$$ViewBinder<T extends ManualDeviceAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched as a required view and then cast to the field's type. The quoted field
    // name labels the failure when the id is absent or the view's type differs.
    view = finder.findRequiredView(source, R.id.id_confirm_manual_add_device_btn, "field 'confirmManualAddDevButton'");
    target.confirmManualAddDevButton = finder.castView(view, R.id.id_confirm_manual_add_device_btn, "field 'confirmManualAddDevButton'");
    view = finder.findRequiredView(source, R.id.id_select_near_wifi_spinner_manual_add_dev, "field 'wifiNearSpinner'");
    target.wifiNearSpinner = finder.castView(view, R.id.id_select_near_wifi_spinner_manual_add_dev, "field 'wifiNearSpinner'");
    view = finder.findRequiredView(source, R.id.id_dev_ap_spinner_manual_add_dev, "field 'wifiDevApSpinner'");
    target.wifiDevApSpinner = finder.castView(view, R.id.id_dev_ap_spinner_manual_add_dev, "field 'wifiDevApSpinner'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view tree.
    target.confirmManualAddDevButton = null;
    target.wifiNearSpinner = null;
    target.wifiDevApSpinner = null;
  }
}
