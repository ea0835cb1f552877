/*
 * Connects ManagementFragment's list field to its ListView and clears it in unbind. unbind may run
 * only once, since a second call finds target null and throws IllegalStateException.
 */
package com.tordedex.beecom.managepage;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class ManagementFragment_ViewBinding implements Unbinder {
  private ManagementFragment target;

  @UiThread
  public ManagementFragment_ViewBinding(ManagementFragment target, View source) {
    this.target = target;

    // Binding fails right away if the layout has no ListView with this id.
    target.managementListView = Utils.findRequiredViewAsType(source, R.id.id_management_list, "field 'managementListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.managementListView = null;
  }
}
