/*
 * Builds the personal page of the main screen. Which entries are shown depends on whether
 * BeecomLogin reports a logged-in user, and each entry opens another fragment or a dialog. The
 * navigation handlers hide the host MainActivity's navigation bar when there is an activity,
 * create the target fragment, give it this fragment's manager and start it on the back stack. The
 * visibility choice is made in onCreateView, so it reflects the login state at the moment the view
 * is built.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.dialog.BeecomDialog;
import com.tordedex.beecom.login.BeecomLogin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeFragment extends BaseFragment
{
    private static final String MODULE_NAME = MeFragment.class.getSimpleName();
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    @BindView(R.id.id_login_or_register_layout_me)
    TextView loginOrRegisterTextView;

    @BindView(R.id.id_personal_layout_me)
    TextView personalTextView;

    @BindView(R.id.id_message_notify_layout_me)
    TextView messageNotifyTextView;

    @BindView(R.id.id_about_layout_me)
    TextView aboutTextView;

    /**
     * Despite its binding name, this is the logout entry, and it opens a dialog rather than a
     * fragment.
     */
    @BindView(R.id.id_finish_layout_me)
    TextView loginOutTextView;

    @BindView(R.id.id_settings_layout_me)
    TextView settingsTextView;

    @BindView(R.id.id_policy_layout_me)
    TextView policyTextView;

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.layout_name_me));
        setFragmentId(R.layout.fragment_me);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // When logged out, login-or-register is the only one of these four entries shown. When
        // logged in, the personal, logout and settings entries show and login-or-register is
        // hidden. The message, about and policy entries are left as the layout has them.
        if (BeecomLogin.getInstance().isUnlogin())
        {
            personalTextView.setVisibility(View.GONE);
            loginOrRegisterTextView.setVisibility(View.VISIBLE);
            loginOutTextView.setVisibility(View.GONE);
            settingsTextView.setVisibility(View.GONE);
        }
        else
        {
            personalTextView.setVisibility(View.VISIBLE);
            loginOrRegisterTextView.setVisibility(View.GONE);
            loginOutTextView.setVisibility(View.VISIBLE);
            settingsTextView.setVisibility(View.VISIBLE);
        }

        // This entry is wired here rather than with @OnClick, and its binding class attaches no
        // listener to it. It checks the login state at click time, not at view creation.
        messageNotifyTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainActivity activity = (MainActivity) getActivity();
                if (BeecomLogin.getInstance().isUnlogin())
                {
                    // A logged-out user gets the NOTE_LOGIN_IN dialog instead of the message page.
                    BeecomDialog.createDialog(activity, null, BeecomDialog.BcDialogType.NOTE_LOGIN_IN);
                }
                else
                {
                    if (null != activity)
                    {
                        activity.hideNavigationBar();
                    }

                    MessageNotifyMeFragment fragment = new MessageNotifyMeFragment();
                    // The new fragment shares this fragment's manager, and its title is the text
                    // of the tapped entry.
                    fragment.setMyFragManager(getMyFragmentManager());
                    fragment.setTitle(messageNotifyTextView.getText().toString());
                    fragment.startFragment(true);
                }
            }
        });

        return view;
    }

    @OnClick({R.id.id_login_or_register_layout_me})
    public void onIdLoginOrRegisterLayoutMeClicked()
    {
        // The cast expects the host to be a MainActivity. A null activity only skips hiding the
        // navigation bar; the fragment still starts.
        MainActivity activity = (MainActivity) getActivity();
        if (null != activity)
        {
            activity.hideNavigationBar();
        }

        SignInOrRegisterFragment fragment = new SignInOrRegisterFragment();
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.setTitle(loginOrRegisterTextView.getText().toString());
        fragment.startFragment(true);
    }

    @OnClick({R.id.id_about_layout_me})
    public void onIdAboutLayoutMeClicked()
    {
        MainActivity activity = (MainActivity) getActivity();
        if (null != activity)
        {
            activity.hideNavigationBar();
        }

        // The about, settings and policy pages are started without a title from this fragment,
        // unlike the login, personal and message pages.
        AboutMeFragment fragment = new AboutMeFragment();
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.startFragment(true);
    }

    @OnClick({R.id.id_finish_layout_me})
    public void onIdFinishLayoutMeClicked()
    {
        MainActivity activity = (MainActivity) getActivity();

        // Logout goes only through a NOTE_LOGIN_OUT dialog, and the activity is passed to it even
        // if it is null; nothing else happens here.
        BeecomDialog.createDialog(activity, null, BeecomDialog.BcDialogType.NOTE_LOGIN_OUT);
    }

    @OnClick({R.id.id_personal_layout_me})
    public void onIdPersonalLayoutMeClicked()
    {
        MainActivity activity = (MainActivity) getActivity();
        if (null != activity)
        {
            activity.hideNavigationBar();
        }

        PersonalMeFragment fragment = new PersonalMeFragment();
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.setTitle(personalTextView.getText().toString());
        fragment.startFragment(true);
    }

    @OnClick({R.id.id_settings_layout_me})
    public void onIdSettingsLayoutMeClicked()
    {
        MainActivity activity = (MainActivity) getActivity();
        if (null != activity)
        {
            activity.hideNavigationBar();
        }

        SettingsFragment fragment = new SettingsFragment();
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.startFragment(true);
    }

    @OnClick({R.id.id_policy_layout_me})
    public void onIdPolicyLayoutMeClicked()
    {
        MainActivity activity = (MainActivity) getActivity();
        if (null != activity)
        {
            activity.hideNavigationBar();
        }

        PolicyFragment fragment = new PolicyFragment();
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.startFragment(true);
    }
}
