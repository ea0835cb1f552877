/*
 * Lets the signed-in account set a new password, confirmed by a verification code, in two server
 * exchanges through RegLink. Requesting a code checks that the account is a mobile number and that
 * the new password is long enough, transforms the password with BeecomEncryption, and sends
 * operation 8. Confirming sends the entered code with operation 10. Both requests report a result
 * code to responseHandlerInterface, which posts it to responseHandler so the switch updates the
 * views on the main thread. The rcOkDo flag decides whether a success code only clears the error
 * or also stores the new password and leaves the screen.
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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.tordedex.beecom.encryption.BeecomEncryption;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.RegLink;
import com.tordedex.beecom.util.SmsUtil;
import com.tordedex.beecom.util.ToastUtil;
import com.tordedex.custom.CountDownButton;

public class ChangePasswordFragment extends BaseFragment {

    public static final String              MODULE_NAME                     = "ChangePasswordFragment";//模块名称
    /**
     * Value of rcOkDo meaning the pending request is the confirmation step, so RC_OK completes the
     * change.
     */
    public static final int                 RC_OK_DO_REGISTER_OK            = 1;

	private Handler                         responseHandler;
    private RegLink.ResponseHandler 		responseHandlerInterface;
    /**
     * The code request sets this to 0 and the confirmation request sets it to
     * RC_OK_DO_REGISTER_OK, so RC_OK from a code request only hides the error text.
     */
    private int                          	rcOkDo = 0;

    /**
     * Transformed password from the most recent code request; it is written to the user table only
     * after confirmation succeeds.
     */
    private String 							newPassword;

    @BindView(R.id.id_new_passsword)
    EditText idNewPasssword;
    @BindView(R.id.id_see_password_icon)
    ImageView idSeePasswordIcon;
    @BindView(R.id.id_verification_code)
    EditText idVerificationCode;
    @BindView(R.id.id_error_text)
    TextView idErrorText;
    @BindView(R.id.id_get_verification_code)
    CountDownButton idGetVerificationCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //处理子线程针对GUI的更新
        responseHandler = new Handler() {
            // Maps each RegLink result code to a message in idErrorText; any code not listed falls
            // through to the unknown-error text.
            public void handleMessage(Message msg) {
                // Exceptions are printed and swallowed so that a response handled after the
                // fragment is detached, when getResources() throws, does not crash the app.
                try {
                    super.handleMessage(msg);
                    switch(msg.what) {
		                case RegLink.RC_OK:
		                    idErrorText.setVisibility(View.INVISIBLE);
		                    if (RC_OK_DO_REGISTER_OK == rcOkDo) {
                                ToastUtil.showToast(BeecomApplication.getAppContext(), getResources().getString(R.string.password_change_ok));

                                // The record receives the transformed value that was sent to the
                                // server, not the typed text; with no user table the update is
                                // skipped but doBack() still runs.
                                UserTable userTable = (UserTable) (BeecomLogin.getInstance().getUserTable());
                                if (null != userTable) {
                                    userTable.setPassword(newPassword);
                                }

                                doBack();
                            }
		                    break;
		                case RegLink.RC_ERR_INVALID_CELLPHONE:
		                    idErrorText.setText(getResources().getText(R.string.rc_invalid_cellphone));
		                    idErrorText.setVisibility(View.VISIBLE);
		                    break;
		                case RegLink.RC_ERR_VC_TIMEOUT:
		                    idErrorText.setText(getResources().getText(R.string.rc_vcode_timeout));
		                    idErrorText.setVisibility(View.VISIBLE);
		                    break;
		                case RegLink.RC_ERR_CELLPHONE_REGISTERED:
		                    idErrorText.setText(getResources().getText(R.string.rc_cellphone_registered));
		                    idErrorText.setVisibility(View.VISIBLE);
		                    break;
		                case RegLink.RC_ERR_VC_ERROR:
		                    idErrorText.setText(getResources().getText(R.string.rc_vcode_wrong));
		                    idErrorText.setVisibility(View.VISIBLE);
		                    break;
		                case RegLink.RC_ERR_CELLPHONE_UNREGISTERED:
		                    idErrorText.setText(getResources().getText(R.string.rc_cellphone_unregistered));
		                    idErrorText.setVisibility(View.VISIBLE);
		                    break;

		                case RegLink.RC_ERR_INVALID_EMAIL:
		                    idErrorText.setText(getResources().getText(R.string.rc_invalid_email));
		                    idErrorText.setVisibility(View.VISIBLE);
		                    break;
		                case RegLink.RC_ERR_EMAIL_BOUND:
		                    idErrorText.setText(getResources().getText(R.string.rc_email_registered));
		                    idErrorText.setVisibility(View.VISIBLE);
		                    break;
		                case RegLink.RC_ERR_EMAIL_SAME:
		                    idErrorText.setText(getResources().getText(R.string.rc_email_same));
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
                    e.printStackTrace();
                } 
            }
        };

        responseHandlerInterface = new RegLink.ResponseHandler() {
            @Override
            public void onResponse(int rc) {
                // Message.obtain(responseHandler) returns a pooled message already aimed at
                // responseHandler, so onResponse may run on any thread and the code still reaches
                // handleMessage on the handler's thread.
                Message myMsg = Message.obtain(responseHandler);
                myMsg.what = rc;
                responseHandler.sendMessage(myMsg);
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
        View resultView = inflater.inflate(R.layout.fragment_change_password, container, false);
        setUnbinder(ButterKnife.bind(this, resultView));
        return resultView;
    }

    @Override
    public void startFragment(boolean setBackStak) {
        // Replaces whatever occupies id_fragment_main with this fragment, using fade animations on
        // entry and exit and the pop animations when returning from the back stack; the back stack
        // entry is added only when setBackStak is true.
        FragmentTransaction transaction = getMyFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        transaction.replace(R.id.id_fragment_main, this);
        if (setBackStak) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

	@Override
    public void onDestroyView() {
        // Queued result codes are cleared once the view is destroyed, so they are not handled
        // against views that are no longer shown.
        super.onDestroyView();
        //View销毁时，清除队列中所有或某个特定消息
        responseHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.id_see_password_icon)
    public void onIdSeePasswordIconClicked() {
        // Toggles by identity against the shared PasswordTransformationMethod instance: masked
        // text becomes visible and shows the hide icon; otherwise the mask and the password input
        // type are restored along with the show icon.
        if (PasswordTransformationMethod.getInstance() == idNewPasssword.getTransformationMethod()) {
            idNewPasssword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            idNewPasssword.setInputType(InputType.TYPE_CLASS_TEXT);
            idSeePasswordIcon.setImageResource(R.drawable.bee_login_password_hide);
        } else {
            idNewPasssword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            idNewPasssword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            idSeePasswordIcon.setImageResource(R.drawable.bee_login_password_show);
        }
    }

    @OnClick(R.id.id_verification_code)
    public void onIdVerificationCodeClicked() {

    }

    @OnClick(R.id.id_get_verification_code)
    public void onIdGetVerificationCodeClicked() {
        // Clears any earlier error first; each failed check below shows its own message and
        // returns without contacting the server.
        idErrorText.setVisibility(View.INVISIBLE);
        String strPassword = null;
        String accountId = BeecomLogin.getInstance().getAccountId();
        // The request is keyed by the logged-in account id, so an account that SmsUtil does not
        // accept as a mobile number stops here.
        if (!SmsUtil.isMobileNumber(accountId)) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(getResources().getString(R.string.invalid_account));
            return;
        }

        //检查PASSWORD
        strPassword = idNewPasssword.getText().toString();
        
        // Length is counted in bytes of the default charset, so multi-byte characters count more
        // than once; under UTF-8 a single CJK character adds 3.
        if (strPassword.getBytes().length < RegisterLoginMeFragment.LEAST_PASSWORD_LEN) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(getResources().getString(R.string.password_weak));
            return;
        }

        // From here on strPassword holds the BeecomEncryption output, and that value is what gets
        // sent and later stored.
        strPassword = BeecomEncryption.getInstance().getSHA256StrJava(strPassword);
        
        // While idGetVerificationCode does not report isFinish(), a click sends no request;
        // start() is called before the request goes out.
        if(idGetVerificationCode.isFinish()) {
            idGetVerificationCode.start();
            BeecomServerMng serverMng = BeecomServerMng.getInstance();
            RegLink regLink = new RegLink(serverMng.getServerIpAddress());
            regLink.setOperationType("8");
            regLink.setCellphone(accountId);
            regLink.setPassword(strPassword);
            regLink.setResponseHandler(responseHandlerInterface);

            // Both are set before connect() so the state matches this request before any response
            // can arrive.
            newPassword = strPassword;
            rcOkDo = 0;
            regLink.connect();
            
        }
    }

    @OnClick(R.id.id_button)
    public void onIdButtonClicked() {
        // A whitespace-only code such as "  " is rejected, but a non-blank code is sent untrimmed.
        idErrorText.setVisibility(View.INVISIBLE);
        String accountId = BeecomLogin.getInstance().getAccountId();
        String strVerificationCode = idVerificationCode.getText().toString();
        
        if (strVerificationCode.trim().isEmpty()) {
            idErrorText.setVisibility(View.VISIBLE);
            idErrorText.setText(getResources().getString(R.string.invalid_vcode));
            return;
        }
        
        BeecomServerMng serverMng = BeecomServerMng.getInstance();
        RegLink regLink = new RegLink(serverMng.getServerIpAddress());
        regLink.setOperationType("10");
        regLink.setCellphone(accountId);
        regLink.setVerificationCode(strVerificationCode);
        regLink.setResponseHandler(responseHandlerInterface);

        // Set before connect() so that the RC_OK answering this request triggers the success
        // toast, the user table update and doBack().
        rcOkDo = RC_OK_DO_REGISTER_OK;
        regLink.connect();
        
    }

}
