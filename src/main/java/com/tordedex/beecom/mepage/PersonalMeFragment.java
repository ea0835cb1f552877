/*
 * Shows the signed-in user's account, bound e-mail and developer status, keeps them in step with
 * the server, and opens the bind-e-mail and change-password pages or asks the server to make the
 * user a developer. In onCreate the fragment attaches itself as an observer to the server manager
 * and pushes a SPECSET packet. When the SPECSET acknowledgement reaches bcObserverUpdate with a
 * server timestamp newer than the local one, a RegLink request with operation "12" fetches the
 * profile, and responseMapHandlerInterface applies the reply. The become-developer dialog sends
 * operation "5" and sets rcOkDo, so that responseHandlerInterface treats a success reply as that
 * request's result. The user table held by the login singleton is the state that all these paths
 * read and write, and onDestroy detaches the observer id taken in onCreate.
 */
package com.tordedex.beecom.mepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.application.BeecomApplication;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.UserTable;
import com.tordedex.beecom.dialog.BeecomDialog;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BcObserver;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.service.NetMessage;
import com.tordedex.beecom.util.EmailUtil;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.util.RegLink;
import com.tordedex.beecom.util.ToastUtil;
import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketSPECACK;
import com.tordedex.bplib.BPPacketType;
import com.tordedex.bplib.Util;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements BcObserver so that the server manager can hand packets to bcObserverUpdate after
 * bcAttach.
 */
public class PersonalMeFragment extends BaseFragment implements BcObserver {
    private static final String MODULE_NAME = "PersonalMeFragment";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    public static final int RC_OK_DO_BECOME_DEVELOPER_OK = 1;
    /**
     * 1 ^ 1 is 0, so the field starts with no request pending. Only the value
     * RC_OK_DO_BECOME_DEVELOPER_OK (1) marks a become-developer request as the one whose reply is
     * awaited.
     */
    private int rcOkDo = RC_OK_DO_BECOME_DEVELOPER_OK ^ RC_OK_DO_BECOME_DEVELOPER_OK;
    /**
     * Id returned by bcAttach; it goes with the pushed SPECSET message and is handed back to
     * bcDetach in onDestroy.
     */
    private int observerHandlerId;
    /**
     * Created in onCreate on the thread that runs it; both RegLink reply handlers post through it,
     * so view and table updates run on that thread.
     */
    private Handler handler;
    /**
     * Set from each SPECSET acknowledgement and copied into the user table only after a profile
     * reply with rc 0. A failed fetch therefore leaves the local timestamp older, and the next
     * acknowledgement fetches again.
     */
    private long timestampServer;
    /**
     * Built once in onCreate and reused for every RegLink request this fragment starts; the map
     * handler serves the profile fetch and the rc handler serves the become-developer request.
     */
    private RegLink.ResponseMapHandler responseMapHandlerInterface;
    private RegLink.ResponseHandler responseHandlerInterface;
    @BindView(R.id.id_personal_layout_nickname_layout_me)
    RelativeLayout nicknameRelativeLayout;
    @BindView(R.id.id_personal_layout_signature_layout_me)
    RelativeLayout signatureRelativeLayout;
    @BindView(R.id.id_personal_layout_gender_layout_me)
    RelativeLayout genderRelativeLayout;
    @BindView(R.id.id_personal_layout_location_layout_me)
    RelativeLayout locationRelativeLayout;
    @BindView(R.id.id_personal_account_content_layout_me)
    TextView accountTextView;
    @BindView(R.id.id_personal_nickname_content_layout_me)
    TextView nicknameTextView;
    @BindView(R.id.id_personal_signature_content_layout_me)
    TextView signatureTextView;
    @BindView(R.id.id_personal_gender_content_layout_me)
    TextView genderTextView;
    @BindView(R.id.id_personal_location_content_layout_me)
    TextView locationTextView;
    @BindView(R.id.id_bind_email_content_layout_me)
    TextView idBindEmailContentLayoutMe;
    @BindView(R.id.id_become_developer_content_layout_me)
    TextView idBecomeDeveloperContentLayoutMe;
    @BindView(R.id.id_bind_email_title_layout_me)
    TextView idBindEmailTitleLayoutMe;
    @BindView(R.id.id_change_password_title_layout_me)
    TextView idChangePasswordTitleLayoutMe;
    @BindView(R.id.id_become_developer_title_layout_me)
    TextView idBecomeDeveloperTitleLayoutMe;

    /**
     * Last URI passed to cutImage, kept after the crop intent is sent.
     */
    public Uri picTaked;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onCreateView, which inflates the layout through getFragmentId.
        setFragmentId(R.layout.fragment_personal_me);

        BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
        observerHandlerId = beecomServerMng.bcAttach(this);
        LogUtil.d(MODULE_NAME, "attach " + observerHandlerId);
        handler = new Handler();
        BeecomLogin beecomLogin = BeecomLogin.getInstance();
        // The packet type goes in the high four bits of the type byte: the SPECSET type value is
        // shifted left by 4 and the low four bits stay zero.
        byte bptype = (byte)(BPPacketType.SPECSET.getType() << 4);
        BPPacket packet = BPPackFactory.createBPPack(BPPacketType.SPECSET);
        packet.getFxHead().setBPType(bptype);
        packet.getVrbHead().setSpecsetType(1);
        packet.getPld().setTimestampType(0);
        NetMessage message = new NetMessage(packet, null);


        // Profile-fetch reply as key/value pairs; the work is posted to the handler so that views
        // and the user table change on the handler's thread.
        responseMapHandlerInterface = new RegLink.ResponseMapHandler() {
            @Override
            public void onResponse(final Map<String, String> msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null)
                            return;
                        // A reply that comes after this page's view is gone is dropped; the local
                        // timestamp stays, so the next page fetches it again.
                        if (null == getView())
                            return;
                        if (!msg.containsKey("rc"))
                            return;
                        // A missing "rc" key was already rejected above; a value that fails to
                        // parse is logged and leaves rc at -1, so the reply is dropped by the
                        // check below.
                        int rc = -1;
                        try {
                            rc = Integer.valueOf(msg.get("rc"));
                        } catch (Exception e) {
                            Util.bcLogErr(e, logger);
                        }
                        if (rc != 0)
                            return;
                        UserTable userTabel = (UserTable) beecomLogin.getUserTable();
                        // A reply that comes after a log-out has no account to update.
                        if (null == userTabel)
                            return;
                        // "dv" of "1" means developer (user type 1); any other value sets type 0
                        // and shows "no".
                        if (msg.containsKey("dv")) {
                            if (msg.get("dv").equals("1")) {
                                idBecomeDeveloperContentLayoutMe.setText(R.string.yes);
                                userTabel.setUserType(1);
                            } else {
                                userTabel.setUserType(0);
                                idBecomeDeveloperContentLayoutMe.setText(R.string.no);
                            }
                        }

                        if (msg.containsKey("em")) {
                            final String eCon = msg.get("em");
                            // The address is shown and stored only when it passes the e-mail
                            // check, so an empty or malformed "em" keeps the old address.
                            if (EmailUtil.isEmailAddress(eCon)) {
                                idBindEmailContentLayoutMe.setText(eCon);
                                userTabel.seteMail(msg.get("em"));
                            }
                        }

                        // Saved last, so a reply that returned early above leaves the local
                        // timestamp behind and the next acknowledgement asks for the profile
                        // again. A reply with rc 0 but no "dv" or "em" still advances it.
                        userTabel.setTimestamp(timestampServer);
                    }
                });
            }
        };


        // Result code of the become-developer request, where 0 is success; the check runs on the
        // handler's thread.
        responseHandlerInterface = new RegLink.ResponseHandler() {
            @Override
            public void onResponse(final int rc) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The do/while(false) block lets each failed check break out and skip the
                        // steps after it.
                        do {
                            // A reply that comes after this page left its activity has nothing to
                            // show on.
                            if (!isAdded()) {
                                break;
                            }
                            // Any non-zero rc, whatever the request, gets the generic
                            // unknown-error dialog.
                            if (rc != 0) {
                                BeecomDialog.createDialog((MainActivity) getActivity(), getResources().getString(R.string.error), getResources().getString(R.string.unknown_error));
                                break;
                            }
                            // Success is reported only when the confirm button set the mark;
                            // onCreateView resets the mark to 0 when the view is rebuilt.
                            if (RC_OK_DO_BECOME_DEVELOPER_OK == rcOkDo) {
                                ToastUtil.showToast(BeecomApplication.getAppContext(), getResources().getString(R.string.personal_beecom_developer_ok));
                                BeecomLogin beecomLogin = BeecomLogin.getInstance();
                                UserTable userTable = (UserTable) beecomLogin.getUserTable();
                                if (null != userTable) {
                                    // User type 1 marks a developer, the same value the profile
                                    // reply sets for "dv" of "1".
                                    userTable.setUserType(1);

                                    // While another page is in front this view is gone; the next
                                    // view reads the user type.
                                    if (null != getView()) {
                                        idBecomeDeveloperContentLayoutMe.setText(R.string.yes);
                                    }
                                    BeecomDialog.createDialog(((MainActivity) getActivity()), getResources().getString(R.string.note), getResources().getString(R.string.personal_beecom_developer_ok));
                                    break;
                                }
                            }

                        } while (false);

                    }
                });
            }
        };

        // Pushed only after both handlers exist, because the acknowledgement can start a profile
        // fetch that needs responseMapHandlerInterface.
        beecomServerMng.pushMessage(message, observerHandlerId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getFragmentId(), container, false);
        // The bound fields are set here, so every view access below must come after this call; the
        // Unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this, v));

        // Clears any pending become-developer mark (1 ^ 1 = 0), so a success reply that arrives
        // after the view is rebuilt shows no developer message.
        rcOkDo = RC_OK_DO_BECOME_DEVELOPER_OK ^ RC_OK_DO_BECOME_DEVELOPER_OK;

        BeecomLogin beecomLogin = BeecomLogin.getInstance();
        accountTextView.setText(beecomLogin.getAccountId());
        UserTable userTable = (UserTable) BeecomLogin.getInstance().getUserTable();
        // Only type 0 shows "no"; any other type shows "yes".
        if (0 == userTable.getUserType()) {
            idBecomeDeveloperContentLayoutMe.setText(R.string.no);
        } else {
            idBecomeDeveloperContentLayoutMe.setText(R.string.yes);
        }

        // An address that fails the e-mail check leaves the layout's own text. The
        // become-developer click reads this text view, so what is shown here decides whether that
        // flow asks for an e-mail first.
        if (EmailUtil.isEmailAddress(userTable.geteMail())) {
            idBindEmailContentLayoutMe.setText(userTable.geteMail());
        }
        return v;
    }

    @Override
    public void startFragment(boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getMyFragmentManager().beginTransaction();
        // Puts this fragment in the main container in place of the current one; with
        // addToBackStack true, Back returns to the previous fragment.
        fragmentTransaction.replace(R.id.id_fragment_main, this);
        if(addToBackStack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Asks a crop activity for a square crop: aspect 1:1, output 150 by 150, with the cropped data
     * returned in the result intent. The result comes back under request code 100.
     */
    protected void cutImage(Uri uri) {
        if (uri == null) {
            // A null uri is only logged; the intent is still built and sent with it.
            LogUtil.d(MODULE_NAME, "uri == null");
        }
        picTaked = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        //com.android.camera.action.CROP这个action是用来裁剪图片用的
        //以下是设置裁剪图片的操作
        intent.setDataAndType(uri, "image/*");
        // Grants the crop activity read and write access to the uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
        // Detaching happens in onDestroy, not onDestroyView, so replies still arrive while another
        // page covers this one. The handlers above check getView() and isAdded() for that case.
        beecomServerMng.bcDetach(observerHandlerId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.id_personal_layout_bind_email_layout_me)
    public void onIdPersonalLayoutBindEmailLayoutMeClicked() {
        MainActivity mainActivity = ((MainActivity) getActivity());
        if (null != mainActivity) {
            mainActivity.hideNavigationBar();
        }
        BaseFragment fragment = new BindEmailFragment();
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.setTitle(idBindEmailTitleLayoutMe.getText().toString());
        fragment.startFragment(true);
    }

    @OnClick(R.id.id_personal_layout_change_password_layout_me)
    public void onIdPersonalLayoutChangePasswordLayoutMeClicked() {
        MainActivity mainActivity = ((MainActivity) getActivity());
        if (null != mainActivity) {
            mainActivity.hideNavigationBar();
        }
        BaseFragment fragment = new ChangePasswordFragment();
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.setTitle(idChangePasswordTitleLayoutMe.getText().toString());
        fragment.startFragment(true);
    }

    @OnClick(R.id.id_personal_layout_become_developer_layout_me)
    public void idPersonalLayoutBecomeDeveloperLayoutMeClicked() {
        // The check uses the e-mail shown on screen, not the user table, so it depends on
        // onCreateView or a profile reply having displayed a valid address.
        if (!EmailUtil.isEmailAddress(idBindEmailContentLayoutMe.getText().toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.dialog_title_note)); // 设置对话框的标题
            builder.setMessage(getResources().getString(R.string.dialog_become_developer_need_email_note));
            builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 进入邮箱绑定界面
                    onIdPersonalLayoutBindEmailLayoutMeClicked();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            BeecomLogin beecomLogin = BeecomLogin.getInstance();
            UserTable userTable = (UserTable) beecomLogin.getUserTable();
            // Any non-zero type already counts as developer, so no dialog or request follows.
            if (0 != userTable.getUserType()) {
                LogUtil.d(MODULE_NAME, "you are already developer");
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.dialog_title_note)); // 设置对话框的标题
            builder.setMessage(getResources().getString(R.string.dialog_become_developer_note));
            builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The table is read again when the button is pressed, so the request uses the
                    // e-mail and password current at that moment.
                    UserTable userTabel = (UserTable) BeecomLogin.getInstance().getUserTable();
                    BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
                    RegLink regLink = new RegLink(beecomServerMng.getServerIpAddress());
                    regLink.setOperationType("5");
                    regLink.setEmail(userTabel.geteMail());
                    regLink.setPassword(userTabel.getPassword());
                    regLink.setResponseHandler(responseHandlerInterface);

                    // Set before connect, so the reply finds the mark even if it comes back at
                    // once.
                    rcOkDo = RC_OK_DO_BECOME_DEVELOPER_OK;
                    regLink.connect();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }

    @Override
    public void bcObserverUpdate(Object message) {
        do {
            if (message instanceof BPPacketSPECACK) {
                timestampServer = ((BPPacketSPECACK) message).getPld().getTimestamp();
                BeecomLogin beecomLogin = BeecomLogin.getInstance();
                long timestampLocal = ((UserTable)beecomLogin.getUserTable()).getTimestamp();
                LogUtil.d(MODULE_NAME, "local:" + Long.toString(timestampLocal) + ";" + "server:" + Long.toString(timestampServer));
                // Example: local 100 and server 120 start a fetch; local 120 and server 120, or a
                // server value below the local one, do nothing.
                if (timestampServer > timestampLocal) {
                    String accountId = beecomLogin.getAccountId();
                    String password = ((UserTable)beecomLogin.getUserTable()).getPassword();
                    BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
                    RegLink regLink = new RegLink(beecomServerMng.getServerIpAddress());
                    // Operation "12" with the account id and stored password; the reply goes to
                    // responseMapHandlerInterface, which saves timestampServer on success.
                    regLink.setOperationType("12");
                    regLink.setUserName(accountId);
                    regLink.setPassword(password);
                    regLink.setResponseMapHandler(responseMapHandlerInterface);
                    regLink.connect();
                }

                break;
            }
        } while (false);

    }

    @Override
    public String getBcObserverName() {
        return MODULE_NAME;
    }

    @Override
    public boolean isObserveOnce() {
        // Reports false to the server manager's observe-once query.
        return false;
    }
}
