/*
 * Second step of the forgotten-password flow: collects a new password for the account handed over
 * by setAccount and setEmail, checks it locally and asks the server to set it. onIdConfirmClicked
 * requires at least 8 characters and a matching confirmation. It then sends operation 9 for an
 * email account or 8 for a phone account, with the password passed through BeecomEncryption's
 * SHA-256 method. The result code comes back through the RegLink callback, responseHandler and
 * handleMessageInterface chain that onCreate builds. On success it opens
 * ForgetAccountVerifyFragment with the same account and isEmail. setAccount and setEmail must be
 * called before the page is used, since nothing else fills those fields.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.dialog.LoadingDialog;
import com.tordedex.beecom.encryption.BeecomEncryption;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.util.RegLink;
import com.tordedex.beecom.util.SafeHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 修改密码
 *
 */
public class ForgetAccountResetPwdFragment extends BaseFragment {

    /**
     * Raw new password. Only its length and its equality with idConfirmNewPassword are checked
     * before hashing.
     */
    @BindView(R.id.id_new_password)
    EditText idNewPassword;
    @BindView(R.id.id_confirm_new_password)
    EditText idConfirmNewPassword;
    /**
     * Status line. It is cleared at the start of every response and filled for each failure code,
     * for weak or mismatched input and on timeout.
     */
    @BindView(R.id.id_note_textview)
    TextView idNoteTextview;

    //异步消息处理用
    private SafeHandler responseHandler;
    private SafeHandler.HandleMessageInterface handleMessageInterface;
    private RegLink.ResponseHandler responseHandlerInterface;

    /**
     * MODULE_NAME is a static constant, so it is already set when this instance field is
     * initialised, even though it is declared later.
     */
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    private static final String MODULE_NAME = "ForgetAccountResetPwdFragment";

    /**
     * Set by the previous page through setAccount. It is sent as the email or the cellphone
     * depending on isEmail.
     */
    private String account;
    private boolean isEmail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.personal_new_password_hint));
        setFragmentId(R.layout.fragment_forgot_account_reset_password);

        //处理异步消息用的handler
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The handler is tied to the hosting BaseActivity, which comes back as the activity
        // argument of handle and is null-checked there.
        responseHandler = new SafeHandler(baseActivity);
        handleMessageInterface = new SafeHandler.HandleMessageInterface() {
            @Override
            public void handle(final BaseActivity activity, Message msg) {
                try {
                    if (activity != null) {
                        activity.dismissLoadingDialog();
                    }
                    // The text is cleared for every code, so on success no old message remains
                    // when this page is left.
                    idNoteTextview.setText("");
                    switch (msg.what) {
                        case RegLink.RC_OK:
                            //请求成功，跳转到验证页面进行验证
                            ForgetAccountVerifyFragment forgetAccountVerifyFragment = new ForgetAccountVerifyFragment();
                            forgetAccountVerifyFragment.setAccount(account);
                            forgetAccountVerifyFragment.setEmail(isEmail);
                            forgetAccountVerifyFragment.setMyFragManager(getMyFragmentManager());
                            forgetAccountVerifyFragment.startFragment(true);
                            break;
                        // A network failure reported by RegLink gets its own message here. On the
                        // account page the same code falls to the unknown-error text.
                        case RegLink.INNER_ERR_NETWORK:
                            //失败，服务器不可用
                            idNoteTextview.setText(getResources().getText(R.string.server_unavailable));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_INVALID_CELLPHONE:
                            //失败，手机号无效
                            idNoteTextview.setText(getResources().getText(R.string.rc_invalid_cellphone));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_VC_TIMEOUT:
                            //失败，验证码失效
                            idNoteTextview.setText(getResources().getText(R.string.rc_vcode_timeout));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_CELLPHONE_REGISTERED:
                            //失败，手机号已注册
                            idNoteTextview.setText(getResources().getText(R.string.rc_cellphone_registered));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_VC_ERROR:
                            //失败，验证码错误
                            idNoteTextview.setText(getResources().getText(R.string.rc_vcode_wrong));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_CELLPHONE_UNREGISTERED:
                            //失败，手机号未注册
                            idNoteTextview.setText(getResources().getText(R.string.rc_cellphone_unregistered));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        // RC_ERR_NO_EMAIL, RC_ERR_EMAIL_NOT_BOUND and RC_ERR_INVALID_EMAIL all
                        // show the same rc_invalid_email text.
                        case RegLink.RC_ERR_NO_EMAIL:
                            //失败，邮箱没注册
                            idNoteTextview.setText(getResources().getText(R.string.rc_invalid_email));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_NOT_BOUND:
                            //失败，邮箱未绑定
                            idNoteTextview.setText(getResources().getText(R.string.rc_invalid_email));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_INVALID_EMAIL:
                            //失败，邮箱无效
                            idNoteTextview.setText(getResources().getText(R.string.rc_invalid_email));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_BOUND:
                            //失败，邮箱已注册
                            idNoteTextview.setText(getResources().getText(R.string.rc_email_registered));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_SAME:
                            //失败，新邮箱和旧邮箱相同
                            idNoteTextview.setText(getResources().getText(R.string.rc_email_same));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_SMS_SERVER_ERROR:
                            //失败，短信服务器繁忙
                            idNoteTextview.setText(getResources().getText(R.string.rc_sms_server_busy));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_SERVER_ERROR:
                            //失败，邮件服务器繁忙
                            idNoteTextview.setText(getResources().getText(R.string.rc_email_server_busy));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_GET_VCODE_TOO_MUCH:
                            idNoteTextview.setText(getResources().getText(R.string.rc_get_vcode_too_much));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        // Any code without a case, including ones defined elsewhere in RegLink,
                        // shows the unknown-error text.
                        default:
                            idNoteTextview.setText(getResources().getText(R.string.rc_unknown_error));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    // Exceptions thrown while handling a response are printed and swallowed, so
                    // the handler keeps processing later messages.
                    e.printStackTrace();
                }
            }
        };
        responseHandler.setHandlerInterface(handleMessageInterface);
        responseHandlerInterface = new RegLink.ResponseHandler() {
            @Override
            public void onResponse(int errCode) {
                // Forwards errCode unchanged as msg.what into handleMessageInterface by way of
                // responseHandler.
                Message msg = Message.obtain(responseHandler);
                msg.what = errCode;
                responseHandler.sendMessage(msg);
            }
        };

    }

    /**
     * Same transaction as the account page: this page replaces id_fragment_main and, with
     * isAddToBackstack true, back returns to the account entry.
     */
    @Override
    public void startFragment(boolean isAddToBackstack) {
        //开启Fragment
        FragmentManager fragmentManager = getMyFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        transaction.replace(R.id.id_fragment_main, this);
        if (isAddToBackstack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Tapping either password field hides any earlier message, so the user can retype without it.
     */
    @OnClick(R.id.id_new_password)
    public void onIdNewPasswordClicked() {
        idNoteTextview.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.id_confirm_new_password)
    public void onIdConfirmNewPasswordClicked() {
        idNoteTextview.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs the local checks in order and returns at the first failure. Only input that passes both
     * checks reaches the server.
     */
    @OnClick(R.id.id_confirm)
    public void onIdConfirmClicked() {
        idNoteTextview.setVisibility(View.VISIBLE);
        String newPassword = idNewPassword.getText().toString();
        String confirmPassword = idConfirmNewPassword.getText().toString();
        // Only the two lengths are logged, for example "8->8".
        LogUtil.d(MODULE_NAME, newPassword.length() + "->" + confirmPassword.length());

        // Length is counted in UTF-16 chars: "abc12345" (8) passes, and "abc1234" (7) is rejected
        // as weak. This check comes first, so a short pair that also differs shows the
        // weak-password text.
        if (newPassword.length() < 8) {
            idNoteTextview.setVisibility(View.VISIBLE);
            idNoteTextview.setText(getResources().getString(R.string.password_weak));
            return;
        }

        // Exact, case-sensitive comparison: "Abc12345" against "abc12345" fails.
        if (!newPassword.equals(confirmPassword)) {
            idNoteTextview.setVisibility(View.VISIBLE);
            idNoteTextview.setText(getResources().getString(R.string.password_confirm_error));
            return;
        }

        //连接BeeCom服务器
        BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
        RegLink regLink = new RegLink(beecomServerMng.getServerIpAddress());
        //判断是手机还是邮箱
        if (isEmail) {//是邮箱
            regLink.setOperationType("9");
            regLink.setEmail(account);
        } else {
            regLink.setOperationType("8");
            regLink.setCellphone(account);
        }
        // Only the string returned by getSHA256StrJava for the typed password is set on the
        // request.
        regLink.setPassword(BeecomEncryption.getInstance().getSHA256StrJava(newPassword));
        regLink.setResponseHandler(responseHandlerInterface);
        regLink.connect();

        //显示等待界面
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            // On timeout only the note is shown; the request stays open, so a late response still
            // dismisses the dialog and runs the switch.
            baseActivity.showLoadingDialog(new LoadingDialog.TimeoutHandler() {
                @Override
                public void onTimeout() {
                    idNoteTextview.setVisibility(View.VISIBLE);
                    idNoteTextview.setText(getResources().getString(R.string.login_timeout_note));
                }
            });
        }
    }

    /**
     * Must be called before onIdConfirmClicked. ForgetAccountFragment passes the flag it set when
     * it classified the input.
     */
    public void setEmail(boolean email) {
        isEmail = email;
    }

    /**
     * ForgetAccountFragment passes the account it sent to the server, not the current text of its
     * field.
     */
    public void setAccount(String account) {
        this.account = account;
    }
}
