/*
 * Finds the six text rows of a MeFragment by resource id and stores each in its matching field,
 * and clears all six fields on unbind.
 */
package com.tordedex.beecom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the layout.
    // castView fails the same way when the found view is not a TextView.
    view = finder.findRequiredView(source, R.id.id_login_or_register_layout_me, "field 'loginOrRegisterTextView'");
    target.loginOrRegisterTextView = finder.castView(view, R.id.id_login_or_register_layout_me, "field 'loginOrRegisterTextView'");
    view = finder.findRequiredView(source, R.id.id_personal_layout_me, "field 'personalTextView'");
    target.personalTextView = finder.castView(view, R.id.id_personal_layout_me, "field 'personalTextView'");
    view = finder.findRequiredView(source, R.id.id_security_layout_me, "field 'securityTextView'");
    target.securityTextView = finder.castView(view, R.id.id_security_layout_me, "field 'securityTextView'");
    view = finder.findRequiredView(source, R.id.id_message_notify_layout_me, "field 'messageNotifyTextView'");
    target.messageNotifyTextView = finder.castView(view, R.id.id_message_notify_layout_me, "field 'messageNotifyTextView'");
    view = finder.findRequiredView(source, R.id.id_about_layout_me, "field 'aboutTextView'");
    target.aboutTextView = finder.castView(view, R.id.id_about_layout_me, "field 'aboutTextView'");
    view = finder.findRequiredView(source, R.id.id_finish_layout_me, "field 'loginOutTextView'");
    target.loginOutTextView = finder.castView(view, R.id.id_finish_layout_me, "field 'loginOutTextView'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null stops the fragment from holding views of a layout that is no
    // longer shown.
    target.loginOrRegisterTextView = null;
    target.personalTextView = null;
    target.securityTextView = null;
    target.messageNotifyTextView = null;
    target.aboutTextView = null;
    target.loginOutTextView = null;
  }
}
