/*
 * Binds the web view and progress bar of WebFragment's layout into its fields and clears them
 * again on unbind, which works only once.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    // Each lookup throws when the layout lacks the id or the view is of another class.
    target.idWebMain = Utils.findRequiredViewAsType(source, R.id.id_web_main, "field 'idWebMain'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idWebMain = null;
    target.progressBar = null;
  }
}
