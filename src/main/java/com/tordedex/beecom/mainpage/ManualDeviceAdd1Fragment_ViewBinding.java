/*
 * Connects the fragment to its inflated layout. The constructor stores the current_device view in
 * the fragment's currentDevice field and hooks the two buttons to the fragment's click handlers.
 * It keeps those button views so unbind can detach their listeners and clear every reference it
 * set.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;
import com.tordedex.custom.MarqueTextView;

public class ManualDeviceAdd1Fragment_ViewBinding implements Unbinder {
  private ManualDeviceAdd1Fragment target;

  private View changeBeecomDeviceView;

  private View nextStepView;

  @UiThread
  public ManualDeviceAdd1Fragment_ViewBinding(final ManualDeviceAdd1Fragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a MarqueTextView; the quoted text names the
    // field in that error.
    target.currentDevice = Utils.findRequiredViewAsType(source, R.id.current_device, "field 'currentDevice'", MarqueTextView.class);
    view = Utils.findRequiredView(source, R.id.change_beecom_device, "method 'onChangeBeecomDeviceClicked'");
    changeBeecomDeviceView = view;
    // The debouncing listener drops further taps that arrive while one click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeBeecomDeviceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onNextStepClicked'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStepClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualDeviceAdd1Fragment target = this.target;
    // target is nulled below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentDevice = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // fragment.
    changeBeecomDeviceView.setOnClickListener(null);
    changeBeecomDeviceView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
