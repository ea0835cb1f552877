/*
 * Binds the quick-add screen's confirm button and Wi-Fi spinner from an inflated layout and clears
 * them again. bind finds each required view by id, failing with the quoted field name if it is
 * missing, then casts and assigns it; unbind sets both fields to null.
 */
package com.tordedex.beecom;

import android.view.View;

import butterknife.ButterKnife;

public class EasyDeviceAddFragment$$ViewBinder<T extends EasyDeviceAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_confirm_easy_add_device_btn, "field 'confirmEasyAddDevButton'");
    target.confirmEasyAddDevButton = finder.castView(view, R.id.id_confirm_easy_add_device_btn, "field 'confirmEasyAddDevButton'");
    view = finder.findRequiredView(source, R.id.id_select_near_wifi_spinner, "field 'wifiNearSpinner'");
    target.wifiNearSpinner = finder.castView(view, R.id.id_select_near_wifi_spinner, "field 'wifiNearSpinner'");
  }

  @Override public void unbind(T target) {
    target.confirmEasyAddDevButton = null;
    target.wifiNearSpinner = null;
  }
}
