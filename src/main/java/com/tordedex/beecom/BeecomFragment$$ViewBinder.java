/*
 * Binds the fragment's recycler view and floating button fields and routes button clicks to
 * addDevice. unbind clears both fields.
 */
package com.tordedex.beecom;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BeecomFragment$$ViewBinder<T extends BeecomFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // field.
    view = finder.findRequiredView(source, R.id.id_recycler_view_beecom, "field 'recyclerViewBeecom'");
    target.recyclerViewBeecom = finder.castView(view, R.id.id_recycler_view_beecom, "field 'recyclerViewBeecom'");
    view = finder.findRequiredView(source, R.id.id_fab_beecom, "field 'fabBeecom' and method 'addDevice'");
    target.fabBeecom = finder.castView(view, R.id.id_fab_beecom, "field 'fabBeecom'");
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not run addDevice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addDevice(finder.<FloatingActionButton>castParam(p0, "doClick", 0, "addDevice", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerViewBeecom = null;
    target.fabBeecom = null;
  }
}
