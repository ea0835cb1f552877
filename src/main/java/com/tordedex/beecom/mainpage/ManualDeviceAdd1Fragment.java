/*
 * Shows the name of the Wi-Fi network the phone is on, as the first step of adding a device by
 * hand, and lets the user open the system Wi-Fi settings or move on to the second step. A
 * WifiReceiver registered on the host activity in onCreate calls onWifiStateReceived on
 * connectivity changes, which refreshes the shown SSID; onDestroy unregisters it. The WifiManager
 * fetched in onCreate is shared by onCreateView and that callback.
 */
package com.tordedex.beecom.mainpage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.dialog.BeecomDialog;
import com.tordedex.beecom.receiver.WifiReceiver;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.util.WifiUtil;
import com.tordedex.custom.MarqueTextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements WifiReceiver.Response so the receiver built in onCreate can hand its broadcasts back
 * to this fragment.
 */
public class ManualDeviceAdd1Fragment extends BaseFragment implements WifiReceiver.Response {
    private static final String MODULE_NAME = "ManualDeviceAdd1Fragment";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    @BindView(R.id.current_device)
    MarqueTextView currentDevice;
    /**
     * Taken from the application context in onCreate; it stays null if the context or activity was
     * missing then.
     */
    private WifiManager wifiManager;
    private WifiReceiver wifiReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.add_device));
        setFragmentId(R.layout.fragment_manual_add_device1);
        Context context = getContext();
        FragmentActivity activity = getActivity();
        // Registration needs both an activity to register on and a context to reach the Wi-Fi
        // service, so it is skipped if either is absent.
        if (null != context && null != activity) {
            wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            wifiReceiver = new WifiReceiver();
            wifiReceiver.setResponse(this);
            IntentFilter intentFilter = new IntentFilter();
            // Only connectivity changes are listened for; onWifiStateReceived checks the action
            // again before acting.
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(wifiReceiver, intentFilter);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The SSID is read once when the view is built; later network changes reach the label
        // through onWifiStateReceived.
        String ssid = WifiUtil.getSSID(wifiManager);
        currentDevice.setText(ssid);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // the next line turns it back on.
        currentDevice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        currentDevice.getPaint().setAntiAlias(true);

        // The dialog only informs the user; the view is still returned and the screen works as
        // usual.
        if (!wifiManager.isWifiEnabled()) {
            BeecomDialog.createDialog((MainActivity) getActivity(),
                    getResources().getString(R.string.note),
                    getResources().getString(R.string.please_open_wifi));
        }
        return view;
    }

    @Override
    public void startFragment(boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getMyFragmentManager().beginTransaction();
        // Replace removes whatever fragment currently fills id_fragment_main.
        fragmentTransaction.replace(R.id.id_fragment_main, this);
        if (addToBackStack) {
            // An unnamed back stack entry, so pressing Back undoes this replace.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = getActivity();
        if (null != activity) {
            // Balances the registerReceiver call in onCreate; both use the host activity.
            activity.unregisterReceiver(wifiReceiver);
        }
    }

    @OnClick(R.id.change_beecom_device)
    public void onChangeBeecomDeviceClicked() {
        // A network chosen there appears here only when a connectivity broadcast reaches
        // onWifiStateReceived.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked() {
        ManualDeviceAdd2Fragment fragment = new ManualDeviceAdd2Fragment();
        // Hands over this fragment's manager, and true asks for a back stack entry so Back returns
        // to this step.
        fragment.setMyFragManager(getMyFragmentManager());
        fragment.startFragment(true);
    }

    @Override
    public void onWifiStateReceived(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo gives null with no active network; that case and non-Wi-Fi
                // networks leave the label on its last SSID.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (null != activity) {
                        // The text update is posted through the activity's UI handler rather than
                        // done inline in the broadcast callback.
                        activity.getUiUpdateHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                String ssid = WifiUtil.getSSID(wifiManager);
                                currentDevice.setText(ssid);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including the cast to MainActivity, is logged and swallowed so a
            // broadcast never throws out of the receiver.
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
    }
}
