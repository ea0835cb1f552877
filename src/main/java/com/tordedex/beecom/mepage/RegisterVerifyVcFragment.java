/*
 * Final step of registering by email or cellphone. The user types the verification code, and the
 * confirm handler sends it to the server with RegLink. Each result code returns through
 * responseHandler to a single message handler, which either shows a matching note or, on success,
 * saves and logs in the new user. The caller must set the address and both password forms before
 * the view is created and confirmed. onCreate builds the handler chain once, onCreateView shows
 * the address being verified, and onDestroyView drops queued results.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.db.UserTable;
import com.tordedex.beecom.dialog.LoadingDialog;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.RegLink;
import com.tordedex.beecom.util.SafeHandler;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterVerifyVcFragment extends BaseFragment {
    public static final String MODULE_NAME = "RegisterVerifyVcFragment";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    @BindView(R.id.id_vcode_method)
    TextView idVcodeMethod;
    @BindView(R.id.id_verification_code)
    EditText idVerificationCode;
    @BindView(R.id.id_note_textview)
    TextView idNoteTextview;

    /**
     * isEmail, vcodeMethod, password and password_sha256 must be set by the caller through the setters
     * before the confirm button is pressed.
     */
    private boolean isEmail;
    private String vcodeMethod;
    private String password;
    private String password_sha256;

    /**
     * Queue for RegLink result codes. It is created in onCreate from the hosting activity and
     * wired to handleMessageInterface, which reads each message's what as the code.
     */
    private SafeHandler responseHandler;
    private SafeHandler.HandleMessageInterface handleMessageInterface;
    /**
     * Callback given to every RegLink built on confirm. It only posts the code, so all view
     * updates happen in the message handler and not in the RegLink callback.
     */
    private RegLink.ResponseHandler responseHandlerInterface;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.personal_verify));
        setFragmentId(R.layout.fragment_verify_vcode);
        BaseActivity activity = ((BaseActivity) this.getActivity());
        responseHandler = new SafeHandler(activity);
        handleMessageInterface = new SafeHandler.HandleMessageInterface() {
            @Override
            public void handle(BaseActivity activity, Message msg) {
                // Whatever the code, the loading dialog opened on confirm is dismissed first. A
                // null activity skips this and only the note is updated.
                try {
                    if(activity != null)
                        activity.dismissLoadingDialog();
                    // Every error code sets idNoteTextview to a matching string and makes it
                    // visible. Some codes share a text: RC_ERR_NO_EMAIL, RC_ERR_EMAIL_NOT_BOUND
                    // and RC_ERR_INVALID_EMAIL all show rc_invalid_email.
                    switch (msg.what) {
                        case RegLink.RC_ERR_GET_VCODE_TOO_MUCH:
                            idNoteTextview.setText(getResources().getText(R.string.rc_get_vcode_too_much));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_INVALID_CELLPHONE:
                            idNoteTextview.setText(getResources().getText(R.string.rc_invalid_cellphone));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_SMS_SERVER_ERROR:
                            idNoteTextview.setText(getResources().getText(R.string.rc_sms_server_busy));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_VC_TIMEOUT:
                            idNoteTextview.setText(getResources().getText(R.string.rc_vcode_timeout));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_VC_ERROR:
                            idNoteTextview.setText(getResources().getText(R.string.rc_vcode_wrong));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_CELLPHONE_REGISTERED:
                            idNoteTextview.setText(getResources().getText(R.string.rc_cellphone_registered));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_NO_EMAIL:
                            idNoteTextview.setText(getResources().getText(R.string.rc_invalid_email));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_CELLPHONE_UNREGISTERED:
                            idNoteTextview.setText(getResources().getText(R.string.rc_cellphone_unregistered));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_SERVER_ERROR:
                            idNoteTextview.setText(getResources().getText(R.string.rc_email_server_busy));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_NOT_BOUND:
                        case RegLink.RC_ERR_INVALID_EMAIL:
                            idNoteTextview.setText(getResources().getText(R.string.rc_invalid_email));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_BOUND:
                            idNoteTextview.setText(getResources().getText(R.string.rc_email_registered));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_ERR_EMAIL_SAME:
                            idNoteTextview.setText(getResources().getText(R.string.rc_email_same));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.INNER_ERR_NETWORK:
                            idNoteTextview.setText(getResources().getText(R.string.server_unavailable));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                        case RegLink.RC_OK:
                            idNoteTextview.setVisibility(View.INVISIBLE);

                            // On success the new account becomes the most recently used one. Each
                            // stored user record is rewritten as a copy whose recently used index
                            // is one higher before the new record is added; for example, records
                            // at 0 and 1 move to 1 and 2.
                            BeecomLogin login = BeecomLogin.getInstance();
                            BeecomDataBase dataBase = BeecomDataBase.getInstance();
                            List recordList = dataBase.getTableRecordList(UserTable.class);
                            for(int i = 0; i < recordList.size(); i++){
                                TableRecordInterface record = (TableRecordInterface) recordList.get(i);
                                UserTable newRecord = new UserTable();
                                newRecord.copy(record);
                                newRecord.setRecentlyUsedIndex((byte) (record.getRecentlyUsedIndex() + 1));
                                dataBase.saveOrUpdateTableRecord(newRecord, record,true);
                            }

                            // The stored record keeps the address as the user name and only the
                            // SHA-256 form of the password, while logIn below gets the plain
                            // password. Both setters must have been called, or null is passed to
                            // the record and to the login.
                            UserTable userTable = new UserTable();
                            userTable.setUser(vcodeMethod);
                            userTable.setPassword(password_sha256);

                            // Passed with no old record, unlike the updates in the loop above.
                            dataBase.saveOrUpdateTableRecord(userTable, null, true);
                            login.setUserTable(userTable);
                            login.logIn(vcodeMethod, password);

                            // Clears the whole back stack of the fragment manager, closing this
                            // page and any page under it on the stack. refreshMainPanel then lets
                            // the activity redraw.
                            popAllBackStack(getMyFragmentManager());

                            if (activity != null) {
                                activity.refreshMainPanel();
                            }
                            break;
                        // Any code not listed above shows the generic unknown-error text.
                        default: // unknown error
                            idNoteTextview.setText(getResources().getText(R.string.rc_unknown_error));
                            idNoteTextview.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseHandler.setHandlerInterface(handleMessageInterface);

        responseHandlerInterface = new RegLink.ResponseHandler() { // 往handler里发送 RegLink 返回的消息
            @Override
            public void onResponse(int msgWhat) {
                // Message.obtain(responseHandler) takes a pooled Message already targeted at this
                // handler, and the result code travels in what.
                Message msg =  Message.obtain(responseHandler);
                msg.what = msgWhat;
                responseHandler.sendMessage(msg);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops result messages still queued, so none is handled for this fragment after its view
        // is gone.
        responseHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Relies on super.onCreateView having inflated and bound the views. It shows the address
        // from setVcodeMethod, so that setter must run before the view is created.
        this.idVcodeMethod.setText(vcodeMethod);
        return view;
    }

    @OnClick(R.id.id_confirm)
    public void onIdRegisterButtonClicked() {
        // Hides the previous note so only this attempt's outcome is shown.
        idNoteTextview.setVisibility(View.INVISIBLE);

        BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
        // A new RegLink is built on each press, aimed at the address the server manager currently
        // holds. Its callback is the shared responseHandlerInterface, so results from earlier
        // presses also reach the same handler.
        RegLink regLink = new RegLink(beecomServerMng.getServerIpAddress());
        String verificationCode = this.idVerificationCode.getText().toString();
        // Blank or whitespace-only input is rejected here with invalid_vcode and no request is
        // sent. A non-blank code is sent untrimmed.
        if(verificationCode.trim().isEmpty()){
            idNoteTextview.setVisibility(View.VISIBLE);
            idNoteTextview.setText(getResources().getString(R.string.invalid_vcode));
            return;
        }

        /** 设置注册方式 */
        if (isEmail()){         /** 邮箱注册 */
            // isEmail picks the operation type string and whether vcodeMethod is sent as the email
            // or as the cellphone.
            regLink.setOperationType("14");
            regLink.setEmail(vcodeMethod);
        } else {
            regLink.setOperationType("1");
            regLink.setCellphone(vcodeMethod);
        }

        regLink.setVerificationCode(verificationCode);
        regLink.setResponseHandler(responseHandlerInterface);

        // The request starts before the loading dialog opens, and the message handler dismisses
        // that dialog when any result code arrives.
        regLink.connect();

        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null) {
            // If no result arrives before the dialog times out, the note shows login_timeout_note.
            // A result arriving later is still handled by the message handler.
            activity.showLoadingDialog(new LoadingDialog.TimeoutHandler() {
                @Override
                public void onTimeout() {
                    idNoteTextview.setVisibility(View.VISIBLE);
                    idNoteTextview.setText(getResources().getString(R.string.login_timeout_note));
                }});
        }
    }

    public boolean isEmail() {
        return isEmail;
    }

    public void setEmail(boolean email) {
        isEmail = email;
    }

    public String getVcodeMethod() {
        return vcodeMethod;
    }

    /**
     * vcodeMethod serves as the displayed address, as the request's email or cellphone, and as the
     * stored user name after success.
     */
    public void setVcodeMethod(String vcodeMethod) {
        this.vcodeMethod = vcodeMethod;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword_sha256() {
        return password_sha256;
    }

    public void setPassword_sha256(String password_sha256) {
        this.password_sha256 = password_sha256;
    }
}
