/*
 * Connects the two add buttons in DeviceAddFragment's view to that fragment's click handlers, and
 * disconnects them on unbind. The constructor finds each button by id, keeps it in a field, and
 * installs a debouncing listener that forwards to the matching handler. Unbind removes both
 * listeners and may be called only once.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class DeviceAddFragment_ViewBinding implements Unbinder {
  private DeviceAddFragment target;

  /**
   * The button is kept so that unbind can clear the listener on this same view.
   */
  private View easyAddButtonView;

  private View manualAddButtonView;

  @UiThread
  public DeviceAddFragment_ViewBinding(final DeviceAddFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_easy_add_button, "method 'onIdEasyAddButtonClicked'");
    easyAddButtonView = view;
    // The debouncing listener drops clicks that arrive straight after one it has already handled,
    // so a double tap starts only one fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdEasyAddButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_manual_add_button, "method 'onIdManualAddButtonClicked'");
    manualAddButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdManualAddButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    easyAddButtonView.setOnClickListener(null);
    easyAddButtonView = null;
    manualAddButtonView.setOnClickListener(null);
    manualAddButtonView = null;
  }
}
