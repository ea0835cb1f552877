/*
 * First quick-add screen: it reads the device's last Wi-Fi scan results, lists their SSIDs in a
 * spinner ending with a hint entry, and on confirm clears the back stack and restores the main
 * panel. onCreate fills scanResultList from WifiManager, replacing anything given earlier through
 * setScanResultList. onCreateView then builds the spinner from that list.
 */
package com.tordedex.beecom.mainpage;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a nearby Wi-Fi network from the last scan and confirm.
 */
public class EasyDeviceAdd1Fragment extends BaseFragment {

    @BindView(R.id.id_confirm_easy_add_device_btn) Button confirmEasyAddDevButton;
    @BindView(R.id.id_select_near_wifi_spinner) Spinner wifiNearSpinner;
    List<ScanResult> scanResultList;

    /**
     * A list set here before onCreate is overwritten there by the scan results.
     */
    public void setScanResultList(List<ScanResult> list) {
        this.scanResultList = list;
    }

    public EasyDeviceAdd1Fragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentId(R.layout.fragment_easy_add_device);
        // No caller hands a scan list in, so the fragment reads the last scan itself.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getScanResults returns the results of the most recent scan and does not start a new one.
        scanResultList = wifiManager.getScanResults();
    }

   public void onClick(View view) {
       super.onClick(view);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle("快速添加");
        ArrayList<String> list = new ArrayList<>();
        // An empty list leaves only the hint entry.
        for (int i = 0; i < scanResultList.size(); i++) {
            list.add(scanResultList.get(i).SSID);
        }
        // For example, three scanned networks give four entries, with the hint at index 3.
        list.add(getResources().getString(R.string.select_wifi_hint));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.item_wifi_spinner_drop_down, R.id.id_wifi_text_view_spinner, list);
        // The closed spinner and its drop-down use different item layouts.
        adapter.setDropDownViewResource(R.layout.item_wifi_spinner);
        wifiNearSpinner.setAdapter(adapter);
        // The hint entry is last and shown as the initial selection
        wifiNearSpinner.setSelection(list.size() - 1, true);

        confirmEasyAddDevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStack is asynchronous, so the count read on each pass stays the same and
                // one pop is queued per back stack entry.
                for (int i = 0; i < getMyFragmentManager().getBackStackEntryCount(); i++) {
                    getMyFragmentManager().popBackStack();
                }
                MainActivity main_activity = (MainActivity)getActivity();
                // The main panel is restored after the pops have been queued.
                main_activity.mainPanelRestore();
            }
        });
        return view;
    }

    @Override
    public void startFragment(boolean push_back_stack) {
        FragmentManager fm = getMyFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.id_fragment_main, this);
        if (push_back_stack) {
            // With the flag set, Back returns to the screen that was replaced.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
