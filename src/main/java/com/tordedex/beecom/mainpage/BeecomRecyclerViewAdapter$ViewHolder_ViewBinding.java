/*
 * Binds the five views of one list row to the matching fields of an adapter ViewHolder, and clears
 * them again later. The constructor looks up each view by id inside the row's root view and casts
 * it to the field's type. Unbind drops the holder reference and nulls those fields, and it may run
 * only once.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class BeecomRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BeecomRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public BeecomRecyclerViewAdapter$ViewHolder_ViewBinding(BeecomRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name describes the view in the error that is raised when the id cannot be
    // found in source.
    target.imageLog = Utils.findRequiredViewAsType(source, R.id.id_beecom_image_log_item, "field 'imageLog'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.id_beecom_title_item, "field 'textTitle'", TextView.class);
    target.textTitleTime = Utils.findRequiredViewAsType(source, R.id.id_beecom_title_time_item, "field 'textTitleTime'", TextView.class);
    target.textTitleUsual = Utils.findRequiredViewAsType(source, R.id.id_beecom_title_usual_item, "field 'textTitleUsual'", TextView.class);
    target.beecomUsualLayout = Utils.findRequiredViewAsType(source, R.id.id_beecom_usual_layout_item, "field 'beecomUsualLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeecomRecyclerViewAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLog = null;
    target.textTitle = null;
    target.textTitleTime = null;
    target.textTitleUsual = null;
    target.beecomUsualLayout = null;
  }
}
