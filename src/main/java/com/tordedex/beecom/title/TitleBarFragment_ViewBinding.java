/*
 * Fills the back image and title text fields of a TitleBarFragment from its root view by resource
 * id, and clears them again on unbind.
 */
package com.tordedex.beecom.title;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class TitleBarFragment_ViewBinding implements Unbinder {
  private TitleBarFragment target;

  @UiThread
  public TitleBarFragment_ViewBinding(TitleBarFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested type; the quoted text only names the field in that error.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.id_title_bar_back_image_view, "field 'backImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarFragment target = this.target;
    // A second unbind fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.titleTextView = null;
  }
}
