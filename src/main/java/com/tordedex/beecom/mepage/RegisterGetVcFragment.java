/*
 * Validates the typed account and password, sends a registration code request over RegLink with
 * the password's SHA-256 hash and shows a loading dialog. The reply code comes back through
 * responseHandlerInterface as a message on responseHandler, whose handleMessageInterface closes
 * the loading dialog. It then either opens RegisterVerifyVcFragment with the saved account and
 * password or shows a note for the error. A timeout of the loading dialog shows a timeout note
 * instead.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.encryption.BeecomEncryption;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.EmailUtil;
import com.tordedex.beecom.util.RegLink;
import com.tordedex.beecom.util.SafeHandler;
import com.tordedex.beecom.util.SmsUtil;

/**
 * First step of registration: a phone number or Gmail address and a password. It asks the server
 * to send a verification code there, then RegisterVerifyVcFragment takes the code.
 */
public class RegisterGetVcFragment extends BaseFragment {
    @BindView(R.id.id_register_account)
    EditText idRegisterAccount;
    @BindView(R.id.id_register_passsword)
    EditText idRegisterPasssword;
    @BindView(R.id.id_note_textview)
    TextView idNoteTextview;

    /**
     * Created in onCreate and cleared of pending messages in onDestroyView.
     */
    private SafeHandler responseHandler;
    private SafeHandler.HandleMessageInterface handleMessageInterface;
    /**
     * Given to each RegLink; turns the return code into a message so the reply is handled through
     * responseHandler.
     */
    private RegLink.ResponseHandler responseHandlerInterface;

    /**
     * The account and password of the pending request, handed to the verify page on code 0.
     */
    private boolean isEmail;
    private String account;
    private String password;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.register));
        setFragmentId(R.layout.fragment_register_get_vcode);

        // The host activity must be a BaseActivity, or this cast throws.
        responseHandler = new SafeHandler((BaseActivity) getActivity());
        handleMessageInterface = (activity, msg) -> {
            try {
                // The loading dialog is closed on every reply, success or error.
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                int note;
                switch (msg.what) {
                    case RegLink.RC_OK:
                        // The code is on its way: the verify page sends it with the account.
                        idNoteTextview.setVisibility(View.INVISIBLE);
                        RegisterVerifyVcFragment verifyVcFragment = new RegisterVerifyVcFragment();
                        verifyVcFragment.setEmail(isEmail);
                        verifyVcFragment.setVcodeMethod(account);
                        verifyVcFragment.setPassword(password);
                        // The verify page receives both the plain password and its hash.
                        verifyVcFragment.setPassword_sha256(BeecomEncryption.getInstance().getSHA256StrJava(password));
                        verifyVcFragment.setMyFragManager(getMyFragmentManager());
                        verifyVcFragment.startFragment(true);
                        return;
                    case RegLink.RC_ERR_INVALID_CELLPHONE: note = R.string.rc_invalid_cellphone; break;
                    case RegLink.RC_ERR_CELLPHONE_REGISTERED: note = R.string.rc_cellphone_registered; break;
                    // Three e-mail codes share one note.
                    case RegLink.RC_ERR_NO_EMAIL: case RegLink.RC_ERR_EMAIL_NOT_BOUND: case RegLink.RC_ERR_INVALID_EMAIL: note = R.string.rc_invalid_email; break;
                    case RegLink.RC_ERR_EMAIL_BOUND: note = R.string.rc_email_registered; break;
                    case RegLink.RC_ERR_SMS_SERVER_ERROR: note = R.string.rc_sms_server_busy; break;
                    case RegLink.RC_ERR_EMAIL_SERVER_ERROR: note = R.string.rc_email_server_busy; break;
                    case RegLink.RC_ERR_GET_VCODE_TOO_MUCH: note = R.string.rc_get_vcode_too_much; break;
                    case RegLink.INNER_ERR_NETWORK: note = R.string.server_unavailable; break;
                    default: note = R.string.rc_unknown_error; break;
                }
                idNoteTextview.setText(note);
                idNoteTextview.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        responseHandler.setHandlerInterface(handleMessageInterface);
        responseHandlerInterface = rc -> {
            Message msg = Message.obtain(responseHandler);
            msg.what = rc;
            responseHandler.sendMessage(msg);
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops replies still queued so none reaches views that no longer exist.
        responseHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A phone number registers by SMS (operation "0"), a Gmail address by e-mail ("13"); the
     * password leaves only as its SHA-256 string.
     */
    @OnClick(R.id.id_confirm)
    public void onIdConfirmClicked() {
        // An earlier note is hidden before each new attempt.
        idNoteTextview.setVisibility(View.INVISIBLE);
        String newAccount = idRegisterAccount.getText().toString();
        String newPassword = idRegisterPasssword.getText().toString();

        RegLink regLink = new RegLink(BeecomServerMng.getInstance().getServerIpAddress());
        // A phone number is tried first, so an input that passes both checks registers by SMS.
        if (SmsUtil.isMobileNumber(newAccount)) {
            regLink.setOperationType("0");
            regLink.setCellphone(newAccount);
            isEmail = false;
        } else if (EmailUtil.isGmailAddress(newAccount)) {
            regLink.setOperationType("13");
            regLink.setEmail(newAccount);
            isEmail = true;
        } else {
            idNoteTextview.setVisibility(View.VISIBLE);
            idNoteTextview.setText(getResources().getString(R.string.invalid_account));
            return;
        }
        // The length counted is that of the bytes in the platform default charset, so a non-ASCII
        // character can count as more than one.
        if (newPassword.getBytes().length < RegisterLoginMeFragment.LEAST_PASSWORD_LEN) {
            idNoteTextview.setVisibility(View.VISIBLE);
            idNoteTextview.setText(getResources().getString(R.string.password_weak));
            return;
        }
        // Saved only after both checks pass and before connect, so the reply handler finds the
        // values of this request.
        account = newAccount;
        password = newPassword;
        regLink.setPassword(BeecomEncryption.getInstance().getSHA256StrJava(newPassword));
        regLink.setResponseHandler(responseHandlerInterface);
        regLink.connect();

        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            // The callback runs if the dialog times out and shows the timeout note; a reply that
            // arrives later is still handled by handleMessageInterface.
            baseActivity.showLoadingDialog(() -> {
                idNoteTextview.setVisibility(View.VISIBLE);
                idNoteTextview.setText(getResources().getString(R.string.login_timeout_note));
            });
        }
    }
}
