/*
 * Shows a switch for message notifications and keeps it in step with the object returned by
 * BeecomLogin.getInstance(). onCreateView inflates the layout, binds the switch and loads its
 * state from getMessageNotifyOpen. Each later change is then written back through
 * setMessageNotifyOpen. startFragment places the fragment in the main container, optionally on the
 * back stack.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.login.BeecomLogin;

public class MessageNotifyMeFragment extends BaseFragment {
    /**
     * Stays null until ButterKnife.bind runs in onCreateView, so nothing may use it before that
     * call.
     */
    @BindView(R.id.id_message_notify_switch_content_layout_me)
    SwitchCompat notifySwitch;

    /// init
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_message_notify_me, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        BeecomLogin beecomLogin = BeecomLogin.getInstance();

        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not call setMessageNotifyOpen with the value just read.
        notifySwitch.setChecked(beecomLogin.getMessageNotifyOpen()); // 设置开关的状态
        // A tap and a drag of the thumb both change the checked state, and only a tap clicks.
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BeecomLogin.getInstance().setMessageNotifyOpen(isChecked);
            }
        });
        return view;
    }

    @Override
    public void startFragment(boolean isAddBackStack) {
        FragmentManager fragmentManager = getMyFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removes whatever fragment the id_fragment_main container holds and shows this one in its
        // place.
        transaction.replace(R.id.id_fragment_main, this);
        // add to back stack
        if (isAddBackStack){
            // With this entry, pressing back undoes the replace and brings the previous fragment
            // back.
            transaction.addToBackStack(null);  // 允许回退
        }
        // commit schedules the transaction on the main thread instead of running it at once.
        transaction.commit();
    }
}
