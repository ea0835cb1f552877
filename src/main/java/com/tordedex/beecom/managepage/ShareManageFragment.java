/*
 * Shows the share management page: it inflates its own layout, binds its views with ButterKnife
 * and gives the unbinder to the base class. When started, it places itself in the main container
 * without transition animations.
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

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;

public class ShareManageFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_manage,
                container, false);

        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void startFragment(boolean isAddToBackStack) {

        FragmentTransaction fragmentTransaction = getMyFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.id_fragment_main, this);
        // With isAddToBackStack false, Back cannot return to the page this one replaced.
        if(isAddToBackStack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


}
