/*
 * Binds DeviceFragment's two signal lists from its inflated layout and releases them. bind finds
 * the writable and read-only RecyclerViews by id, failing if either is absent, then casts and
 * assigns them; unbind clears both fields.
 */
package com.tordedex.beecom;

import android.view.View;

import butterknife.ButterKnife;

public class DeviceFragment$$ViewBinder<T extends DeviceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_device_signal_rw_recycler_view, "field 'deviceSignalRwRecyclerView'");
    target.deviceSignalRwRecyclerView = finder.castView(view, R.id.id_device_signal_rw_recycler_view, "field 'deviceSignalRwRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_device_signal_ro_recycler_view, "field 'deviceSignalRoRecyclerView'");
    target.deviceSignalRoRecyclerView = finder.castView(view, R.id.id_device_signal_ro_recycler_view, "field 'deviceSignalRoRecyclerView'");
  }

  /**
   * After unbinding, the fragment no longer refers to the old views.
   */
  @Override public void unbind(T target) {
    target.deviceSignalRwRecyclerView = null;
    target.deviceSignalRoRecyclerView = null;
  }
}
