/*
 * Connects a PersonalMeFragment to its inflated view. The constructor looks up each required view
 * by id and stores it in the matching fragment field, then sets debouncing click listeners on the
 * bind-e-mail, change-password and become-developer rows that call the fragment's click methods.
 * The three clicked views are kept so that unbind can remove their listeners. unbind clears the
 * fragment's view fields and those listeners; a second call throws IllegalStateException.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class PersonalMeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private PersonalMeFragment target;

  /**
   * Row views that carry click listeners, held only so that unbind can remove the listeners and
   * drop the references.
   */
  private View view7f090124;

  private View view7f090125;

  private View view7f090123;

  @UiThread
  public PersonalMeFragment_ViewBinding(final PersonalMeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is absent or of another
    // type, so the layout must contain every one of these ids.
    target.nicknameRelativeLayout = Utils.findRequiredViewAsType(source, R.id.id_personal_layout_nickname_layout_me, "field 'nicknameRelativeLayout'", RelativeLayout.class);
    target.signatureRelativeLayout = Utils.findRequiredViewAsType(source, R.id.id_personal_layout_signature_layout_me, "field 'signatureRelativeLayout'", RelativeLayout.class);
    target.genderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.id_personal_layout_gender_layout_me, "field 'genderRelativeLayout'", RelativeLayout.class);
    target.locationRelativeLayout = Utils.findRequiredViewAsType(source, R.id.id_personal_layout_location_layout_me, "field 'locationRelativeLayout'", RelativeLayout.class);
    target.accountTextView = Utils.findRequiredViewAsType(source, R.id.id_personal_account_content_layout_me, "field 'accountTextView'", TextView.class);
    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.id_personal_nickname_content_layout_me, "field 'nicknameTextView'", TextView.class);
    target.signatureTextView = Utils.findRequiredViewAsType(source, R.id.id_personal_signature_content_layout_me, "field 'signatureTextView'", TextView.class);
    target.genderTextView = Utils.findRequiredViewAsType(source, R.id.id_personal_gender_content_layout_me, "field 'genderTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.id_personal_location_content_layout_me, "field 'locationTextView'", TextView.class);
    target.idBindEmailContentLayoutMe = Utils.findRequiredViewAsType(source, R.id.id_bind_email_content_layout_me, "field 'idBindEmailContentLayoutMe'", TextView.class);
    target.idBecomeDeveloperContentLayoutMe = Utils.findRequiredViewAsType(source, R.id.id_become_developer_content_layout_me, "field 'idBecomeDeveloperContentLayoutMe'", TextView.class);
    target.idBindEmailTitleLayoutMe = Utils.findRequiredViewAsType(source, R.id.id_bind_email_title_layout_me, "field 'idBindEmailTitleLayoutMe'", TextView.class);
    target.idChangePasswordTitleLayoutMe = Utils.findRequiredViewAsType(source, R.id.id_change_password_title_layout_me, "field 'idChangePasswordTitleLayoutMe'", TextView.class);
    target.idBecomeDeveloperTitleLayoutMe = Utils.findRequiredViewAsType(source, R.id.id_become_developer_title_layout_me, "field 'idBecomeDeveloperTitleLayoutMe'", TextView.class);
    // The row is looked up for its click handler alone; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.id_personal_layout_bind_email_layout_me, "method 'onIdPersonalLayoutBindEmailLayoutMeClicked'");
    view7f090124 = view;
    // The debouncing listener drops repeat clicks that follow too quickly, so a double tap does
    // not push the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdPersonalLayoutBindEmailLayoutMeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_personal_layout_change_password_layout_me, "method 'onIdPersonalLayoutChangePasswordLayoutMeClicked'");
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdPersonalLayoutChangePasswordLayoutMeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_personal_layout_become_developer_layout_me, "method 'idPersonalLayoutBecomeDeveloperLayoutMeClicked'");
    view7f090123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idPersonalLayoutBecomeDeveloperLayoutMeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMeFragment target = this.target;
    // Only the first call after construction can pass; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without holding the old views.
    target.nicknameRelativeLayout = null;
    target.signatureRelativeLayout = null;
    target.genderRelativeLayout = null;
    target.locationRelativeLayout = null;
    target.accountTextView = null;
    target.nicknameTextView = null;
    target.signatureTextView = null;
    target.genderTextView = null;
    target.locationTextView = null;
    target.idBindEmailContentLayoutMe = null;
    target.idBecomeDeveloperContentLayoutMe = null;
    target.idBindEmailTitleLayoutMe = null;
    target.idChangePasswordTitleLayoutMe = null;
    target.idBecomeDeveloperTitleLayoutMe = null;

    // Removes each listener so the old views no longer call into the fragment.
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
  }
}
