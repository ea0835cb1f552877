/*
 * Finds the personal-info rows and their value views of a PersonalMeFragment by resource id and
 * stores each in its field: five row layouts, one image view and five text views. unbind sets all
 * eleven fields back to null, so the fragment keeps no views from a layout that has gone.
 */
package com.tordedex.beecom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PersonalMeFragment$$ViewBinder<T extends PersonalMeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup takes two steps. findRequiredView fails, naming the quoted field, when the id is
    // absent from the layout. castView fails the same way when the view's class does not match the
    // field's type, such as an ImageView id bound to a TextView field.
    view = finder.findRequiredView(source, R.id.id_personal_layout_pic_layout_me, "field 'picRelativeLayout'");
    target.picRelativeLayout = finder.castView(view, R.id.id_personal_layout_pic_layout_me, "field 'picRelativeLayout'");
    // picImageView is the view that onActivityResult later fills with the cropped bitmap.
    view = finder.findRequiredView(source, R.id.id_personal_pic_content_layout_me, "field 'picImageView'");
    target.picImageView = finder.castView(view, R.id.id_personal_pic_content_layout_me, "field 'picImageView'");
    view = finder.findRequiredView(source, R.id.id_personal_layout_nickname_layout_me, "field 'nicknameRelativeLayout'");
    target.nicknameRelativeLayout = finder.castView(view, R.id.id_personal_layout_nickname_layout_me, "field 'nicknameRelativeLayout'");
    view = finder.findRequiredView(source, R.id.id_personal_layout_signature_layout_me, "field 'signatureRelativeLayout'");
    target.signatureRelativeLayout = finder.castView(view, R.id.id_personal_layout_signature_layout_me, "field 'signatureRelativeLayout'");
    view = finder.findRequiredView(source, R.id.id_personal_layout_gender_layout_me, "field 'genderRelativeLayout'");
    target.genderRelativeLayout = finder.castView(view, R.id.id_personal_layout_gender_layout_me, "field 'genderRelativeLayout'");
    view = finder.findRequiredView(source, R.id.id_personal_layout_location_layout_me, "field 'locationRelativeLayout'");
    target.locationRelativeLayout = finder.castView(view, R.id.id_personal_layout_location_layout_me, "field 'locationRelativeLayout'");
    // The account row has no layout field of its own; only its text view is bound, so it is shown
    // but not made clickable.
    view = finder.findRequiredView(source, R.id.id_personal_account_content_layout_me, "field 'accountTextView'");
    target.accountTextView = finder.castView(view, R.id.id_personal_account_content_layout_me, "field 'accountTextView'");
    view = finder.findRequiredView(source, R.id.id_personal_nickname_content_layout_me, "field 'nicknameTextView'");
    target.nicknameTextView = finder.castView(view, R.id.id_personal_nickname_content_layout_me, "field 'nicknameTextView'");
    view = finder.findRequiredView(source, R.id.id_personal_signature_content_layout_me, "field 'signatureTextView'");
    target.signatureTextView = finder.castView(view, R.id.id_personal_signature_content_layout_me, "field 'signatureTextView'");
    view = finder.findRequiredView(source, R.id.id_personal_gender_content_layout_me, "field 'genderTextView'");
    target.genderTextView = finder.castView(view, R.id.id_personal_gender_content_layout_me, "field 'genderTextView'");
    view = finder.findRequiredView(source, R.id.id_personal_location_content_layout_me, "field 'locationTextView'");
    target.locationTextView = finder.castView(view, R.id.id_personal_location_content_layout_me, "field 'locationTextView'");
  }

  @Override
  public void unbind(T target) {
    target.picRelativeLayout = null;
    target.picImageView = null;
    target.nicknameRelativeLayout = null;
    target.signatureRelativeLayout = null;
    target.genderRelativeLayout = null;
    target.locationRelativeLayout = null;
    target.accountTextView = null;
    target.nicknameTextView = null;
    target.signatureTextView = null;
    target.genderTextView = null;
    target.locationTextView = null;
  }
}
