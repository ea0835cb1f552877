/*
 * Drives a sign-up screen where the user enters a mobile number, a password of at least eight
 * bytes and an SMS verification code, then sends two kinds of request to the server through
 * RegLink. The "get code" button validates the number and password, starts a countdown and sends
 * operation "0" with the SHA-256 of the password. The register button validates the number,
 * password and code and sends operation "1" with the number and code. Both requests report through
 * one callback that forwards the result code to a Handler. The Handler shows a matching error
 * message, or, on success after a register request, shows a toast and goes back.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordedex.beecom.R;
import com.tordedex.beecom.application.BeecomApplication;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.encryption.BeecomEncryption;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.RegLink;
import com.tordedex.beecom.util.SmsUtil;
import com.tordedex.beecom.util.ToastUtil;
import com.tordedex.custom.CountDownButton;

/**
 * @file    RegisterLoginMeFragment.java
 * @brief   Register a new account from me section
 */

public class RegisterLoginMeFragment extends BaseFragment {
    /*
     * constant values of module information.
     */
    public static final String MODULE_NAME = "RegisterLoginMeFragment";

    /**
     * Minimum password size, compared against the encoded byte count rather than the character
     * count.
     */
    public static final int LEAST_PASSWORD_LEN = 8;

    /**
     * Handler created on the thread that runs onCreate, so result codes posted to it are handled
     * on that thread and can safely touch the bound views.
     */
    private Handler responseHandler;
    /**
     * Callback given to every RegLink request; it wraps each result code in a Message for
     * responseHandler.
     */
    private RegLink.ResponseHandler responseHandlerInterface;

    /*
     * variables declaration
     */
    private int rcOkDo = 0;
    private long countDownStartTime;

    /**
     * Value stored in rcOkDo just before a register request so that a later RC_OK closes the
     * screen; a code request stores 0, so its RC_OK only hides the error text.
     */
    public static final int RC_OK_DO_REGISTER_OK = 1;
    public static final String LAST_COUNT_DOWN_INTERVAL = MODULE_NAME + ".LAST_COUNT_DOWN_INTERVAL";

    @BindView(R.id.id_register_phone_icon) ImageView idRegisterPhoneIcon;
    @BindView(R.id.id_register_phone_number) EditText idRegisterPhoneNumber;
    @BindView(R.id.id_register_phone_number_layout) RelativeLayout idRegisterPhoneNumberLayout;
    @BindView(R.id.id_register_lock_icon) ImageView idRegisterLockIcon;
    @BindView(R.id.id_register_passsword) EditText idRegisterPasssword;
    @BindView(R.id.id_register_see_password_icon) ImageView idRegisterSeePasswordIcon;
    @BindView(R.id.id_register_password_layout) RelativeLayout idRegisterPasswordLayout;
    @BindView(R.id.id_register_code_icon) ImageView idRegisterCodeIcon;
    @BindView(R.id.id_register_verification_code) EditText idRegisterVerificationCode;
    @BindView(R.id.id_register_divider_vertical) TextView idRegisterDividerVertical;
    @BindView(R.id.id_register_get_verification_code) CountDownButton idRegisterGetVerificationCode;
    @BindView(R.id.id_register_code_layout) RelativeLayout idRegisterCodeLayout;
    @BindView(R.id.id_register_agree_icon_button) ImageView idRegisterAgreeIconButton;
    @BindView(R.id.id_register_agree_text) TextView idRegisterAgreeText;
    @BindView(R.id.id_register_user_agreement) TextView idRegisterUserAgreement;
    @BindView(R.id.id_register_agreement_layout) RelativeLayout idRegisterAgreementLayout;
    @BindView(R.id.id_register_button) Button idRegisterButton;
    @BindView(R.id.id_error_text) TextView idErrorText;


    /**
     * @brief           Do some pre-process when fragment is create
     * @param [in]      savedInstanceState
     * @return          NULL
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* handler for receive response from the server */
        responseHandler = new Handler() {
            // Maps each result code to an error string; unknown codes fall to the default branch
            // and show the generic error.
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    // The switch tests msg.what, which onResponse fills with the raw result code.
                    switch(msg.what) {
                        case RegLink.RC_OK:
                            idErrorText.setVisibility(View.INVISIBLE);
                            // Example: after the register button sets rcOkDo to 1, RC_OK shows the
                            // success toast and calls doBack(). After the code button sets rcOkDo
                            // to 0, the same RC_OK only hides the error line.
                            if (RC_OK_DO_REGISTER_OK == rcOkDo) {
                                ToastUtil.showToast(BeecomApplication.getAppContext(), getResources().getString(R.string.register_ok));
                                doBack();
                            }
                            break;
                        case RegLink.RC_ERR_INVALID_CELLPHONE:
                            idErrorText.setText(getResources().getText(R.string.rc_invalid_cellphone));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_INVALID_EMAIL:
                            idErrorText.setText(getResources().getText(R.string.rc_invalid_email));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_CELLPHONE_REGISTERED:
                            idErrorText.setText(getResources().getText(R.string.rc_cellphone_registered));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_BOUND:
                            idErrorText.setText(getResources().getText(R.string.rc_email_registered));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_CELLPHONE_UNREGISTERED:
                            idErrorText.setText(getResources().getText(R.string.rc_cellphone_unregistered));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_SAME:
                            idErrorText.setText(getResources().getText(R.string.rc_email_same));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_VC_ERROR:
                            idErrorText.setText(getResources().getText(R.string.rc_vcode_wrong));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_VC_TIMEOUT:
                            idErrorText.setText(getResources().getText(R.string.rc_vcode_timeout));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_GET_VCODE_TOO_MUCH:
                            idErrorText.setText(getResources().getText(R.string.rc_get_vcode_too_much));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                        default:
                            idErrorText.setText(getResources().getText(R.string.rc_unknown_error));
                            idErrorText.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception raised while updating the views is printed here and not
                    // rethrown, so the Handler keeps running.
                    e.printStackTrace();
                }
            }
        };

        // The server reply is not handled inside the callback. It is turned into a Message so the
        // switch in responseHandler does the view work on the Handler's thread.
        responseHandlerInterface = new RegLink.ResponseHandler() {
            @Override
            public void onResponse(int rc) {
                // Message.obtain(handler) reuses a pooled Message and sets its target to
                // responseHandler.
                Message msg = Message.obtain(responseHandler);
                msg.what = rc;
                responseHandler.sendMessage(msg);
            }
        };
    }

    /**
     * Toggles the password field between masked and plain text. The check is an identity
     * comparison with the shared PasswordTransformationMethod instance, so any other
     * transformation method falls to the else branch and the field ends up masked.
     */
    @OnClick(R.id.id_register_see_password_icon)
    public void onIdRegisterSeePasswordIconClicked() {
        //set icon of eye
        if (idRegisterPasssword.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            //set method of see password
            idRegisterPasssword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Plain text class with no password variation, so the typed characters stay visible.
            idRegisterPasssword.setInputType(InputType.TYPE_CLASS_TEXT);
            //set the icon
            idRegisterSeePasswordIcon.setImageResource(R.drawable.bee_login_password_hide);
        } else {
            //set method of hide password
            idRegisterPasssword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Adds the password variation back so the keyboard and field treat the input as a
            // password again.
            idRegisterPasssword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            //set the icon
            idRegisterSeePasswordIcon.setImageResource(R.drawable.bee_login_password_show);
        }
    }

    /**
     * @brief           Respond to the click event
     * @param [in]      v           the clicked view
     * @return          NULL
     */
    @Override
    public void onClick(View v) {
        // No extra handling here; clicks on the bound views go to the @OnClick methods below.
        super.onClick(v);

    }

    /**
     * @brief           When fragment is going to be created,
     *                  create the RegisterFragment UI.
     * @param [in]      inflater
     * @param [in]      container
     * @param [in]      savedInstanceState
     * @return          Created view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_register_me, container, false);
        // The binder is handed to the base class through setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    /**
     * @brief           When called, the Fragment is displayed on the main
     *                  section.
     * @param [in]      isAddToBackStack true if asking to add to back stack
     * @return          NULL
     */
    @Override
    public void startFragment(boolean isAddToBackStack) {
        // Replaces whatever is in id_fragment_main with this fragment, using fade animations on
        // entry and exit and the pop animations when the back stack is popped.
        FragmentManager fm = this.getMyFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        /* set the transition animation of the fragment */
        ft.setCustomAnimations(R.animator.fragment_fade_in,
                R.animator.fragment_fade_out, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

        /* show this fragment */
        ft.replace(R.id.id_fragment_main, this);
        // With a back-stack entry (added with a null name), pressing back returns to the previous
        // fragment; without one, the replaced fragment is not restored.
        if (isAddToBackStack) {
            ft.addToBackStack(null);
        }
        // commit() schedules the transaction; it does not run immediately.
        ft.commit();
    }

    /**
     * @brief           Before frag destroy
     * @param [in]      NULL
     * @return          NULL
     */
    @Override
    public void onDestroyView() {
        // After the base teardown, removeCallbacksAndMessages(null) drops every result Message
        // still queued, so none is handled once the view is gone.
        super.onDestroyView();

        /* reset the handler */
        responseHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.id_register_get_verification_code)
    public void onIdRegisterGetVerificationCodeClicked() {
        // Each attempt starts by hiding the previous error.
        idErrorText.setVisibility(View.INVISIBLE);

        String phone = new String(idRegisterPhoneNumber.getText().toString());
        // The mobile number is checked first; if it fails, the password check is never reached.
        if (!SmsUtil.isMobileNumber(phone)) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(getResources().getString(R.string.invalid_account));
            return;
        }

        String password = new String(idRegisterPasssword.getText().toString());
        // Example: a 7-character ASCII password gives 7 bytes, so it is rejected. A multi-byte
        // character counts more than once toward the 8.
        if (password.getBytes().length < LEAST_PASSWORD_LEN) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(getResources().getString(R.string.password_weak));
            return;
        }

        // While the countdown is still running, a click passes validation and then does nothing,
        // so no second code request is sent during the wait.
        if (idRegisterGetVerificationCode.isFinish()) {
            // 1. start counting down
            idRegisterGetVerificationCode.start();

            /* 2. request SMS verification code */
            BeecomServerMng itsServerMng = BeecomServerMng.getInstance();
            RegLink itsRegLink = new RegLink(itsServerMng.getServerIpAddress());
            // Operation type "0" is the code request; the register button sends "1".
            itsRegLink.setOperationType("0");
            itsRegLink.setCellphone(phone);
            // The password is sent as its SHA-256 string, not as typed.
            itsRegLink.setPassword(BeecomEncryption.getInstance().getSHA256StrJava(password));
            itsRegLink.setResponseHandler(responseHandlerInterface);
            // Reset before connect() so an RC_OK from this request only hides the error text.
            rcOkDo = 0;
            itsRegLink.connect();
        }
    }

    /**
     * Register request: validates in the same order as the code request (number, password, code)
     * and stops at the first failure.
     */
    @OnClick(R.id.id_register_button)
    public void onViewClicked() {
        idErrorText.setVisibility(View.INVISIBLE);

        String phone = new String(idRegisterPhoneNumber.getText().toString());
        if (!SmsUtil.isMobileNumber(phone)) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(getResources().getString(R.string.invalid_account));
            return;
        }

        String password = new String(idRegisterPasssword.getText().toString());
        if (password.getBytes().length < LEAST_PASSWORD_LEN) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(getResources().getString(R.string.password_weak));
            return;
        }

        String vCode = idRegisterVerificationCode.getText().toString();
        // A code made only of whitespace is rejected; a non-blank code is sent untrimmed.
        if (vCode.trim().isEmpty()) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(getResources().getString(R.string.invalid_vcode));
            return;
        }
        // register confirm
        /* send register request to the server */
        BeecomServerMng itsServerMng = BeecomServerMng.getInstance();
        RegLink itsRegLink = new RegLink(itsServerMng.getServerIpAddress());
        // This request carries the number and the verification code but not the password.
        itsRegLink.setOperationType("1");
        itsRegLink.setCellphone(phone);
        itsRegLink.setVerificationCode(vCode);
        itsRegLink.setResponseHandler(responseHandlerInterface);
        // Set before connect() so the handler sees the register flag when RC_OK arrives.
        rcOkDo = RC_OK_DO_REGISTER_OK;
        itsRegLink.connect();
    }

    /**
     * Bound to taps on the code field; it does nothing.
     */
    @OnClick(R.id.id_register_verification_code)
    public void onIdRegisterVerificationCodeClicked() {
    }

    /**
     * Bound to taps on the phone number field; it does nothing.
     */
    @OnClick(R.id.id_register_phone_number)
    public void onIdRegisterPhoneNumberClicked() {
    }

    /**
     * Bound to taps on the password field; it does nothing.
     */
    @OnClick(R.id.id_register_passsword)
    public void onIdRegisterPassswordClicked() {
    }


}
