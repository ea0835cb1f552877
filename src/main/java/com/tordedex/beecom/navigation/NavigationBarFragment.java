/*
 * Bottom navigation bar whose four radio buttons each switch the shown page to one of four child
 * fragments. onCreate builds the four pages once, gives each this fragment's fragment manager, and
 * starts the first page. onCreateView then maps each checked button to its page's
 * startFragment(false) and checks the first button on the first view creation only. startFragment
 * places this bar itself into its container, and refreshFragmentMain brings the first page back
 * and checks its button again.
 */
package com.tordedex.beecom.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.communitypage.CommunityFragment;
import com.tordedex.beecom.mainpage.BeecomFragment;
import com.tordedex.beecom.managepage.ManagementFragment;
import com.tordedex.beecom.mepage.MeFragment;

public class NavigationBarFragment extends BaseFragment {
    private static final String MODULE_NAME = "NavigationBarFragment";

    @BindView(R.id.id_radio_button_beecom) RadioButton rbtBeecom;
    @BindView(R.id.id_radio_button_manage) RadioButton rbtManage;
    @BindView(R.id.id_radio_button_share) RadioButton rbtShare;
    @BindView(R.id.id_radio_button_me) RadioButton rbtMe;
    @BindView(R.id.id_radio_group) RadioGroup radioGroup;

    /**
     * The four pages are built once in onCreate and reused on every switch, so each page object
     * lives as long as this fragment instance.
     */
    private BaseFragment mnFragment;
    private BaseFragment meFragment;
    private BaseFragment shFragment;
    private BaseFragment bcFragment;

    /**
     * True from onCreate until the first onCreateView, so the first button is checked
     * automatically only once per instance.
     */
    private boolean firstLaunched;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentId(R.layout.navigation_bar);
        firstLaunched = true;
        bcFragment = new BeecomFragment();
        bcFragment.setMyFragManager(getMyFragmentManager());
        mnFragment = new ManagementFragment();
        mnFragment.setMyFragManager(getMyFragmentManager());
        shFragment = new CommunityFragment();
        shFragment.setMyFragManager(getMyFragmentManager());
        meFragment = new MeFragment();
        meFragment.setMyFragManager(getMyFragmentManager());
        // Shows the first page already at creation, with no back stack entry, before this bar has
        // a view.
        bcFragment.startFragment(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // radioGroup and rbtBeecom are read right after this call, so the bound fields must be set
        // by the time the base class returns.
        View mView =  super.onCreateView(inflater, container, savedInstanceState);
        // Any checked id other than the four buttons falls to default and changes nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.id_radio_button_beecom:{
                        bcFragment.startFragment(false);
                        break;
                    }
                    case R.id.id_radio_button_manage:{
                        mnFragment.startFragment(false);
                        break;
                    }
                    case R.id.id_radio_button_share:{
                        shFragment.startFragment(false);
                        break;
                    }
                    case R.id.id_radio_button_me:{
                        meFragment.startFragment(false);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // If the first button was not yet checked, setChecked fires the listener set just above,
        // which starts the first page again; the listener has to be in place before this line for
        // that to happen.
        if (firstLaunched){
            firstLaunched = false;
            rbtBeecom.setChecked(true);
        }
        return mView;
    }

    @Override
    public void startFragment(boolean addToBackStack) {
        // Swaps this bar into the id_fragment_selector_bar container, using the same slide-in
        // animation for enter, exit, pop enter and pop exit.
        FragmentTransaction transaction = getMyFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.navigation_slide_in, R.anim.navigation_slide_in, R.anim.navigation_slide_in, R.anim.navigation_slide_in);
        transaction.replace(R.id.id_fragment_selector_bar, this);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Starts the first page directly, then checks its button; when another button was checked, the
     * listener starts the first page a second time.
     */
    public void refreshFragmentMain(){
        bcFragment.startFragment(false);
        rbtBeecom.setChecked(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
