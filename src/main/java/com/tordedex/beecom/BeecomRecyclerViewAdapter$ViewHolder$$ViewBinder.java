/*
 * Fills the adapter's row holder fields from an inflated row view and clears them again. bind
 * finds each of the four required views by its resource id, casts it to the field's type and
 * assigns it, and unbind sets the same four fields back to null.
 */
package com.tordedex.beecom;

import android.view.View;

import butterknife.ButterKnife;

public class BeecomRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends BeecomRecyclerViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description appears only in the error ButterKnife raises when the row
    // layout lacks this id, so a missing view fails here at bind time rather than later in
    // onBindViewHolder.
    view = finder.findRequiredView(source, R.id.id_beecom_image_log_item, "field 'imageLog'");
    target.imageLog = finder.castView(view, R.id.id_beecom_image_log_item, "field 'imageLog'");
    view = finder.findRequiredView(source, R.id.id_beecom_title_item, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.id_beecom_title_item, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.id_beecom_title_time_item, "field 'textTitleTime'");
    target.textTitleTime = finder.castView(view, R.id.id_beecom_title_time_item, "field 'textTitleTime'");
    view = finder.findRequiredView(source, R.id.id_beecom_title_usual_item, "field 'textTitleUsual'");
    target.textTitleUsual = finder.castView(view, R.id.id_beecom_title_usual_item, "field 'textTitleUsual'");
  }

  @Override public void unbind(T target) {
    target.imageLog = null;
    target.textTitle = null;
    target.textTitleTime = null;
    target.textTitleUsual = null;
  }
}
