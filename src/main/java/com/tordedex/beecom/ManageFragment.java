/*
 * Manage page listing four entries, each opening its own management screen. onCreate sets the
 * title and layout id; onCreateView inflates that layout, binds the four rows and gives each a
 * click handler. Every handler hides the main activity's navigation bar, creates a fresh
 * sub-fragment and starts it with the back stack flag set, so Back returns to this page.
 * startFragment swaps this fragment into the main container.
 */
package com.tordedex.beecom;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.managepage.FriendManageFragment;
import com.tordedex.beecom.managepage.MaintainManageFragment;
import com.tordedex.beecom.managepage.ServerManageFragment;
import com.tordedex.beecom.managepage.ShareManageFragment;

public class ManageFragment extends BaseFragment {

    @BindView(R.id.id_beecom_friend_layout_manage) RelativeLayout friendRelativeLayout;
    @BindView(R.id.id_server_layout_manage) RelativeLayout serverRelativeLayout;
    @BindView(R.id.id_share_layout_manage) RelativeLayout shareRelativeLayout;
    @BindView(R.id.id_health_layout_manage) RelativeLayout healthRelativeLayout;


    /**
     * The fragment framework needs this empty public constructor to recreate the fragment.
     */
    public ManageFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.layout_name_manage));
        setFragmentId(R.layout.fragment_manage);
    }

   public void onClick(View view) {
       super.onClick(view);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentId(), container, false);
        ButterKnife.bind(this, view);

        friendRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is cast to MainActivity, so this page must be hosted by that
                // activity; a detached fragment would give null here.
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideNavigationBar();
                FriendManageFragment fmFragment = new FriendManageFragment();
                // Only the friend screen gets a title from here, and it is the string named
                // management_server.
                fmFragment.setTitle(getResources().getString(R.string.management_server));
                fmFragment.startFragment(true);
            }
        });

        serverRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideNavigationBar();
                ServerManageFragment smFragment = new ServerManageFragment();
                // The server, share and health screens are started without a title set here.
                smFragment.startFragment(true);
            }
        });

        shareRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideNavigationBar();
                ShareManageFragment shareMngFragment = new ShareManageFragment();
                shareMngFragment.startFragment(true);
            }
        });

        healthRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideNavigationBar();
                // The health row opens the maintain management screen.
                MaintainManageFragment healthMngFragment = new MaintainManageFragment();
                healthMngFragment.startFragment(true);
            }
        });
        return view;
    }

    @Override
    public void startFragment(boolean push_back_stack) {
        FragmentManager fm = getMyFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment is in the main container and shows this one.
        transaction.replace(R.id.id_fragment_main, this);
        if (push_back_stack) {
            // Adding to the back stack lets Back restore the fragment that was replaced.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
