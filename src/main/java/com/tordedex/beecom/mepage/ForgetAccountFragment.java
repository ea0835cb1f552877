/*
 * Lets the user begin a forgotten-password reset by typing a phone number or email address and
 * having the server check it. onIdConfirm classifies the input, records it in account and isEmail,
 * and starts a RegLink request. The request's ResponseHandler callback, built in onCreate, wraps
 * the result code in a Message for responseHandler. SafeHandler passes that Message to
 * handleMessageInterface, which dismisses the loading dialog. It then either opens
 * ForgetAccountResetPwdFragment with the recorded account or shows a message for the code in
 * idNoteTextview. onCreate must have run before the confirm button is used, because both callbacks
 * are created there.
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

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.dialog.LoadingDialog;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.EmailUtil;
import com.tordedex.beecom.util.RegLink;
import com.tordedex.beecom.util.SafeHandler;
import com.tordedex.beecom.util.SmsUtil;

/**
 * 忘记密码账号输入页
 *
 */
public class ForgetAccountFragment extends BaseFragment {

    /**
     * Holds the raw text. onIdConfirm tests it as a phone number first and as an email address
     * second.
     */
    @BindView(R.id.id_forgot_account_phone_or_email)
    EditText idForgotAccountPhoneOrEmail;
    /**
     * Shared status line. It is hidden when a request starts or succeeds, and shown with a message
     * for every failure code, for unrecognized input and on loading timeout.
     */
    @BindView(R.id.id_note_textview)
    TextView idNoteTextview;

    //异步消息处理用
    private SafeHandler responseHandler;
    /**
     * Reacts to each code posted to responseHandler. It is installed on responseHandler at the end
     * of onCreate.
     */
    private SafeHandler.HandleMessageInterface handleMessageInterface;
    /**
     * Passed to every RegLink this page creates. It only forwards the code, so all view work
     * happens in handleMessageInterface.
     */
    private RegLink.ResponseHandler responseHandlerInterface;

    /**
     * True when the last accepted input was an email address. It is set together with account and
     * passed on to the reset page.
     */
    private boolean isEmail;
    /**
     * The account classified with isEmail in onIdConfirm(), handed to the reset page on code 0.
     */
    private String account;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.forget_password));
        setFragmentId(R.layout.fragment_forgot_account_input_account);
        isEmail = false;

        //处理异步消息用的handler
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The handler is tied to the hosting BaseActivity, which SafeHandler hands back as the
        // activity argument of handle; handle checks that argument for null before using it.
        responseHandler = new SafeHandler(baseActivity);
        handleMessageInterface = new SafeHandler.HandleMessageInterface() {
            @Override
            public void handle(final BaseActivity activity, Message msg) {
                try {
                    if (activity != null) {
                        // The dialog is closed first for every code, so a failure never leaves the
                        // wait screen up.
                        activity.dismissLoadingDialog();
                    }
                    // msg.what carries the raw errCode from RegLink. Each named failure gets its
                    // own string, and any other value, including codes with no case here, falls to
                    // rc_unknown_error.
                    switch (msg.what) {
                        case RegLink.RC_OK:
                            //账号有效，跳转到重置密码页面
                            idNoteTextview.setVisibility(View.INVISIBLE);
                            // The navigation bar is hidden only when the host is still attached. A
                            // host that is not a MainActivity makes this cast throw, and the
                            // exception is caught below.
                            MainActivity mainActivity = (MainActivity) getActivity();
                            if (mainActivity != null) {
                                mainActivity.hideNavigationBar();
                            }
                            ForgetAccountResetPwdFragment forgetAccountResetPwdFragment = new ForgetAccountResetPwdFragment();
                            // The account checked by the server is passed on, not the field, which
                            // may have been edited while waiting.
                            forgetAccountResetPwdFragment.setAccount(account);
                            forgetAccountResetPwdFragment.setEmail(isEmail);
                            // The next page reuses this page's fragment manager, so it replaces
                            // this one in the same container and the back key returns here.
                            forgetAccountResetPwdFragment.setMyFragManager(getMyFragmentManager());
                            forgetAccountResetPwdFragment.startFragment(true);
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
                        case RegLink.RC_ERR_EMAIL_NOT_BOUND:
                            //失败，邮箱未绑定
                            idNoteTextview.setText(getResources().getText(R.string.rc_email_not_bound));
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
                        case RegLink.RC_ERR_GET_VCODE_TOO_MUCH:
                            idNoteTextview.setText(getResources().getText(R.string.rc_get_vcode_too_much));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        default:
                            idNoteTextview.setText(getResources().getText(R.string.rc_unknown_error));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception during handling is printed and dropped, so one bad message
                    // does not stop later ones. An example is getResources() failing once the
                    // fragment is detached.
                    e.printStackTrace();
                }
            }
        };
        responseHandler.setHandlerInterface(handleMessageInterface);
        responseHandlerInterface = new RegLink.ResponseHandler() {
            @Override
            public void onResponse(int errCode) {
                // Message.obtain(responseHandler) takes a pooled Message already targeted at
                // responseHandler. what carries the code unchanged, so RegLink.RC_OK goes straight
                // to the first case of the switch.
                Message msg = Message.obtain(responseHandler);
                msg.what = errCode;
                responseHandler.sendMessage(msg);
            }
        };

    }

    /**
     * Shows this page in id_fragment_main, replacing what is there. With isAddToBackstack true,
     * the back key restores the previous page. The four animations are for enter, exit, pop-enter
     * and pop-exit, in that order.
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
     * Triggered through ForgetAccountFragment_ViewBinding's debounced click listener on
     * id_confirm.
     */
    @OnClick(R.id.id_confirm)
    public void onIdConfirm() {
        // Clears the previous message before the new check, so a stale failure is not shown while
        // waiting.
        idNoteTextview.setVisibility(View.INVISIBLE);
        // This local account shadows the field. The field is updated only after the input is
        // accepted, so rejected input leaves the previous value in place.
        String account = idForgotAccountPhoneOrEmail.getText().toString();

        //连接BeeCom服务器
        BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
        // A new RegLink is made for each click, aimed at the server address held by the
        // BeecomServerMng singleton.
        RegLink regLink = new RegLink(beecomServerMng.getServerIpAddress());
        //判断是手机还是邮箱
        if (SmsUtil.isMobileNumber(account)) {//是手机
            regLink.setOperationType("6");
            regLink.setCellphone(account);
            isEmail = false;
        } else if (EmailUtil.isEmailAddress(account)) {//是邮箱
            regLink.setOperationType("7");
            regLink.setEmail(account);
            isEmail = true;
        } else {
            // Input that is neither a phone number nor an email address stops here. No request is
            // sent, no loading dialog appears, and isEmail and account keep their old values.
            idNoteTextview.setVisibility(View.VISIBLE);
            idNoteTextview.setText(getResources().getString(R.string.invalid_account));
            return;
        }
        // Recorded before connect, so the success case, whenever it arrives, hands on exactly what
        // was sent.
        this.account = account;
        // Set before connect, so the request carries the forwarding callback built in onCreate.
        regLink.setResponseHandler(responseHandlerInterface);
        regLink.connect();

        //显示等待界面
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            // The dialog is shown after connect. onTimeout only writes the timeout note and does
            // not cancel the request, so a later response still dismisses the dialog or opens the
            // next page.
            baseActivity.showLoadingDialog(new LoadingDialog.TimeoutHandler() {
                @Override
                public void onTimeout() {
                    idNoteTextview.setVisibility(View.VISIBLE);
                    idNoteTextview.setText(getResources().getString(R.string.login_timeout_note));
                }
            });
        }
    }
}
