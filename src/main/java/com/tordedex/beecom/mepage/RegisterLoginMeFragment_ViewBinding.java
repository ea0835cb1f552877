/*
 * Connects a RegisterLoginMeFragment to its inflated layout. The constructor looks up every
 * annotated view in the source view and stores it in the fragment's fields. It also attaches click
 * listeners that call the fragment's @OnClick methods. unbind() reverses this: it nulls the
 * fragment's view fields and removes those listeners. It may run only once per binding.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;
import com.tordedex.custom.CountDownButton;

public class RegisterLoginMeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind(), which is how a second unbind() call is
   * detected.
   */
  private RegisterLoginMeFragment target;

  /**
   * This and the next five view fields hold the six clickable views, so unbind() can detach their
   * listeners.
   */
  private View view2131296587;

  private View view2131296583;

  private View view2131296591;

  private View view2131296593;

  private View view2131296581;

  private View view2131296575;

  /**
   * Runs on the UI thread. Each lookup's description string names the field, plus the method for
   * clickable views, so a missing or mistyped view produces an error that points at the right
   * member.
   */
  @UiThread
  public RegisterLoginMeFragment_ViewBinding(final RegisterLoginMeFragment target, View source) {
    this.target = target;

    View view;
    // Views with no click method are looked up and cast in one call.
    target.idRegisterPhoneIcon = Utils.findRequiredViewAsType(source, R.id.id_register_phone_icon, "field 'idRegisterPhoneIcon'", ImageView.class);
    // Clickable views are found first, then cast, then kept in a field before the listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.id_register_phone_number, "field 'idRegisterPhoneNumber' and method 'onIdRegisterPhoneNumberClicked'");
    target.idRegisterPhoneNumber = Utils.castView(view, R.id.id_register_phone_number, "field 'idRegisterPhoneNumber'", EditText.class);
    view2131296587 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first has been
    // handled, so a fast double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdRegisterPhoneNumberClicked();
      }
    });
    target.idRegisterPhoneNumberLayout = Utils.findRequiredViewAsType(source, R.id.id_register_phone_number_layout, "field 'idRegisterPhoneNumberLayout'", RelativeLayout.class);
    target.idRegisterLockIcon = Utils.findRequiredViewAsType(source, R.id.id_register_lock_icon, "field 'idRegisterLockIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_register_passsword, "field 'idRegisterPasssword' and method 'onIdRegisterPassswordClicked'");
    target.idRegisterPasssword = Utils.castView(view, R.id.id_register_passsword, "field 'idRegisterPasssword'", EditText.class);
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdRegisterPassswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_register_see_password_icon, "field 'idRegisterSeePasswordIcon' and method 'onIdRegisterSeePasswordIconClicked'");
    target.idRegisterSeePasswordIcon = Utils.castView(view, R.id.id_register_see_password_icon, "field 'idRegisterSeePasswordIcon'", ImageView.class);
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdRegisterSeePasswordIconClicked();
      }
    });
    target.idRegisterPasswordLayout = Utils.findRequiredViewAsType(source, R.id.id_register_password_layout, "field 'idRegisterPasswordLayout'", RelativeLayout.class);
    target.idRegisterCodeIcon = Utils.findRequiredViewAsType(source, R.id.id_register_code_icon, "field 'idRegisterCodeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_register_verification_code, "field 'idRegisterVerificationCode' and method 'onIdRegisterVerificationCodeClicked'");
    target.idRegisterVerificationCode = Utils.castView(view, R.id.id_register_verification_code, "field 'idRegisterVerificationCode'", EditText.class);
    view2131296593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdRegisterVerificationCodeClicked();
      }
    });
    target.idRegisterDividerVertical = Utils.findRequiredViewAsType(source, R.id.id_register_divider_vertical, "field 'idRegisterDividerVertical'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_register_get_verification_code, "field 'idRegisterGetVerificationCode' and method 'onIdRegisterGetVerificationCodeClicked'");
    target.idRegisterGetVerificationCode = Utils.castView(view, R.id.id_register_get_verification_code, "field 'idRegisterGetVerificationCode'", CountDownButton.class);
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdRegisterGetVerificationCodeClicked();
      }
    });
    target.idRegisterCodeLayout = Utils.findRequiredViewAsType(source, R.id.id_register_code_layout, "field 'idRegisterCodeLayout'", RelativeLayout.class);
    target.idRegisterAgreeIconButton = Utils.findRequiredViewAsType(source, R.id.id_register_agree_icon_button, "field 'idRegisterAgreeIconButton'", ImageView.class);
    target.idRegisterAgreeText = Utils.findRequiredViewAsType(source, R.id.id_register_agree_text, "field 'idRegisterAgreeText'", TextView.class);
    target.idRegisterUserAgreement = Utils.findRequiredViewAsType(source, R.id.id_register_user_agreement, "field 'idRegisterUserAgreement'", TextView.class);
    target.idRegisterAgreementLayout = Utils.findRequiredViewAsType(source, R.id.id_register_agreement_layout, "field 'idRegisterAgreementLayout'", RelativeLayout.class);
    // The register button is wired to onViewClicked, which sends the register request.
    view = Utils.findRequiredView(source, R.id.id_register_button, "field 'idRegisterButton' and method 'onViewClicked'");
    target.idRegisterButton = Utils.castView(view, R.id.id_register_button, "field 'idRegisterButton'", Button.class);
    view2131296575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Error text view used by the fragment's Handler to show result messages.
    target.idErrorText = Utils.findRequiredViewAsType(source, R.id.id_error_text, "field 'idErrorText'", TextView.class);
  }

  /**
   * Subclasses that override unbind() must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterLoginMeFragment target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so even a partial unbind counts as done.
    this.target = null;

    // All eighteen view fields of the fragment are set to null; after this, the fragment must not
    // touch its views.
    target.idRegisterPhoneIcon = null;
    target.idRegisterPhoneNumber = null;
    target.idRegisterPhoneNumberLayout = null;
    target.idRegisterLockIcon = null;
    target.idRegisterPasssword = null;
    target.idRegisterSeePasswordIcon = null;
    target.idRegisterPasswordLayout = null;
    target.idRegisterCodeIcon = null;
    target.idRegisterVerificationCode = null;
    target.idRegisterDividerVertical = null;
    target.idRegisterGetVerificationCode = null;
    target.idRegisterCodeLayout = null;
    target.idRegisterAgreeIconButton = null;
    target.idRegisterAgreeText = null;
    target.idRegisterUserAgreement = null;
    target.idRegisterAgreementLayout = null;
    target.idRegisterButton = null;
    target.idErrorText = null;

    // Each listener is removed from its view before the field is cleared, so the views stop
    // calling into the fragment.
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
  }
}
