/*
 * Binds PolicyFragment's two text rows. Each row is looked up once, cast to TextView into its
 * field, and given a debouncing click listener that calls the matching handler. unbind clears both
 * fields and listeners and throws if it is called again.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class PolicyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PolicyFragment target;

  private View view7f090178;

  private View view7f090132;

  @UiThread
  public PolicyFragment_ViewBinding(final PolicyFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the description string names both,
    // for the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.id_usage_layout_policy, "field 'usageLayoutPolicy' and method 'onIdUsageLayoutPolicyClicked'");
    // castView fails if the view found is not a TextView.
    target.usageLayoutPolicy = Utils.castView(view, R.id.id_usage_layout_policy, "field 'usageLayoutPolicy'", TextView.class);
    view7f090178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdUsageLayoutPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_privacy_layout_policy, "field 'privacyLayoutPolicy' and method 'onIdPrivacyLayoutPolicyClicked'");
    target.privacyLayoutPolicy = Utils.castView(view, R.id.id_privacy_layout_policy, "field 'privacyLayoutPolicy'", TextView.class);
    view7f090132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdPrivacyLayoutPolicyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usageLayoutPolicy = null;
    target.privacyLayoutPolicy = null;

    // Removing the listeners stops the old views from calling into the fragment.
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f090132.setOnClickListener(null);
    view7f090132 = null;
  }
}
