/*
 * Connects AboutMeFragment's version text view to the view with its id under the given root and
 * clears it on unbind; a missing or mistyped view throws at bind time, and so does a second
 * unbind.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class AboutMeFragment_ViewBinding implements Unbinder {
  private AboutMeFragment target;

  @UiThread
  public AboutMeFragment_ViewBinding(AboutMeFragment target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.id_about_version_text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
