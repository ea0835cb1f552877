package com.tordedex.beecom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordedex.beecom.BeecomUtil.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home list fragment showing one row per device; the rows are placeholder items for now.
 */
public class BeecomFragment extends BaseFragment {

    private static final String LOG_TAG = Thread.currentThread().getStackTrace()[1].getClassName();

    //devices frament
    private BaseFragment devWholeFragment;

    private List<BeecomItem> beecomItemList;
    private BeecomRecyclerViewAdapter adapter;

    @Bind(R.id.id_recycler_view_beecom)
    RecyclerView recyclerViewBeecom;
    @Bind(R.id.id_fab_beecom)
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

        // Every row gets the current time as hours and minutes, e.g. "14:05".
        SimpleDateFormat time_formatter = new SimpleDateFormat("HH:mm");
        beecomItemList = new ArrayList<BeecomItem>();
        adapter = new BeecomRecyclerViewAdapter(beecomItemList);
        // Builds ten rows, "DeviceName 0" through "DeviceName 9", all with the same icon.
        for(int i=0;i<10;i++){
            Date date = new Date(System.currentTimeMillis());
            BeecomItem bi = new BeecomItem("DeviceName "+i,time_formatter.format(date),"SignalName "+i,R.mipmap.ic_log_tmp_white_48dp);
            beecomItemList.add(bi);
        }
        adapter.setMyItemClickListener(new BeecomRecyclerViewAdapter.MyItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Assumes the fragment is hosted by MainActivity; any other host makes this cast
                // throw.
                MainActivity main_activity = (MainActivity)getActivity();
                // Opens the device page on the back stack and hides the selector bar, whatever row
                // was tapped.
                new DeviceFragment().startFragment(true);
                main_activity.hideSelectorBar();
            }
        });
    }

    @Override
    public void startFragment(boolean addToBackStack) {
        FragmentManager fm = getMyFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.id_fragment_main,this);
        if(addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("BeecomFragment","onCreateView");
        View view = inflater.inflate(getFragmentId(), container, false);
        ButterKnife.bind(this, view);

        //here describe all the on click implemntation
        fabBeecom.setOnClickListener(new FloatingActionButton.OnClickListener(){
            @Override
            public void onClick(View v) {
                MainActivity main_activity = (MainActivity)getActivity();
                BeecomLogin beecomLogin = BeecomLogin.getInstance();
                // Logged out: only the login prompt dialog is created. Logged in: the add-device
                // page opens.
                if(!beecomLogin.isLogined()) {
                    BeecomDialog.createDialog(main_activity, null, BeecomDialog.NOTE_LOGIN_IN);
                }
                else {
                    //hide Beecom's display
                    DeviceAddFragment daFragment = new DeviceAddFragment();
                    daFragment.startFragment(true);
                    main_activity.hideSelectorBar();
                }
            }
        });

        // Uses the application context, not the activity, for the layout manager.
        LinearLayoutManager lm = new LinearLayoutManager(BeecomApplication.getContext());
        recyclerViewBeecom.setLayoutManager(lm);
        recyclerViewBeecom.setAdapter(adapter);

        return view;
    }

    @OnClick(R.id.id_fab_beecom)
    public void addDevice(FloatingActionButton fab){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("BeecomFragment","onDestroy");
    }
}
