/*
 * Connects MaintainManageFragment's device list and no-device note fields to the views in its
 * layout. unbind sets both fields back to null and may run only once; a second call throws
 * IllegalStateException.
 */
package com.tordedex.beecom.managepage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class MaintainManageFragment_ViewBinding implements Unbinder {
  private MaintainManageFragment target;

  @UiThread
  public MaintainManageFragment_ViewBinding(MaintainManageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, so a layout
    // mismatch shows up at bind time rather than later as a null field.
    target.idDeviceListview = Utils.findRequiredViewAsType(source, R.id.id_device_listview, "field 'idDeviceListview'", ListView.class);
    target.idNoDeviceNoteTextview = Utils.findRequiredViewAsType(source, R.id.id_no_device_note_textview, "field 'idNoDeviceNoteTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintainManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idDeviceListview = null;
    target.idNoDeviceNoteTextview = null;
  }
}
