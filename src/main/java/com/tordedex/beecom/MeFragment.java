/*
 * Settings page that shows a column of text rows and sends each tap to another screen or dialog.
 * onCreate fixes the title and layout id on the base class. onCreateView inflates that layout,
 * binds the rows and sets their visibility from the login state of the BeecomLogin singleton.
 * Tapping a row hides the activity's navigation bar and starts a new fragment titled with the
 * row's own text, pushed onto the back stack. The login and logout rows swap places depending on
 * whether the user is logged in.
 */
package com.tordedex.beecom;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.dialog.BeecomDialog.BcDialogType;
import com.tordedex.beecom.mepage.AboutMeFragment;
import com.tordedex.beecom.mepage.ChangePasswordFragment;
import com.tordedex.beecom.mepage.MessageNotifyMeFragment;
import com.tordedex.beecom.mepage.SignInOrRegisterFragment;

public class MeFragment extends BaseFragment{

    // Used to bind widget.
    @BindView(R.id.id_login_or_register_layout_me)
    TextView loginOrRegisterTextView;
    @BindView(R.id.id_personal_layout_me)
    TextView personalTextView;
    @BindView(R.id.id_security_layout_me)
    TextView securityTextView;
    @BindView(R.id.id_message_notify_layout_me)
    TextView messageNotifyTextView;
    @BindView(R.id.id_about_layout_me)
    TextView aboutTextView;
    @BindView(R.id.id_finish_layout_me)
    TextView loginOutTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(getResources().getString(R.string.layout_name_me));
        // setFragmentId must run before onCreateView, which inflates the layout through
        // getFragmentId.
        super.setFragmentId(R.layout.fragment_me);
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container,
                             @Nullable Bundle saveInstanceState){
        View view = inflate.inflate(getFragmentId(), container, false);
        ButterKnife.bind(this, view);

        BeecomLogin beecomLogin = BeecomLogin.getInstance();

        // Login state is read once, when the view is built. Logged out shows only the
        // login-or-register row of these three; logged in shows the personal and logout rows
        // instead. A change of state shows up the next time the view is created.
        if(!beecomLogin.isLogined()) {
            personalTextView.setVisibility(View.GONE);
            loginOrRegisterTextView.setVisibility(View.VISIBLE);
            loginOutTextView.setVisibility(View.GONE);
        } else {
            personalTextView.setVisibility(View.VISIBLE);
            loginOrRegisterTextView.setVisibility(View.GONE);
            loginOutTextView.setVisibility(View.VISIBLE);
        }

        loginOrRegisterTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Every row handler casts the host activity to MainActivity, so this fragment only
                // works inside that activity.
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideNavigationBar();
                BaseFragment plFragment = new SignInOrRegisterFragment();
                // The new screen's title is taken from the row's displayed text rather than from a
                // separate resource, so renaming the row renames the screen.
                plFragment.setTitle(loginOrRegisterTextView.getText().toString());
                plFragment.startFragment(true);
            }
        });

        personalTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();
                // No login check at click time: this row is only visible when the user was logged
                // in as the view was built.
                main_activity.hideNavigationBar();
                BaseFragment pmFragment = new PersonalMeFragment();
                pmFragment.setTitle(personalTextView.getText().toString());
                pmFragment.startFragment(true);
            }
        });

        securityTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The activity is fetched before the branch because both sides need it: the dialog
                // call takes it as its first argument, and the other side hides its navigation
                // bar.
                MainActivity main_activity = (MainActivity)getActivity();

                BeecomLogin beecomLogin = BeecomLogin.getInstance();
                // Security and message settings check the login state again at click time; when
                // logged out they show the login note dialog instead of opening the screen.
                if(!beecomLogin.isLogined()) {
                    BeecomDialog.createDialog(main_activity, null, BcDialogType.NOTE_LOGIN_IN);
                }else {
                    main_activity.hideNavigationBar();
                    BaseFragment smFragment = new ChangePasswordFragment();
                    smFragment.setTitle(securityTextView.getText().toString());
                    smFragment.startFragment(true);
                }
            }
        });

        messageNotifyTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();

                BeecomLogin beecomLogin = BeecomLogin.getInstance();
                if(!beecomLogin.isLogined()) {
                    BeecomDialog.createDialog(main_activity, null, BcDialogType.NOTE_LOGIN_IN);
                }else {
                    main_activity.hideNavigationBar();
                    BaseFragment MnFragment = new MessageNotifyMeFragment();
                    MnFragment.setTitle(messageNotifyTextView.getText().toString());
                    MnFragment.startFragment(true);
                }
            }
        });

        aboutTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();

                // No login status check here.
                main_activity.hideNavigationBar();
                BaseFragment amFragment = new AboutMeFragment();
                amFragment.setTitle(aboutTextView.getText().toString());
                amFragment.startFragment(true);
            }
        });

        loginOutTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();
                // Logging out goes through the logout note dialog; nothing changes on this screen until the
                // dialog acts.
                BeecomDialog.createDialog(main_activity, null, BcDialogType.NOTE_LOGIN_OUT);
            }
        });


        return view;
    }

    @Override
    public void startFragment(boolean push_back_stack){
        FragmentManager fm = getMyFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Same container and back stack handling as the other pages. The fragment replaces
        // whatever sits in id_fragment_main, and with push_back_stack set, Back returns to the
        // page it replaced.
        transaction.replace(R.id.id_fragment_main, this);
        if(push_back_stack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
