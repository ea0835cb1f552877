/*
 * Shows the about page with the app's label and version. onCreate sets the title and layout id for
 * the base class, and onCreateView fills the bound text view from the package info of the host
 * activity. Starting the page slides it in, and a pop animation runs when Back reverses the
 * transaction.
 */
package com.tordedex.beecom.mepage;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.bplib.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AboutMeFragment extends BaseFragment {

    private static final String MODULE_NAME = "AboutMeFragment";

    @BindView(R.id.id_about_version_text_view) TextView textView;
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.about_layout_me));
        setFragmentId(R.layout.fragment_about_me);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // textView must be bound by the time the base onCreateView returns, since it is set below.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        MainActivity fragmentActivity = (MainActivity) getActivity();
        if (fragmentActivity != null) {
            try {
                PackageInfo packageInfo = fragmentActivity.getPackageManager().getPackageInfo(fragmentActivity.getPackageName(), 0);
                // Joins label, version name and version code; e.g. label App, name 1.2 and code 12
                // give App:1.2-12.
                String versionInfo = getResources().getString(packageInfo.applicationInfo.labelRes) + ":" + packageInfo.versionName +
                "-" +packageInfo.versionCode;
                textView.setText(versionInfo);
            } catch (Exception e) {
                Util.bcLogErr(e, logger);
            }
        }

        return view;

    }

    @Override
    public void startFragment(boolean isAddToBackStack) {

        FragmentTransaction fragmentTransaction = getMyFragmentManager().beginTransaction();
        // The first pair runs when this page enters and the page it replaces leaves; the pop pair
        // runs when Back reverses the transaction.
        fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_enter,
                R.anim.fragment_slide_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit);
        fragmentTransaction.replace(R.id.id_fragment_main, this);
        if(isAddToBackStack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
