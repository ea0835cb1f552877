/*
 * Lets the user edit a location text that comes from the object returned by
 * BeecomLogin.getInstance(). onCreate records the layout id, and onCreateView inflates it, binds
 * the EditText and fills it with getLocation. onDestroy writes whatever the field then holds back
 * through setLocation. startFragment shows the fragment in the main container.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.login.BeecomLogin;

public class ModifyLocationFragment extends BaseFragment {
    private static final String LOG_TAG = Thread.currentThread().getStackTrace()[1].getClassName();
    @BindView(R.id.id_modify_location_content_layout_me)
    EditText locationEditText;

    /// init
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that getFragmentId returns this layout when onCreateView runs later
        // in the lifecycle.
        setFragmentId(R.layout.fragment_modify_location);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentId(), container, false);
        // locationEditText is null until this bind, so it must come before the setText call.
        setUnbinder(ButterKnife.bind(this, view));    // 将view与fragment绑定到一起

        // 设置用户的内容
        BeecomLogin beecomLogin = BeecomLogin.getInstance();
        // Changes the user makes are held only in the field and reach setLocation when onDestroy
        // runs.
        locationEditText.setText(beecomLogin.getLocation());

        return view;
    }

    @Override
    public void startFragment(boolean isAddBackStack) {
        FragmentManager fragmentManager = getMyFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces the fragment shown in id_fragment_main; when the transaction is on the back
        // stack, back reverses it.
        transaction.replace(R.id.id_fragment_main, this);
        // add to back stack
        if (isAddBackStack){
            transaction.addToBackStack(null);  // 允许回退
        }
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An emptied field is saved as an empty string, overwriting the previous location.
        String location = locationEditText.getText().toString();
        BeecomLogin beecomLogin = BeecomLogin.getInstance();
        beecomLogin.setLocation(location);
    }
}
