package com.tordedex.beecom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * The "me" tab: which entries show depends on the login state, and each entry opens its own
 * fragment.
 */
public class MeFragment extends BaseFragment{

    // Used to bind widget.
    @Bind(R.id.id_login_or_register_layout_me)
    TextView loginOrRegisterTextView;
    @Bind(R.id.id_personal_layout_me)
    TextView personalTextView;
    @Bind(R.id.id_security_layout_me)
    TextView securityTextView;
    @Bind(R.id.id_message_notify_layout_me)
    TextView messageNotifyTextView;
    @Bind(R.id.id_about_layout_me)
    TextView aboutTextView;
    @Bind(R.id.id_finish_layout_me)
    TextView loginOutTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getResources needs the fragment to be attached, which holds by onCreate.
        super.setTitle(getResources().getString(R.string.layout_name_me));
        // onCreateView inflates this id, so it has to be set here first.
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

        // The login state is read only when the view is built; logging in or out while this view
        // is up does not update it.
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
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideSelectorBar();
                // Each tap creates a new fragment and pushes it on the back stack, so Back returns
                // here.
                BaseFragment plFragment = new PersonalLoginFragment();
                // The new screen takes its title from the text of the tapped entry.
                plFragment.setTitle(loginOrRegisterTextView.getText().toString());
                plFragment.startFragment(true);
            }
        });

        personalTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideSelectorBar();
                BaseFragment pmFragment = new PersonalMeFragment();
                pmFragment.setTitle(personalTextView.getText().toString());
                pmFragment.startFragment(true);
            }
        });

        securityTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();

                BeecomLogin beecomLogin = BeecomLogin.getInstance();
                // Security and message settings check the login state again at click time; when
                // logged out they show dialog type 1 instead of opening the screen.
                if(!beecomLogin.isLogined()) {
                    BeecomDialog.createDialog(main_activity, null, 1);
                }else {
                    main_activity.hideSelectorBar();
                    BaseFragment smFragment = new SecurityMeFragment();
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
                    BeecomDialog.createDialog(main_activity, null, 1);
                }else {
                    main_activity.hideSelectorBar();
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
                main_activity.hideSelectorBar();
                BaseFragment amFragment = new AboutMeFragment();
                amFragment.setTitle(aboutTextView.getText().toString());
                amFragment.startFragment(true);
            }
        });

        loginOutTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();
                // Logging out goes through dialog type 2; nothing changes on this screen until the
                // dialog acts.
                BeecomDialog.createDialog(main_activity, null, 2);
            }
        });


        return view;
    }

    @Override
    public void startFragment(boolean push_back_stack){
        FragmentManager fm = getMyFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.id_fragment_main, this);
        if(push_back_stack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
