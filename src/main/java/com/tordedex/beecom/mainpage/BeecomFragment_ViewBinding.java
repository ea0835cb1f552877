/*
 * Wires BeecomFragment's views from its inflated layout: the constructor fills the recycler view
 * and floating button fields and makes a click on the button call addDevice, and unbind undoes all
 * of it once.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tordedex.beecom.R;

public class BeecomFragment_ViewBinding implements Unbinder {
  private BeecomFragment target;

  private View fabBeecomView;

  @UiThread
  public BeecomFragment_ViewBinding(final BeecomFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewBeecom = Utils.findRequiredViewAsType(source, R.id.id_recycler_view_beecom, "field 'recyclerViewBeecom'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_fab_beecom, "field 'fabBeecom' and method 'addDevice'");
    target.fabBeecom = Utils.castView(view, R.id.id_fab_beecom, "field 'fabBeecom'", FloatingActionButton.class);
    // Kept so unbind can remove the listener after target.fabBeecom has been cleared.
    fabBeecomView = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
    // double tap calls addDevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeecomFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewBeecom = null;
    target.fabBeecom = null;

    fabBeecomView.setOnClickListener(null);
    fabBeecomView = null;
  }
}
