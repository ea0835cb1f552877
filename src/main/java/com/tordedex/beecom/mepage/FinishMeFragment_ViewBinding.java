/*
 * Assigns FinishMeFragment's single text view field from an inflated layout and clears it on
 * unbind(); no click listeners are bound.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class FinishMeFragment_ViewBinding implements Unbinder {
  private FinishMeFragment target;

  @UiThread
  public FinishMeFragment_ViewBinding(FinishMeFragment target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.id_finish_me_test_text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishMeFragment target = this.target;
    // A second unbind() throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
