/*
 * Fragment for adding a device that offers two routes, easy and manual. onCreate sets its title
 * and layout id through the base class. Each button click creates the first fragment of the chosen
 * route, gives it this fragment's manager, and starts it.
 */
package com.tordedex.beecom.mainpage;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.util.LogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceAddFragment extends BaseFragment {
    private static final String MODULE_NAME = "DeviceAddFragment";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);


    public DeviceAddFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logger(logger, Log.VERBOSE, "onCreate");
        setTitle(getResources().getString(R.string.add_device));
        setFragmentId(R.layout.fragment_add_device);
    }

    @OnClick(R.id.id_easy_add_button)
    public void onIdEasyAddButtonClicked() {
        EasyDeviceAdd1Fragment fragment = new EasyDeviceAdd1Fragment();
        // The manager is set before startFragment, so the new fragment is started under the same
        // manager as this one.
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.startFragment(true);
    }

    @OnClick(R.id.id_manual_add_button)
    public void onIdManualAddButtonClicked() {
        ManualDeviceAdd1Fragment fragment = new ManualDeviceAdd1Fragment();
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.startFragment(true);
    }

}
