/*
 * Settings page with one switch whose state is stored as a boolean preference through
 * BeecomDataBase. onCreateView restores the state with false as the default, and each change of
 * the switch writes it back. startFragment puts the page into the main container with slide
 * animations.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.bplib.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsFragment extends BaseFragment {
    private static final String MODULE_NAME = "SettingsMeFragment";
    /**
     * The key is built from MODULE_NAME, which differs from the class name. Changing either string
     * means values saved under the old key are no longer read.
     */
    private static final String SP_KEY_CUSTOMIZE_SWITCH = MODULE_NAME + "SP_CUSTOMIZE_SWITCH";

    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    @BindView(R.id.id_customize_switch_layout_me)
    Switch customizeSwitch;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.settings_layout_me));
        setFragmentId(R.layout.fragment_settings_me);
    }

    @Override
    public void onClick(View view) {
        // Only defers to the base class; this page adds no click handling of its own.
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            // Needs the views bound by super.onCreateView. A read failure is logged and leaves the
            // switch in its layout state.
            Boolean isSwitchChecked = BeecomDataBase.getInstance().getSPBoolean(SP_KEY_CUSTOMIZE_SWITCH, false);
            customizeSwitch.setChecked(isSwitchChecked);
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        }
        return view;
    }

    // 加一个设置界面切换动画
    public void startFragment(boolean pushBackStack) {
        FragmentTransaction transaction = getMyFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit,
                R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        transaction.replace(R.id.id_fragment_main, this);
        if (pushBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnCheckedChanged(R.id.id_customize_switch_layout_me)
    public void onIdCustomizeSwitchLayoutMeChecked() {
        // Reads the switch itself rather than a callback argument, so it saves whatever state the
        // switch has when the change is reported.
        BeecomDataBase.getInstance().putSPBoolean(SP_KEY_CUSTOMIZE_SWITCH, customizeSwitch.isChecked());
    }
}
