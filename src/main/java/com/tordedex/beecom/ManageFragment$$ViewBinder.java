/*
 * Binds the manage page's four clickable rows, friend, server, share and health, from the inflated
 * layout and releases them. bind finds each required row by its id, casts it to the field type and
 * assigns it, so a layout missing any of the four fails at bind time; unbind nulls all four fields
 * so the fragment drops its references to the old views.
 */
package com.tordedex.beecom;

import android.view.View;

import butterknife.ButterKnife;

public class ManageFragment$$ViewBinder<T extends ManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_beecom_friend_layout_manage, "field 'friendRelativeLayout'");
    target.friendRelativeLayout = finder.castView(view, R.id.id_beecom_friend_layout_manage, "field 'friendRelativeLayout'");
    view = finder.findRequiredView(source, R.id.id_server_layout_manage, "field 'serverRelativeLayout'");
    target.serverRelativeLayout = finder.castView(view, R.id.id_server_layout_manage, "field 'serverRelativeLayout'");
    view = finder.findRequiredView(source, R.id.id_share_layout_manage, "field 'shareRelativeLayout'");
    target.shareRelativeLayout = finder.castView(view, R.id.id_share_layout_manage, "field 'shareRelativeLayout'");
    view = finder.findRequiredView(source, R.id.id_health_layout_manage, "field 'healthRelativeLayout'");
    target.healthRelativeLayout = finder.castView(view, R.id.id_health_layout_manage, "field 'healthRelativeLayout'");
  }

  @Override public void unbind(T target) {
    target.friendRelativeLayout = null;
    target.serverRelativeLayout = null;
    target.shareRelativeLayout = null;
    target.healthRelativeLayout = null;
  }
}
