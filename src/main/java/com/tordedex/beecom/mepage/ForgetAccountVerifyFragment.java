/*
 * Shows the screen where a user types the verification code for an account given earlier through
 * setEmail and setAccount, and sends it to the server with a RegLink. onIdConfirmClicked builds
 * the request, starts it with connect and shows a loading dialog. RegLink reports back through
 * responseHandlerInterface, which wraps the response code in a Message for responseHandler. The
 * handler's handleMessageInterface then closes the dialog and either ends the flow or writes an
 * error note. The handler and both callbacks are built once in onCreate and shared by every
 * confirm tap, so onCreate must run before any request is sent.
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
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.RegLink;
import com.tordedex.beecom.util.SafeHandler;
import com.tordedex.beecom.util.ToastUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgetAccountVerifyFragment extends BaseFragment
{
    private static final String MODULE_NAME = ForgetAccountResetPwdFragment.class.getSimpleName();
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);


    /**
     * Carries each response code, as Message.what, from responseHandlerInterface to
     * handleMessageInterface.
     */
    private SafeHandler responseHandler;
    private SafeHandler.HandleMessageInterface handleMessageInterface;
    /**
     * Given to every RegLink. It turns a bare response code into a Message, so the views are
     * changed from responseHandler rather than directly from inside the RegLink callback.
     */
    private RegLink.ResponseHandler responseHandlerInterface;

    /**
     * Chooses whether account is sent as an email or as a cellphone number, and with it which
     * operation type the request carries.
     */
    private boolean isEmail;
    /**
     * The email address or cellphone number being verified; it is also shown in idVcodeMethod.
     */
    private String account;

    @BindView(R.id.id_verification_code)
    EditText idVerificationCode;

    @BindView(R.id.id_note_textview)
    TextView idNoteTextview;

    @BindView(R.id.id_vcode_method)
    TextView idVcodeMethod;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.personal_verify));
        setFragmentId(R.layout.fragment_verify_vcode);

        final BaseActivity baseActivity = (BaseActivity) getActivity();
        responseHandler = new SafeHandler(baseActivity);

        // Runs once per response code. It always closes the loading dialog and clears the note
        // first, then maps the code to a note string. For example RC_ERR_VC_TIMEOUT leaves
        // rc_vcode_timeout visible, and any code not listed falls to rc_unknown_error.
        handleMessageInterface = (activity, msg) ->
        {
            try
            {

                if (null != activity)
                {
                    activity.dismissLoadingDialog();
                }
                idNoteTextview.setText("");
                switch (msg.what)
                {
                    case RegLink.RC_OK:
                        // On success the note is hidden, a toast confirms, the back stack of this
                        // fragment's manager is popped and the host activity refreshes its main
                        // panel.
                        idNoteTextview.setVisibility(View.INVISIBLE);
                        ToastUtil.showToast(activity, getString(R.string.ok));
                        popAllBackStack(getMyFragmentManager());
                        if (null != activity)
                        {
                            activity.refreshMainPanel();
                        }
                        break;
                    case RegLink.RC_ERR_INVALID_CELLPHONE:
                        idNoteTextview.setText(getResources().getText(R.string.rc_invalid_cellphone));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    case RegLink.RC_ERR_VC_TIMEOUT:
                        idNoteTextview.setText(getResources().getText(R.string.rc_vcode_timeout));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    case RegLink.RC_ERR_CELLPHONE_REGISTERED:
                        idNoteTextview.setText(getResources().getText(R.string.rc_cellphone_registered));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    case RegLink.RC_ERR_VC_ERROR:
                        idNoteTextview.setText(getResources().getText(R.string.rc_vcode_wrong));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    case RegLink.RC_ERR_CELLPHONE_UNREGISTERED:
                        idNoteTextview.setText(getResources().getText(R.string.rc_cellphone_unregistered));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    // RC_ERR_NO_EMAIL, RC_ERR_EMAIL_NOT_BOUND and RC_ERR_INVALID_EMAIL all show
                    // the same rc_invalid_email note.
                    case RegLink.RC_ERR_NO_EMAIL:
                        idNoteTextview.setText(getResources().getText(R.string.rc_invalid_email));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    case RegLink.RC_ERR_EMAIL_NOT_BOUND:
                        idNoteTextview.setText(getResources().getText(R.string.rc_invalid_email));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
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
                    case RegLink.RC_ERR_SMS_SERVER_ERROR: // SMS service is too busy.
                        idNoteTextview.setText(getResources().getText(R.string.rc_sms_server_busy));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    case RegLink.RC_ERR_EMAIL_SERVER_ERROR:
                        idNoteTextview.setText(getResources().getText(R.string.rc_email_server_busy));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    case RegLink.RC_ERR_GET_VCODE_TOO_MUCH: // get vcode too much
                        idNoteTextview.setText(getResources().getText(R.string.rc_get_vcode_too_much));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    case RegLink.INNER_ERR_NETWORK:
                        idNoteTextview.setText(getResources().getText(R.string.server_unavailable));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                    default:
                        idNoteTextview.setText(getResources().getText(R.string.rc_unknown_error));
                        idNoteTextview.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        };

        responseHandler.setHandlerInterface(handleMessageInterface);

        responseHandlerInterface = responseCode ->
        {
            // Message.obtain(responseHandler) takes a pooled message already aimed at
            // responseHandler, and the response code travels in its what field.
            Message msg = Message.obtain(responseHandler);
            msg.what = responseCode;
            responseHandler.sendMessage(msg);
        };

    }

    @Override
    public void startFragment(boolean addToBackStack)
    {
        // Replaces whatever is shown in id_fragment_main with this fragment. The fade animators
        // play on entry and exit, and the pop animations play when the back stack is popped.
        FragmentTransaction fragmentTransaction = getMyFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        fragmentTransaction.replace(R.id.id_fragment_main, this);
        if (addToBackStack)
        {
            // Added without a name, so a back press returns to the fragment that was shown before.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @OnClick(R.id.id_verification_code)
    public void onIdForgotAccountVerificationCodeClicked()
    {
        // Tapping the code field hides any earlier error note.
        idNoteTextview.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.id_confirm)
    public void onIdConfirmClicked()
    {
        // The note is made visible before validation so that the empty-code message below, or the
        // later response note, can be seen.
        idNoteTextview.setVisibility(View.VISIBLE);

        BeecomServerMng serverMng = BeecomServerMng.getInstance();
        // A fresh RegLink is built on each tap, pointed at the server address held by
        // BeecomServerMng.
        RegLink regLink = new RegLink(serverMng.getServerIpAddress());

        String verificationCode = idVerificationCode.getText().toString();
        // Only text that is blank after trimming is rejected. For example "  " stops here with
        // invalid_vcode, while " 1234 " passes and is sent untrimmed.
        if (verificationCode.trim().isEmpty())
        {
            idNoteTextview.setVisibility(View.VISIBLE);
            idNoteTextview.setText(getResources().getString(R.string.invalid_vcode));
            return;
        }

        // isEmail picks both the operation type and the setter. An email account sends "11"
        // through setEmail, and any other account sends "10" through setCellphone.
        if (isEmail)
        {
            regLink.setOperationType("11");
            regLink.setEmail(account);
        }
        else
        {
            regLink.setOperationType("10");
            regLink.setCellphone(account);
        }

        regLink.setVerificationCode(verificationCode);
        regLink.setResponseHandler(responseHandlerInterface);
        // The response handler is set before connect, so any code this request reports has
        // somewhere to go.
        regLink.connect();

        final BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity)
        {
            // handleMessageInterface closes this dialog when a response arrives. The callback
            // given here writes login_timeout_note whenever the dialog invokes it.
            activity.showLoadingDialog(() ->
            {
                idNoteTextview.setVisibility(View.VISIBLE);
                idNoteTextview.setText(getResources().getString(R.string.login_timeout_note));
            });
        }
    }

    /**
     * Must be set before confirm is tapped, because it picks the email or cellphone path in
     * onIdConfirmClicked.
     */
    public void setEmail(boolean enable)
    {
        isEmail = enable;
    }

    /**
     * Should be set before the view is created so that onCreateView can show it. A null value is
     * shown as an empty string.
     */
    public void setAccount(String account)
    {
        this.account = account;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // idVcodeMethod is read right after this call, so the base class must have inflated and
        // bound the views by the time it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null == account)
        {
            account = "";
        }
        idVcodeMethod.setText(account);
        return view;
    }
}
