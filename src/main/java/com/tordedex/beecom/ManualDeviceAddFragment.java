/*
 * Screen for adding a device by hand. It fills two spinners from a list of Wi-Fi scan results
 * passed in through setScanResultList. Its confirm button clears the back stack and returns the
 * activity to its main panel. setScanResultList has to be called before the view is created,
 * because onCreateView reads the list directly. startFragment shows the fragment in the main
 * container, optionally on the back stack.
 */
package com.tordedex.beecom;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import com.tordedex.beecom.baseclass.BaseFragment;

public class ManualDeviceAddFragment extends BaseFragment{
    // Used to bind widget.
    @BindView(R.id.id_select_near_wifi_spinner_manual_add_dev)
    Spinner wifiNearSpinner;
    @BindView(R.id.id_dev_ap_spinner_manual_add_dev)
    Spinner wifiDevApSpinner;
    @BindView(R.id.id_confirm_manual_add_device_btn)
    Button confirmManualAddDevButton;

    // Used to save near wifi.
    List<ScanResult> scanResultList;

    public void setScanResultList(List<ScanResult> scan_results){
        this.scanResultList = scan_results;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onClick(View view){
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState){
        View view = inflate.inflate(R.layout.fragment_manual_add_device, container, false);
        ButterKnife.bind(this, view);

        {
            ArrayList<String> list_wifi = new ArrayList<String>();
            ArrayList<String> list_dev_ap = new ArrayList<String>();
            // Both lists get the same SSIDs in scan order; only the trailing hint entry differs.
            for (int i = 0; i < scanResultList.size(); i++) {
                list_wifi.add(scanResultList.get(i).SSID);
                list_dev_ap.add(scanResultList.get(i).SSID);
            }
            // The hint goes last and is then selected, so the spinner starts on the hint. With
            // three scan results the list has four items and index 3 is selected; with none, the
            // hint alone sits at index 0.
            list_wifi.add(getResources().getString(R.string.select_wifi_hint));
            ArrayAdapter<String> adapter_wifi = new ArrayAdapter<String>(getContext(),
                    R.layout.item_wifi_spinner_drop_down, R.id.id_wifi_text_view_spinner, list_wifi);
            // Item rows and drop-down rows use different layouts, with the text placed in
            // id_wifi_text_view_spinner.
            adapter_wifi.setDropDownViewResource(R.layout.item_wifi_spinner);
            wifiNearSpinner.setAdapter(adapter_wifi);
            wifiNearSpinner.setSelection(list_wifi.size() - 1, true);

            list_dev_ap.add(getResources().getString(R.string.select_dev_ap_hint));
            ArrayAdapter<String> adapter_dev_ap = new ArrayAdapter<String>(getContext(),
                    R.layout.item_wifi_spinner_drop_down, R.id.id_wifi_text_view_spinner, list_dev_ap);
            adapter_dev_ap.setDropDownViewResource(R.layout.item_wifi_spinner);
            wifiDevApSpinner.setAdapter(adapter_dev_ap);
            wifiDevApSpinner.setSelection(list_dev_ap.size() - 1, true);

            confirmManualAddDevButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Clear back stack.
                    for(int i = 0; i < getMyFragmentManager().getBackStackEntryCount(); i++){
                        // Pop out all item from back stack.
                        getMyFragmentManager().popBackStack();
                    }
                    MainActivity main_activity = (MainActivity)getActivity();
                    main_activity.mainPanelRestore();
                }
            });
        }

        return view;
    }

    @Override
    public void startFragment(boolean push_back_stack){
        FragmentManager fm = getMyFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out whatever fragment is in id_fragment_main; adding the transaction to
        // the back stack lets Back bring the previous one back.
        transaction.replace(R.id.id_fragment_main, this);
        if(push_back_stack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
