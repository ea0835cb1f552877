/*
 * Shows the friend management layout and puts itself into the main fragment container when
 * started.
 */
package com.tordedex.beecom.managepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;

public class FriendManageFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds its own layout here instead of calling super.onCreateView, then
        // passes the resulting Unbinder to setUnbinder.
        View v = inflater.inflate(R.layout.fragment_friend_manage, container, false);
        Unbinder unbinder = ButterKnife.bind(this, v);
        setUnbinder(unbinder);
        return v;
    }

    @Override
    public void startFragment(boolean bAppend) {
        // Replaces whatever occupies id_fragment_main. With bAppend true the replacement is added
        // to the back stack, so Back returns to the previous fragment; with false, Back does not
        // undo it.
        FragmentTransaction ft = getMyFragmentManager().beginTransaction();
        ft.replace(R.id.id_fragment_main, this);
        if(bAppend)
            ft.addToBackStack(null);
        ft.commit();
    }
}
