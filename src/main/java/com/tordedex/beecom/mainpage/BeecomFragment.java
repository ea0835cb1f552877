package com.tordedex.beecom.mainpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.DeviceTable;
import com.tordedex.beecom.db.SignalValueTableEnum;
import com.tordedex.beecom.db.SignalValueTableString;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.dialog.BeecomDialog;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BcObserver;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketPUSH;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home list fragment showing one row per device of the logged-in account; the rows are read again
 * whenever the server pushes the device list or values.
 */
public class BeecomFragment extends BaseFragment implements BcObserver {

    private static final String LOG_TAG = Thread.currentThread().getStackTrace()[1].getClassName();

    //devices frament
    private BaseFragment devWholeFragment;

    private List<BeecomItem> beecomItemList;
    // the device of each row, same positions as beecomItemList
    private List<DeviceTable> deviceTableList;
    private BeecomRecyclerViewAdapter adapter;
    private int observerHandlerId;

    @BindView(R.id.id_recycler_view_beecom)
    RecyclerView recyclerViewBeecom;
    @BindView(R.id.id_fab_beecom)
    FloatingActionButton fabBeecom;

    //constructor
    public BeecomFragment(){
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and layout id must be set here, before onCreateView reads getFragmentId().
        setTitle(getResources().getString(R.string.layout_name_beecom));
        setFragmentId(R.layout.fragment_beecom);

        LogUtil.d("BeecomFragment","onCreate");
        observerHandlerId = BeecomServerMng.getInstance().bcAttach(this);

        beecomItemList = new ArrayList<BeecomItem>();
        deviceTableList = new ArrayList<DeviceTable>();
        adapter = new BeecomRecyclerViewAdapter(beecomItemList);
        adapter.setMyItemClickListener(new BeecomRecyclerViewAdapter.MyItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                MainActivity main_activity = (MainActivity)getActivity();
                // Position is NO_POSITION (-1) while the rows are being replaced.
                if (null == main_activity || position < 0) {
                    return;
                }
                // Opens the tapped device's page on the back stack and hides the navigation bar.
                DeviceFragment deviceFragment = new DeviceFragment();
                deviceFragment.setPara(deviceTableList.get(position));
                deviceFragment.setTitle(beecomItemList.get(position).getTextTitle());
                deviceFragment.setMyFragManager(getMyFragmentManager());
                deviceFragment.startFragment(true);
                main_activity.hideNavigationBar();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("BeecomFragment","onCreateView");
        View view = super.onCreateView(inflater, container, savedInstanceState);

        loadDeviceItems();

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerViewBeecom.setLayoutManager(lm);
        recyclerViewBeecom.setAdapter(adapter);

        return view;
    }

    /**
     * One row per device of the logged-in account, read again with each view (refreshMainPanel
     * recreates it after log-in and log-out) and with each PUSH.
     */
    private void loadDeviceItems() {
        beecomItemList.clear();
        deviceTableList.clear();
        TableRecordInterface userTable = BeecomLogin.getInstance().getUserTable();
        if (!BeecomLogin.getInstance().isUnlogin() && null != userTable) {
            // The row time is the hour and minute the device was added, e.g. "14:05".
            SimpleDateFormat time_formatter = new SimpleDateFormat("HH:mm");
            // A copy of the cached list: the network thread adds the devices of a log-in to it meanwhile.
            for (DeviceTable deviceTable : new ArrayList<DeviceTable>(BeecomDataBase.getInstance().getTableRecordList(DeviceTable.class))) {
                if (deviceTable.getUserId() != userTable.getId()) {
                    continue;
                }
                long deviceId = deviceTable.getDeviceId();
                // The user's remark names the device, else its device-name signal, else its id.
                String name = deviceTable.getRemark();
                if (null == name || name.isEmpty()) {
                    name = SignalValueTableString.getLatestValue(deviceId, BPPacket.SIGNAL_ID_DEVICE_NAME);
                }
                if (null == name || name.isEmpty()) {
                    name = String.valueOf(deviceId);
                }
                BeecomItem bi = new BeecomItem(name, time_formatter.format(new Date(deviceTable.getcTime())),
                        deviceTable.getSerialNumber(), R.drawable.beeinfor_image_equipment);
                // No communication-state value yet: still connecting.
                Integer state = SignalValueTableEnum.getLatestValue(deviceId, BPPacket.SIGNAL_ID_COMMUNICATION_STATE);
                bi.setCommunicationState(null == state ? BeecomRecyclerViewAdapter.CommunicationState.CONNECTING
                        : state.equals(BPPacket.SIGNAL_VALUE_COMMUNICATION_STATE_DISCONNECTED) ? BeecomRecyclerViewAdapter.CommunicationState.DISCONNECTED
                        : BeecomRecyclerViewAdapter.CommunicationState.CONNECTED);
                beecomItemList.add(bi);
                deviceTableList.add(deviceTable);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.id_fab_beecom)
    public void addDevice(){
        MainActivity main_activity = (MainActivity)getActivity();
        BeecomLogin beecomLogin = BeecomLogin.getInstance();
        // Logged out: the login prompt dialog is shown. Logged in: the add-device page opens.
        if(beecomLogin.isUnlogin()) {
            BeecomDialog.createDialog(main_activity, null, BeecomDialog.BcDialogType.NOTE_LOGIN_IN);
        }
        else {
            //hide Beecom's display
            DeviceAddFragment daFragment = new DeviceAddFragment();
            daFragment.setMyFragManager(getMyFragmentManager());
            daFragment.startFragment(true);
            main_activity.hideNavigationBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("BeecomFragment","onDestroy");
        BeecomServerMng.getInstance().bcDetach(observerHandlerId);
    }

    @Override
    public void bcObserverUpdate(Object message) {
        // Runs on the service thread: the rows are read again on the main thread while the view exists.
        if (message instanceof BPPacketPUSH) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (null != recyclerViewBeecom) {
                        loadDeviceItems();
                    }
                }
            });
        }
    }

    @Override
    public String getBcObserverName() {
        return "BeecomFragment";
    }

    @Override
    public boolean isObserveOnce() {
        return false;
    }
}
