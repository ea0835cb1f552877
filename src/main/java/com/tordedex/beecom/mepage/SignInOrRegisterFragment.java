/*
 * Runs the sign-in screen: it checks the typed account and password, shows a loading dialog, arms
 * a 5-second local timeout and then asks BeecomLogin to log in. The fragment stays attached to
 * BeecomServerMng from onCreate until onDestroy. Each CONNACK packet's return code is forwarded as
 * a message to the same SafeHandler that carries the timeout, so whichever arrives first decides
 * the outcome. On success the stored user records are reordered, the back stack is cleared and the
 * main panel refreshed; on failure a toast is shown and logOut is called. The register and
 * forgotten-account links open other fragments in the same fragment manager.
 */
package com.tordedex.beecom.mepage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.db.UserTable;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BcObserver;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.util.SafeHandler;
import com.tordedex.bplib.BPPacketCONNACK;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignInOrRegisterFragment extends BaseFragment implements BcObserver {
    private final static String LOG_TAG = "SignInOrRegisterFragment";
    private final Logger logger = LoggerFactory.getLogger(LOG_TAG);
    @BindView(R.id.id_login_user_name)
    EditText accountEditText;
    @BindView(R.id.id_login_passsword)
    EditText passwordEditText;
    @BindView(R.id.id_login_confirm_button)
    Button loginConfirmBtn;
    @BindView(R.id.id_login_see_password_icon)
    ImageView seePasswordBtn;
    @BindView(R.id.id_register)
    TextView registerTxtView;
    @BindView(R.id.id_forget_account)
    TextView forgetAccountTxtView;

    /**
     * Doubles as a message code: the delayed timeout message and a CONNACK return code of 2 both
     * reach the same case in the handler.
     */
    private final static int LOGIN_NOTE_TIMEOUT = 2;
    /**
     * Delay in milliseconds before the local timeout message is delivered.
     */
    private final static int LOGIN_TIMEOUT = 5000;
    /**
     * Non-null only while an attempt is pending; it carries the timeout and is also the gate that
     * bcObserverUpdate checks before forwarding a CONNACK.
     */
    private SafeHandler timeoutHandler;
    private SafeHandler.HandleMessageInterface timeoutHandlerInterface;
    /**
     * Handle returned by bcAttach, kept so onDestroy can detach the same registration.
     */
    private int observerHandlerId;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.personal_login));
        setFragmentId(R.layout.fragment_login_me);
        timeoutHandler = null;
        // Attached once per fragment instance, so CONNACKs also arrive while no attempt is
        // running; bcObserverUpdate filters those out.
        observerHandlerId = BeecomServerMng.getInstance().bcAttach(this);
    }

    @Override
    public String getBcObserverName() {
        return null;
    }

    @Override
    public void bcObserverUpdate(Object arg) {
        try {
            if (arg instanceof BPPacketCONNACK) {
                BPPacketCONNACK connack = ((BPPacketCONNACK) arg);
                // The return code becomes msg.what: codes 0, 3 and 4 each have a case in the
                // handler, and any other code only ends the attempt.
                int code = connack.getVrbHead().getRetCode();
                // When no login attempt is pending (before the first click, after an attempt ended
                // or after onStop), the CONNACK is dropped.
                if(timeoutHandler != null){
                    // Posting to the handler instead of acting here puts the result in the same
                    // queue as the timeout, so only the first of the two is handled.
                    Message msg = timeoutHandler.obtainMessage();
                    msg.what = code;
                    timeoutHandler.sendMessage(msg);
                }
            }
        }
        catch (Exception ex) {
            LogUtil.logger(logger, LogUtil.ERROR, ex);
        }
    }

    @Override
    public boolean isObserveOnce() {
        return false;
    }

    @OnClick(R.id.id_login_see_password_icon)
    public void onIdLoginSeePasswordIconClicked() {
        // Identity check against the shared instances: only the masking instance counts as hidden,
        // so any other transformation method counts as visible and the tap masks it.
        if (passwordEditText.getTransformationMethod() == PasswordTransformationMethod.getInstance())
        {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            seePasswordBtn.setImageResource(R.drawable.bee_login_password_hide);
        }
        else
        {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            seePasswordBtn.setImageResource(R.drawable.bee_login_password_show);
        }
        // The input type is reset after each toggle to the text password type that matches the
        // transformation method chosen above.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | (passwordEditText.getTransformationMethod() == PasswordTransformationMethod.getInstance()
                ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
    }

    @OnClick(R.id.id_login_confirm_button)
    public void onIdLoginConfirmButtonClicked() {
        String userName = accountEditText.getText().toString();
        String userPasswd = passwordEditText.getText().toString();
        // Only the blank checks use trim(); logIn receives the raw text, so " bob " is sent with
        // its spaces.
        if(userName.trim().isEmpty()){
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getResources().getString(R.string.note))
                            .setMessage(getResources().getString(R.string.note_please_input_user_name))
                            .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                            });
            builder.create().show();
            return;
        }
        if(userPasswd.trim().isEmpty()){
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getResources().getString(R.string.note))
                            .setMessage(getResources().getString(R.string.note_please_input_password))
                            .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                            });
            builder.create().show();
            return;
        }
        BeecomLogin login = BeecomLogin.getInstance();
        // A dialog left from an earlier tap is closed before the new one is created, so repeated
        // taps never stack dialogs.
        if(loadingDialog != null){
            loadingDialog.close();
        }
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setLoadingText(getResources().getString(R.string.loading));
        loadingDialog.show();
        // Clearing the previous handler drops its pending timeout, which would otherwise end this
        // new attempt early.
        if(timeoutHandler != null){
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        // The host activity must be a BaseActivity, or this cast throws.
        timeoutHandler = new SafeHandler(((BaseActivity)getActivity()));
        // msg.what 为服务器返回码，或本地超时消息
        timeoutHandlerInterface = (handlerActivity, msg) -> {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), getResources().getString(R.string.personal_login_ok),
                            Toast.LENGTH_SHORT).show();
                    BeecomDataBase db = BeecomDataBase.getInstance();
                    // 连接后更改记录使用次序为更新的记录，若无记录则创建记录
                    List<TableRecordInterface> records = db.getTableRecordList(UserTable.class);
                    // 使用的index代表上一次使用，当前次的使用记录暂为0
                    for(int i = 0; i < records.size(); i++){
                        TableRecordInterface record = records.get(i);
                        UserTable copy = new UserTable();
                        copy.copy(record);
                        // Every stored record is aged by one, for example index 0 becomes 1; the
                        // byte cast wraps 127 to -128.
                        copy.setRecentlyUsedIndex((byte) (record.getRecentlyUsedIndex() + 1));
                        db.saveOrUpdateTableRecord(copy, record, true);
                    }
                    // 若包含此次登录账号则将自身的index设为0，若无则新建记录
                    TableRecordInterface userRecord = null;
                    for(int i = 0; i < records.size(); i++){
                        TableRecordInterface record = records.get(i);
                        // The stored user must equal the account id exactly; only the first match
                        // gets the new password hash and index 0.
                        if(record.getUser().equals(login.getAccountId())){
                            UserTable copy = new UserTable();
                            copy.copy(record);
                            copy.setPassword(login.getPasswordSha256());
                            copy.setRecentlyUsedIndex(0);
                            db.saveOrUpdateTableRecord(copy, record, true);
                            userRecord = record;
                            break;
                        }
                    }
                    // No stored record matched this account, so a new one with the user and
                    // password hash is saved, with its used index left at UserTable's default.
                    if(userRecord == null) {
                        UserTable newRecord = new UserTable();
                        newRecord.setUser(login.getAccountId());
                        newRecord.setPassword(login.getPasswordSha256());
                        userRecord = newRecord;
                        db.saveOrUpdateTableRecord(userRecord, null, true);
                    }
                    // When a match was found, userRecord is the object read from the database, not
                    // the updated copy.
                    login.setUserTable(userRecord);
                    // The device-list PUSH that follows the CONNACK may have come before the account was stored.
                    BeecomServerMng.getInstance().getDeviceIDList();
                    // Emptying the back stack removes this page and any pages pushed before it.
                    popAllBackStack(getMyFragmentManager());
                    MainActivity myNowActivity = ((MainActivity) getActivity());
                    // getActivity() is null once the fragment is detached, hence the check.
                    if(myNowActivity != null){
                        myNowActivity.refreshMainPanel();
                    }
                    break;
                // The timeout case and codes 3 and 4 each end with logOut; only code 0 keeps the
                // login.
                case LOGIN_NOTE_TIMEOUT:
                    Toast.makeText(getActivity(), getResources().getString(R.string.login_timeout_note),
                            Toast.LENGTH_SHORT).show();
                    BeecomLogin.getInstance().logOut();
                    break;
                case 3:
                    Toast.makeText(getActivity(), getResources().getString(R.string.personal_login_user_error),
                            Toast.LENGTH_SHORT).show();
                    BeecomLogin.getInstance().logOut();
                    break;
                case 4:
                    Toast.makeText(getActivity(), getResources().getString(R.string.personal_login_password_error),
                            Toast.LENGTH_SHORT).show();
                    BeecomLogin.getInstance().logOut();
                    break;
            }
            // Any handled message ends the attempt, so the dialog is closed and the remaining
            // messages are dropped. A CONNACK cancels the timeout, and a timeout discards a late
            // CONNACK, as bcObserverUpdate forwards nothing once timeoutHandler is null.
            if(loadingDialog != null){
                loadingDialog.close();
            }
            if(timeoutHandler != null){
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
        };
        timeoutHandler.setHandlerInterface(timeoutHandlerInterface);
        // Message.obtain with the handler makes it the target, so removeCallbacksAndMessages(null)
        // on that handler cancels this timeout.
        Message msg = Message.obtain(timeoutHandler);
        msg.what = LOGIN_NOTE_TIMEOUT;
        timeoutHandler.sendMessageDelayed(msg, LOGIN_TIMEOUT);
        // logIn runs last, after the handler and timeout exist, so a fast CONNACK finds
        // timeoutHandler set and is not dropped.
        login.logIn(userName, userPasswd);
    }

    @OnClick(R.id.id_register)
    public void onIdRegisterClicked() {
        // The host must be a MainActivity or the cast throws; the null check only covers a
        // detached fragment.
        MainActivity myNowActivity = ((MainActivity) getActivity());
        if(myNowActivity != null){
            myNowActivity.hideNavigationBar();
        }
        RegisterGetVcFragment getVcFragment = new RegisterGetVcFragment();
        // 在当前activity中作为fragment启动，不要构建新的activity
        getVcFragment.setMyFragManager(getMyFragmentManager());
        getVcFragment.startFragment(true);
    }

    @OnClick(R.id.id_forget_account)
    public void onIdForgetAccountClicked() {
        // Same host requirement as the register link; the reset page also opens in this fragment
        // manager.
        MainActivity myNowActivity = ((MainActivity) getActivity());
        if(myNowActivity != null){
            myNowActivity.hideNavigationBar();
        }
        ForgetAccountFragment resetFragment = new ForgetAccountFragment();
        resetFragment.setMyFragManager(getMyFragmentManager());
        resetFragment.startFragment(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends any pending attempt: the dialog closes and queued messages are
        // removed. The null handler makes later CONNACKs be dropped, but logIn is not undone here.
        if(loadingDialog != null){
            loadingDialog.close();
        }
        if(timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate, using the saved handle.
        BeecomServerMng.getInstance().bcDetach(observerHandlerId);
    }
}
