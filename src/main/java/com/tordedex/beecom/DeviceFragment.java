/*
 * Device page that shows two lists of signals, one for writable values and one for read-only
 * values. onCreate sets the title and layout, creates both item lists and their adapters, and
 * fills the lists with fixed sample items. onCreateView inflates the layout, binds the two
 * RecyclerViews and gives each a vertical layout manager and its matching adapter. startFragment
 * places the fragment in the main container. Because the lists and adapters are made in onCreate,
 * a recreated view reuses the same adapters and items.
 */
package com.tordedex.beecom;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.application.BeecomApplication;
import com.tordedex.beecom.baseclass.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends BaseFragment {

    /**
     * Element 1 of the stack trace is this static initializer's frame, which gives this class's
     * full name as the tag.
     */
    private static final String LOG_TAG = Thread.currentThread().getStackTrace()[1].getClassName();
    @BindView(R.id.id_device_signal_rw_recycler_view) RecyclerView deviceSignalRwRecyclerView;
    @BindView(R.id.id_device_signal_ro_recycler_view) RecyclerView deviceSignalRoRecyclerView;
    private List<SignalItem> signalRwItemList;
    private List<SignalItem> signalRoItemList;
    private SignalRecyclerViewAdapter adapterRw;
    private SignalRecyclerViewAdapter adapterRo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设备");
        setFragmentId(R.layout.fragment_device);
        LogUtil.d(LOG_TAG, "onCreate");
        signalRwItemList = new ArrayList<>();
        signalRoItemList = new ArrayList<>();
        // Each adapter is handed the same list object that is filled just below.
        adapterRw = new SignalRecyclerViewAdapter(signalRwItemList);
        adapterRo = new SignalRecyclerViewAdapter(signalRoItemList);
        signalRwItemList.add(new SignalItem(SignalItem.VAL_TYPE_SWITCH_COMPAT, "switchCompat", true));
        signalRwItemList.add(new SignalItem(SignalItem.VAL_TYPE_SWITCH_COMPAT, "switchCompat", false));
        signalRwItemList.add(new SignalItem(SignalItem.VAL_TYPE_INT32, "INT32", 32));
        signalRwItemList.add(new SignalItem(SignalItem.VAL_TYPE_UINT16, "UINT16", 16));
        // In these samples the value's Java type follows the declared type: Boolean for switches,
        // Integer for the integer and enum types, Float for FLOAT.
        signalRwItemList.add(new SignalItem(SignalItem.VAL_TYPE_FLOAT, "FLOAT", new Float(12.34)));
        signalRwItemList.add(new SignalItem(SignalItem.VAL_TYPE_ENUM, "ENUM", 1));
        signalRoItemList.add(new SignalItem(SignalItem.VAL_TYPE_STRING, "textView", "textView"));
        signalRoItemList.add(new SignalItem(SignalItem.VAL_TYPE_STRING, "textView 2", "textView 2"));
    }

    @Override
    public void startFragment(boolean push_back_stack) {
        FragmentManager fm = getMyFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.id_fragment_main, this); // 将会执行参数Fragment里的onCreateView方法加载Fragment界面
        if (push_back_stack) {
            // The back stack entry lets Back undo this replace and show the previous fragment
            // again.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "onCreateView");
        // getFragmentId returns the layout set in onCreate, so onCreate must have run first.
        View view = inflater.inflate(getFragmentId(), container, false);
        ButterKnife.bind(this, view);
        // Each RecyclerView gets its own layout manager, since one manager cannot be attached to
        // two views.
        LinearLayoutManager lm_rw = new LinearLayoutManager(BeecomApplication.getAppContext());
        deviceSignalRwRecyclerView.setLayoutManager(lm_rw);
        deviceSignalRwRecyclerView.setAdapter(adapterRw);
        LinearLayoutManager lm_ro = new LinearLayoutManager(BeecomApplication.getAppContext());
        deviceSignalRoRecyclerView.setLayoutManager(lm_ro);
        deviceSignalRoRecyclerView.setAdapter(adapterRo);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(LOG_TAG, "onDestroy");
    }
}
