/*
 * Binds a new e-mail address to the logged-in account in two steps over RegLink. Asking for a code
 * checks the address and the account's phone number, starts the countdown button and sends
 * operation 2 with phone, password and e-mail. The bind button then sends operation 3 with the
 * phone, the stored e-mail and the typed code. Each RegLink reply is posted as a message to
 * responseHandler, which shows an error text or, on success, acts on rcOkDo, the marker of the
 * last request sent. A successful bind updates the in-memory user record and goes back.
 */
package com.tordedex.beecom.mepage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordedex.beecom.R;
import com.tordedex.beecom.application.BeecomApplication;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.UserTable;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.EmailUtil;
import com.tordedex.beecom.util.RegLink;
import com.tordedex.beecom.util.SmsUtil;
import com.tordedex.beecom.util.ToastUtil;
import com.tordedex.custom.CountDownButton;

public class BindEmailFragment extends BaseFragment {

    public static final String MODULE_NAME = "BindEmailFragment";

    @BindView(R.id.id_verification_code) EditText idVerificationCode;
    @BindView(R.id.id_error_text) TextView idErrorText;
    @BindView(R.id.id_email) EditText idEmail;
    @BindView(R.id.id_get_verification_code) CountDownButton idGetVerificationCode;

    /**
     * Created in onCreate with the no-argument constructor, so it uses the main thread's looper
     * and reply handling can touch the views.
     */
    private Handler responseHandler;
    /**
     * Given to every RegLink; it only forwards the reply code as a message's what.
     */
    private RegLink.ResponseHandler responseHandlerInterface;
    public static final int RC_OK_DO_EMAIL_BIND_OK = 1;
    public static final int RC_OK_DO_EMAIL_VCODE_OK = 2;
    /**
     * Which request was sent last, so RC_OK can be told apart; while it is 0, before any request,
     * RC_OK only hides the error text.
     */
    private int rcOkDo;
    /**
     * The address sent with the code request and reused by the bind; null until a code has been
     * requested.
     */
    private String newEmail;

    public BindEmailFragment() {
        rcOkDo = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        responseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any exception while handling is printed and the message dropped, such as
                // resources read after the fragment is detached.
                try {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case RegLink.RC_OK: {
                            idErrorText.setVisibility(View.INVISIBLE);
                            // Success of the bind writes the new address into the cached user
                            // record, without rereading it from the server, before going back.
                            if (RC_OK_DO_EMAIL_BIND_OK == rcOkDo) {
                                ToastUtil.showToast(BeecomApplication.getAppContext(),
                                        getResources().getString(R.string.email_change_ok));
                                UserTable userTable = (UserTable) BeecomLogin.getInstance().getUserTable();
                                if (null != userTable)
                                    userTable.seteMail(newEmail);
                                doBack();
                            } else if (RC_OK_DO_EMAIL_VCODE_OK == rcOkDo) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle(getResources().getString(R.string.dialog_title_note));
                                alertDialog.setMessage(getResources().getString(R.string.dialog_verification_vcode_to_email));
                                alertDialog.show();
                            }
                        } break;
                        // Each error code puts its own message in idErrorText and makes it
                        // visible; the countdown keeps running.
                        case RegLink.RC_ERR_INVALID_CELLPHONE: {
                            idErrorText.setText(getResources().getText(R.string.rc_invalid_cellphone));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                        case RegLink.RC_ERR_VC_ERROR: {
                            idErrorText.setText(getResources().getText(R.string.rc_vcode_wrong));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                        case RegLink.RC_ERR_VC_TIMEOUT: {
                            idErrorText.setText(getResources().getText(R.string.rc_vcode_timeout));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                        case RegLink.RC_ERR_CELLPHONE_REGISTERED: {
                            idErrorText.setText(getResources().getText(R.string.rc_cellphone_registered));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                        case RegLink.RC_ERR_CELLPHONE_UNREGISTERED: {
                            idErrorText.setText(getResources().getText(R.string.rc_cellphone_unregistered));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                        case RegLink.RC_ERR_INVALID_EMAIL: {
                            idErrorText.setText(getResources().getText(R.string.rc_invalid_email));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                        case RegLink.RC_ERR_EMAIL_BOUND: {
                            idErrorText.setText(getResources().getText(R.string.rc_email_registered));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                        case RegLink.RC_ERR_GET_VCODE_TOO_MUCH: {
                            idErrorText.setText(getResources().getText(R.string.rc_get_vcode_too_much));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                        case RegLink.RC_ERR_EMAIL_SAME: {
                            idErrorText.setText(getResources().getText(R.string.rc_email_same));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                        // Any code not listed above shows the unknown-error text.
                        default: {
                            idErrorText.setText(getResources().getText(R.string.rc_unknown_error));
                            idErrorText.setVisibility(View.VISIBLE);
                        } break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        responseHandlerInterface = new RegLink.ResponseHandler() {
            @Override
            public void onResponse(int response) {
                // Message.obtain takes a pooled message aimed at responseHandler; sending it moves
                // the reply onto that handler's thread.
                Message msg = Message.obtain(responseHandler);
                msg.what = response;
                responseHandler.sendMessage(msg);
            }
        };

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bind_email, container, false);

        setUnbinder(ButterKnife.bind(this, view));
        return view;

    }

    @Override
    public void startFragment(boolean isAddToBackStack) {

        FragmentTransaction fragmentTransaction = getMyFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.animator.fragment_fade_in,
                R.animator.fragment_fade_out,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit);
        fragmentTransaction.replace(R.id.id_fragment_main, this);
        if (isAddToBackStack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued replies so none is handled against the views of a layout that has been torn
        // down.
        responseHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.id_get_verification_code)
    public void onIdGetVerificationCodeClicked() {
        String email;
        BeecomServerMng serverMng;
        BeecomLogin beecomLogin;
        String cellPhone;
        String password;

        // Hidden first so only the result of this attempt shows.
        idErrorText.setVisibility(View.INVISIBLE);
        email = idEmail.getText().toString();
        if (!EmailUtil.isEmailAddress(email)) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(R.string.invalid_email);
            return;
        }

        beecomLogin = BeecomLogin.getInstance();
        // The account id must be a mobile number, since the request identifies the account by
        // phone.
        cellPhone = beecomLogin.getAccountId();

        if (!SmsUtil.isMobileNumber(cellPhone)) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(R.string.invalid_account);
            return;
        }

        password = beecomLogin.getUserTable().getPassword();
        // While the countdown runs the tap is ignored, which limits how often a code can be
        // requested.
        if (idGetVerificationCode.isFinish()) {

            idGetVerificationCode.start();

            serverMng = BeecomServerMng.getInstance();
            RegLink regLink = new RegLink(serverMng.getServerIpAddress());
            // Operation "2": request a verification code for the new e-mail
            regLink.setOperationType("2");
            regLink.setCellphone(cellPhone);
            regLink.setPassword(password);
            regLink.setEmail(email);
            regLink.setResponseHandler(responseHandlerInterface);
            // Remembers the address for the bind step and marks RC_OK as meaning the code was
            // sent.
            newEmail = email;
            rcOkDo = RC_OK_DO_EMAIL_VCODE_OK;
            regLink.connect();
        }
    }

    @OnClick(R.id.id_button)
    public void onIdButtonClicked() {

        BeecomServerMng beecomServerMng;
        String cellPhone;
        BeecomLogin beecomLogin;

        idErrorText.setVisibility(View.INVISIBLE);
        beecomLogin = BeecomLogin.getInstance();
        cellPhone = beecomLogin.getAccountId();
        // Only blankness is checked; the code's format is left to the server.
        String code = idVerificationCode.getText().toString();
        if (code.trim().isEmpty()) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(getResources().getString(R.string.invalid_vcode));
            return;
        }

        beecomServerMng = BeecomServerMng.getInstance();
        RegLink regLink = new RegLink(beecomServerMng.getServerIpAddress());
        // Operation "3": bind the e-mail using the received verification code
        regLink.setOperationType("3");
        regLink.setCellphone(cellPhone);
        // Binds newEmail, the address the code was requested for, not the current text of the
        // e-mail box, so editing the box after requesting a code has no effect here.
        regLink.setEmail(newEmail);
        regLink.setVerificationCode(code);
        regLink.setResponseHandler(responseHandlerInterface);

        // Marks RC_OK as a finished bind, which updates the user record and goes back.
        rcOkDo = RC_OK_DO_EMAIL_BIND_OK;
        regLink.connect();
    }
}
