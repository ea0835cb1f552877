/*
 * Shows the policy page with two text rows, usage and privacy. Tapping a row hides the main
 * activity's navigation bar and pushes a WebFragment onto the back stack, loaded with the URL from
 * Constant for the current configuration locale and titled with the row's text. onCreate sets the
 * title and layout id before onCreateView, which leaves the view to the base class. The rows and
 * their click methods are connected through ButterKnife annotations.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.util.Constant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolicyFragment extends BaseFragment {
    private final static String MODULE_NAME = "PolicyFragment";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    @BindView(R.id.id_usage_layout_policy)
    TextView usageLayoutPolicy;
    @BindView(R.id.id_privacy_layout_policy)
    TextView privacyLayoutPolicy;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getResources needs the fragment attached to a context, which holds by onCreate.
        setTitle(getResources().getString(R.string.policy_layout_me));
        setFragmentId(R.layout.fragment_policy);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @OnClick(R.id.id_usage_layout_policy)
    public void onIdUsageLayoutPolicyClicked() {
        MainActivity mainActivity = ((MainActivity) getActivity());
        if (null != mainActivity) {
            mainActivity.hideNavigationBar();
        }
        // The locale is read at click time, so a language change picks the matching URL on the
        // next tap.
        BaseFragment fragment = new WebFragment(Constant.getUsageUrl(getResources().getConfiguration().locale));
        fragment.setTitle(usageLayoutPolicy.getText().toString());
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.startFragment(true);
    }

    @OnClick(R.id.id_privacy_layout_policy)
    public void onIdPrivacyLayoutPolicyClicked() {
        MainActivity mainActivity = ((MainActivity) getActivity());
        if (null != mainActivity) {
            mainActivity.hideNavigationBar();
        }
        BaseFragment fragment = new WebFragment(Constant.getPrivacyUrl(getResources().getConfiguration().locale));
        fragment.setTitle(privacyLayoutPolicy.getText().toString());
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.startFragment(true);
    }
}
