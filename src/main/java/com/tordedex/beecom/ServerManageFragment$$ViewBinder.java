/*
 * Binds ServerManageFragment's spinner and IP text field from a view tree and clears them again.
 * bind looks up each required view by its resource id and casts it to the field's type. unbind
 * nulls both fields so the fragment no longer holds the views.
 */
package com.tordedex.beecom;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class ServerManageFragment$$ViewBinder<T extends ServerManageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name appears only in the error raised when the view is missing or has
        // the wrong type.
        view = (View) finder.findRequiredView(source, R.id.id_server_set_content_layout_manage, "field 'serverSpinner'");
        target.serverSpinner = (AppCompatSpinner) finder.castView(view, R.id.id_server_set_content_layout_manage, "field 'serverSpinner'");
        view = (View) finder.findRequiredView(source, R.id.id_server_ip_edit_text, "field 'serverIPEditText'");
        target.serverIPEditText = (EditText) finder.castView(view, R.id.id_server_ip_edit_text, "field 'serverIPEditText'");
    }

    @Override
    public void unbind(T target) {
        target.serverSpinner = null;
        target.serverIPEditText = null;
    }
}
