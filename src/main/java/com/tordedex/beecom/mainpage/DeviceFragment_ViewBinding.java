/*
 * Binds the signal RecyclerView in DeviceFragment's view to its deviceSignalRecyclerView field by
 * id. On unbind it clears both that field and the reference to the fragment, and it throws if
 * called a second time.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  @UiThread
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    target.deviceSignalRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_device_signal_recycler_view, "field 'deviceSignalRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local, so the field can be set to null first and the view field
    // still cleared through the local.
    DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceSignalRecyclerView = null;
  }
}
