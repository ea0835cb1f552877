/*
 * Lists nearby Wi-Fi networks, strongest first and without the one the phone is joined to. A tap
 * sends the chosen SSID, its password (empty for open networks) and the account id to the host at
 * the current DHCP gateway through BPSpecSet. Scan results arrive through a WifiReceiver
 * registered in onCreate. onWifiStateReceived rebuilds the rows and posts the adapter refresh to
 * MainActivity's UI handler. One progress dialog and one shared timer field serve both refresh and
 * connect: the ack handler, the scan broadcast or the 10-second timer task closes the dialog and
 * cancels and clears the timer. A successful ack pops the whole back stack and refreshes the main
 * panel; a denied location permission pops this fragment and restores the main panel.
 */
package com.tordedex.beecom.mainpage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.adapter.TitleSubtitleLogoAdapter;
import com.tordedex.beecom.adapter.TitleSubtitleLogoItem;
import com.tordedex.beecom.application.BeecomApplication;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.receiver.WifiReceiver;
import com.tordedex.beecom.util.BPSpecSet;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.util.ToastUtil;
import com.tordedex.beecom.util.WifiUtil;
import com.tordedex.bplib.BPPacketSPECACK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManualDeviceAdd2Fragment extends BaseFragment implements AdapterView.OnItemClickListener, WifiReceiver.Response {
    private final static String MODULE_NAME = "ManualDeviceAdd2Fragment";

    /**
     * Number of bars passed to calculateSignalLevel, which then returns 0 to 3, the same four keys
     * as level2WifiSignalLogo.
     */
    private static final int WIFI_SIGNAL_LEVEL_NUM = 4;
    /**
     * Maps a bar level to its drawable; a row whose level has no entry is dropped when the list is
     * built.
     */
    private static final Map<Integer, Integer> level2WifiSignalLogo = new HashMap<>();

    static
    {
        level2WifiSignalLogo.put(0, R.drawable.ic_wifi_signal_too_weak);
        level2WifiSignalLogo.put(1, R.drawable.ic_wifi_signal_weak);
        level2WifiSignalLogo.put(2, R.drawable.ic_wifi_signal_normal);
        level2WifiSignalLogo.put(3, R.drawable.ic_wifi_signal_strong);
    }

    /**
     * Set by ManualDeviceAdd2Fragment_ViewBinding in onCreateView and set to null again by its
     * unbind.
     */
    @BindView(R.id.router_list)
    ListView routerList;

    /**
     * Raw scan results after sortByLevel, replaced on every scan broadcast; row positions do not
     * index this list, because blank SSIDs are skipped.
     */
    private List<ScanResult> scanResultList;
    /**
     * Backing list of scanResultListViewAdapter; onItemClick reads the tapped row from the
     * adapter, which is backed by this list.
     */
    private List<TitleSubtitleLogoItem> scanResultListViewList;
    private TitleSubtitleLogoAdapter scanResultListViewAdapter;
    private WifiManager wifiManager;

    private WifiReceiver wifiReceiver;

    /**
     * Milliseconds before the timer task gives up waiting for a scan or ack (10 s).
     */
    private static final int PROGRESS_DIALOG_TIMEOUT = 10000;
    private ProgressDialog waitProgressDialog;
    /**
     * Shared by the refresh and the connect paths; each start overwrites it, and each completion
     * path cancels it and sets it to null.
     */
    private Timer progressDialogTimer;
    private TimerTask progressDialogTimerTask;

    /**
     * Built once in onCreate and handed to every BPSpecSet, so every connect ack comes back here.
     */
    private BPSpecSet.ResponseHandler responseHandler = null;

    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        Context context = getContext();
        // When not attached, this returns before any field is set, leaving the lists, manager,
        // receiver and dialog null.
        if ((activity == null) || (context == null))
            return;

        setTitle(getString(R.string.select_wifi_router));

        scanResultList = new ArrayList<>();
        scanResultListViewList = new ArrayList<>();
        scanResultListViewAdapter = new TitleSubtitleLogoAdapter(context, R.layout.title_subtitle_logo_item, scanResultListViewList);

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // From Android M, location is a runtime permission and it is needed to read scan results;
        // the answer comes to onRequestPermissionsResult, which reloads the list on a grant.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
            (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
        {
            // Must equal the code checked in onRequestPermissionsResult.
            final int LOCATION_PERMISSION_REQUEST_CODE = 65281;

            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
        else
        {
            scanResultList = wifiManager.getScanResults();
            sortByLevel(scanResultList);
        }

        scanResultList = wifiManager.getScanResults();
        sortByLevel(scanResultList);

        // The receiver hands each SCAN_RESULTS_AVAILABLE broadcast to onWifiStateReceived through
        // the Response interface.
        wifiReceiver = new WifiReceiver();
        wifiReceiver.setResponse(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // Unregistered in onDestroy, so a view recreated from the back stack still gets the scan
        // results.
        activity.registerReceiver(wifiReceiver, intentFilter);

        waitProgressDialog = new ProgressDialog(activity);
        waitProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so only the ack handler, the scan callback or a timer task closes it.
        waitProgressDialog.setCancelable(false);
        waitProgressDialog.setTitle(this.getResources().getString(R.string.note));

        progressDialogTimer = null;
        progressDialogTimerTask = null;

        /* response handler */
        responseHandler = new BPSpecSet.ResponseHandler() {
            @Override
            public void onResponse(BPPacketSPECACK bpPacket)
            {
                FragmentActivity activity = ManualDeviceAdd2Fragment.this.getActivity();

                if (activity == null)
                    return;

                ((MainActivity)activity).getUiUpdateHandler().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ManualDeviceAdd2Fragment.this.waitProgressDialog.dismiss();

                                    if (progressDialogTimer != null) {
                                        progressDialogTimer.cancel();
                                        progressDialogTimer = null;
                                    }

                                    // A non-zero return code shows the failure toast. Zero pops
                                    // every back-stack entry to reach the main page, then
                                    // refreshes its panel.
                                    if (bpPacket.getVrbHead().getRetCode() != 0)
                                    {
                                        ToastUtil.showToast(BeecomApplication.getAppContext(),
                                                ManualDeviceAdd2Fragment.this.getResources().getString(R.string.connect_failed));
                                    }
                                    else
                                    {
                                        /* show ok */
                                        ToastUtil.showToast(BeecomApplication.getAppContext(),
                                                ManualDeviceAdd2Fragment.this.getResources().getString(R.string.connect_ok));

                                        /* return to main page */
                                        popAllBackStack(getMyFragmentManager());
                                        // Read again after the pop, because the fragment may
                                        // already be detached by then.
                                        MainActivity mainActivity = (MainActivity)ManualDeviceAdd2Fragment.this.getActivity();
                                        if (mainActivity != null) {
                                            mainActivity.refreshMainPanel();
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Covers, for example, getResources on a fragment that has
                                    // been detached by the time the runnable runs.
                                    LogUtil.logger(logger, Log.WARN, e);
                                }

                            }
                        }
                );
            }
        };
    
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_manual_add_device2, container, false);
        // Binds routerList and the refresh click; setUnbinder keeps the Unbinder returned by bind.
        setUnbinder(ButterKnife.bind(ManualDeviceAdd2Fragment.this, view));

        routerList.setOnItemClickListener(ManualDeviceAdd2Fragment.this);

        routerList.setAdapter(scanResultListViewAdapter);
        // The rows are rebuilt from scanResultList each time the view is created, for example when
        // the fragment comes back from the back stack.
        scanResultListViewList.clear();
        for (int i = 0; i < scanResultList.size(); i++)
        {
            ScanResult scanResult = scanResultList.get(i);
            // calculateSignalLevel with 4 levels maps -55 dBm or stronger to 3, -100 or weaker to
            // 0, and -70 to 30*3/45 = 2.
            int level = WifiManager.calculateSignalLevel(scanResult.level, WIFI_SIGNAL_LEVEL_NUM);
            String title = scanResult.SSID;

            // Networks with a blank SSID get no row.
            if (title.trim().isEmpty()) {
                continue;
            }

            if (!level2WifiSignalLogo.containsKey(level))
                continue;

            // The subtitle is the localized cipher or open label. The enum type set on the next
            // line decides what a tap does.
            TitleSubtitleLogoItem item = new TitleSubtitleLogoItem(title, getCipherType(getContext(), scanResult), level2WifiSignalLogo.get(level));
            item.setWifiCipherType(getCipherType(scanResult));
            scanResultListViewList.add(item);
        }
        scanResultListViewAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void startFragment(boolean isAddToBackStack) {
        FragmentTransaction fragmentTransaction = getMyFragmentManager().beginTransaction();
        // Replaces whatever is in the main container; with the back stack entry added, Back
        // returns to the previous fragment.
        fragmentTransaction.replace(R.id.id_fragment_main, this);
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        FragmentActivity activity = getActivity();

        // Pairs with the registration in onCreate; it is skipped when the fragment is already
        // detached.
        if (activity != null)
            activity.unregisterReceiver(wifiReceiver);
    }

    /**
     * Shows the refreshing dialog with a 10-second limit, then starts a scan; onWifiStateReceived
     * closes the dialog as soon as results arrive.
     */
    @OnClick(R.id.refresh_button)
    public void onRefreshButtonClicked() {
        this.waitProgressDialog.setMessage(
                ManualDeviceAdd2Fragment.this.getResources().getString(R.string.refreshing));
        this.waitProgressDialog.show();
        /* start timer */
        progressDialogTimer = new Timer();
        progressDialogTimerTask = new TimerTask() {
            @Override
            public void run() {
                FragmentActivity activity = ManualDeviceAdd2Fragment.this.getActivity();

                if (activity != null) {
                    ((MainActivity)activity).getUiUpdateHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ManualDeviceAdd2Fragment.this.waitProgressDialog.dismiss();
                                    // The fired timer is cancelled too, so its thread ends.
                                    if (progressDialogTimer != null) {
                                        progressDialogTimer.cancel();
                                        progressDialogTimer = null;
                                    }
                                }
                            }
                    );
                }
            }
        };
        // Runs once; on a timeout the dialog is only closed, with no toast, and the current rows
        // stay.
        progressDialogTimer.schedule(progressDialogTimerTask, PROGRESS_DIALOG_TIMEOUT);

        /* scan wifi list */
        scanWifi();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes the adapter's rows, which is scanResultListViewList.
            TitleSubtitleLogoItem item = scanResultListViewAdapter.getItem(position);

            if (item == null) {
                return;
            }

            // Networks with blank capabilities get INVALID and ignore taps.
            if (item.getWifiCipherType() == WifiUtil.WifiCipherType.WIFICIPHER_INVALID) {
                return;
            }

            Context context = getContext();

            // An open network connects at once with an empty password, without asking for one.
            if (item.getWifiCipherType() == WifiUtil.WifiCipherType.WIFICIPHER_NOPASS) {
                String ssid = item.getTitle();

                /* connect device with no password */
                String deviceIP = WifiUtil.inet_ntoa(wifiManager.getDhcpInfo().gateway);
                BPSpecSet bpSpecSet = new BPSpecSet();
                bpSpecSet.setHost(deviceIP);
                bpSpecSet.setSsid(ssid);
                bpSpecSet.setSsidPassoword("");
                bpSpecSet.setAdminUser(BeecomLogin.getInstance().getAccountId());
                bpSpecSet.setResponseHandler(responseHandler);
                // The ack arrives later in responseHandler, which closes the dialog and cancels
                // this path's timer.
                bpSpecSet.connect();

                /* show dialog */
                this.waitProgressDialog.setMessage(
                        ManualDeviceAdd2Fragment.this.getResources().getString(R.string.connecting));
                this.waitProgressDialog.show();
                /* start timer */
                progressDialogTimer = new Timer();
                progressDialogTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        FragmentActivity activity = ManualDeviceAdd2Fragment.this.getActivity();

                        if (activity != null) {
                            ((MainActivity)activity).getUiUpdateHandler().post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(BeecomApplication.getAppContext(),
                                                    ManualDeviceAdd2Fragment.this.getResources().getString(R.string.connect_failed));
                                            ManualDeviceAdd2Fragment.this.waitProgressDialog.dismiss();
                                            if (progressDialogTimer != null) {
                                                progressDialogTimer.cancel();
                                                progressDialogTimer = null;
                                            }
                                        }
                                    }
                            );
                        }
                    }
                };
                progressDialogTimer.schedule(progressDialogTimerTask, PROGRESS_DIALOG_TIMEOUT);
            }
            else
            {
                // The password path needs a Context for its views, so it stops here when the
                // fragment is detached.
                if (context == null)
                    return;

                EditText et = new EditText(context);
                // The visible-password variation keeps the typed characters readable.
                et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(this.getResources().getString(R.string.note))
                    .setMessage(R.string.note_please_input_password)
                    .setView(et)
                    .setPositiveButton(this.getResources().getString(R.string.confirm), null)
                    .setNegativeButton(this.getResources().getString(R.string.cancel), null);
                dialog.create();

                AlertDialog alertDialog = dialog.create();
                // getButton returns the dialog's button only after show(), so the listener is
                // replaced after this call.
                alertDialog.show();
                //重新设置 按钮的点击事件  .setPositiveButton 设置input 为空时 仍然能关闭dialog 故此使用这种方式做
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String password = et.getText().toString();
                        // An empty password shows a toast and leaves the dialog open so the user
                        // can retry.
                        if (password.isEmpty()) {
                            ToastUtil.showToast(BeecomApplication.getAppContext(),
                                                ManualDeviceAdd2Fragment.this.getResources().getString(R.string.invalid_password));
                        } else {
                            // The dialog is closed before connecting; the rest mirrors the
                            // open-network path, but with the typed password.
                            alertDialog.dismiss();
                            /* connect device with the password */
                            String ssid = item.getTitle();

                            String deviceIP = WifiUtil.inet_ntoa(wifiManager.getDhcpInfo().gateway);
                            BPSpecSet bpSpecSet = new BPSpecSet();
                            bpSpecSet.setHost(deviceIP);
                            bpSpecSet.setSsid(ssid);
                            bpSpecSet.setSsidPassoword(password);
                            bpSpecSet.setAdminUser(BeecomLogin.getInstance().getAccountId());
                            bpSpecSet.setResponseHandler(responseHandler);
                            bpSpecSet.connect();

                            /* show dialog */
                            ManualDeviceAdd2Fragment.this.waitProgressDialog.setMessage(
                                    ManualDeviceAdd2Fragment.this.getResources().getString(R.string.connecting));
                            ManualDeviceAdd2Fragment.this.waitProgressDialog.show();
                            /* start timer */
                            progressDialogTimer = new Timer();
                            progressDialogTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    FragmentActivity activity = ManualDeviceAdd2Fragment.this.getActivity();

                                    if (activity != null) {
                                        ((MainActivity)activity).getUiUpdateHandler().post(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtil.showToast(BeecomApplication.getAppContext(),
                                                                ManualDeviceAdd2Fragment.this.getResources().getString(R.string.connect_failed));
                                                        ManualDeviceAdd2Fragment.this.waitProgressDialog.dismiss();
                                                        if (progressDialogTimer != null) {
                                                            progressDialogTimer.cancel();
                                                            progressDialogTimer = null;
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }
                            };
                            progressDialogTimer.schedule(progressDialogTimerTask, PROGRESS_DIALOG_TIMEOUT);
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            LogUtil.logger(logger, Log.WARN, e);
        }

    }

    /**
     * Works on the list in place. It removes the first entry whose SSID, wrapped in quotes, equals
     * WifiInfo.getSSID(), which quotes UTF-8 names: joined to Home, getSSID gives "Home" in
     * quotes. Other entries with the same SSID stay. It then sorts by level, strongest first.
     */
    private void sortByLevel(List<ScanResult> list)
    {
        /* hide the connected SSID */
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            for (int i = 0; i < list.size(); i++) {
                String currSsid = "\"" + list.get(i).SSID + "\"";
                if (currSsid.equals(ssid)) {
                    list.remove(i);
                    break;
                }
            }
        }

        Collections.sort(list, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                // Levels are negative dBm, so the difference cannot overflow. For -40 against -70:
                // -70 - (-40) = -30, so -40 comes first.
                return o2.level - o1.level;
            }
        } );
    }

    /**
     * Builds the row subtitle: the cipher label for any WPA or WEP flag, the open label otherwise,
     * and "" when capabilities are null or blank.
     */
    public String getCipherType(Context context, ScanResult scanResult)
    {
        String cipherType = scanResult.capabilities;
        if ((cipherType == null) || (cipherType.trim().isEmpty()))
            return "";

        if (cipherType.contains("WPA") || cipherType.contains("wpa"))
            return context.getString(R.string.cipher);
        else if (cipherType.contains("WEP") || cipherType.contains("wep"))
            return context.getString(R.string.cipher);
        else
            return context.getString(R.string.open);
    }

    /**
     * Chooses the cipher type from the capabilities flags. WPA2 is checked before WPA because
     * "WPA2" also contains "WPA". Plain WPA and WEP both give WIFICIPHER_WEP, any other non-blank
     * flags give NOPASS, and blank or null give INVALID.
     */
    public WifiUtil.WifiCipherType getCipherType(ScanResult scanResult)
    {
        WifiUtil.WifiCipherType wifiCipherType = WifiUtil.WifiCipherType.WIFICIPHER_INVALID;
        String cipherType = scanResult.capabilities;
        if ((cipherType == null) || (cipherType.trim().isEmpty()))
            return wifiCipherType;

        if (cipherType.contains("WPA2") || cipherType.contains("wpa2"))
            wifiCipherType = WifiUtil.WifiCipherType.WIFICIPHER_WPA2;
        else if (cipherType.contains("WPA") || cipherType.contains("wpa"))
            wifiCipherType = WifiUtil.WifiCipherType.WIFICIPHER_WEP;
        else if (cipherType.contains("WEP") || cipherType.contains("wep"))
            wifiCipherType = WifiUtil.WifiCipherType.WIFICIPHER_WEP;
        else
            wifiCipherType = WifiUtil.WifiCipherType.WIFICIPHER_NOPASS;

        return wifiCipherType;
    }


    /**
     * Until the scan broadcast reaches onWifiStateReceived, the list shows no rows.
     */
    private void scanWifi()
    {
        // The list is cleared now, and the adapter is told at once; the results fill it again.
        scanResultListViewList.clear();
        scanResultListViewAdapter.notifyDataSetChanged();
        // The return value is not checked; results come only through the broadcast.
        wifiManager.startScan();
    }

    /**
     * Rebuilds the rows on the receiver's thread, then posts the adapter refresh and the dialog
     * and timer cleanup to the UI handler. onRequestPermissionsResult also calls it directly with
     * a new SCAN_RESULTS_AVAILABLE intent.
     */
    @Override
    public void onWifiStateReceived(Context context, Intent intent) {

        try {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                scanResultList = wifiManager.getScanResults();
                sortByLevel(scanResultList);

                // The same filtering as in onCreateView, so both paths produce the same rows for
                // the same results.
                scanResultListViewList.clear();
                for (int i = 0; i < scanResultList.size(); i++) {
                    ScanResult scanResult = scanResultList.get(i);
                    int level = WifiManager.calculateSignalLevel(scanResult.level, WIFI_SIGNAL_LEVEL_NUM);
                    String title = scanResult.SSID;

                    if (title.trim().isEmpty()) {
                        continue;
                    }

                    if (!level2WifiSignalLogo.containsKey(level))
                        continue;

                    TitleSubtitleLogoItem item = new TitleSubtitleLogoItem(title, getCipherType(getContext(), scanResult), level2WifiSignalLogo.get(level));
                    item.setWifiCipherType(getCipherType(scanResult));
                    scanResultListViewList.add(item);
                }

                // The cast assumes the host is MainActivity; any exception here is caught by the
                // outer handler and logged.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.getUiUpdateHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ManualDeviceAdd2Fragment.this.scanResultListViewAdapter.notifyDataSetChanged();

                                    try {
                                        // Closing the dialog here also ends a pending refresh, so
                                        // its timeout task never fires.
                                        ManualDeviceAdd2Fragment.this.waitProgressDialog.dismiss();

                                        if (progressDialogTimer != null) {
                                            progressDialogTimer.cancel();
                                            progressDialogTimer = null;
                                        }
                                    } catch (Exception e) {
                                        LogUtil.logger(logger, Log.WARN, e);
                                    }
                                }
                            }
                    );
                }
            }
        }
        catch (Exception e) {
            LogUtil.logger(logger, Log.WARN, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Must equal the code used in onCreate's request.
        final int LOCATION_PERMISSION_REQUEST_CODE = 65281;

        /* an interrupted request delivers empty results, treated as denied */
        boolean grantedCoarseLocation = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        // Only a grant for this request code reloads the list. A denial, or any other code, leaves
        // this screen.
        if ((requestCode == LOCATION_PERMISSION_REQUEST_CODE) && grantedCoarseLocation) {
            scanResultList = wifiManager.getScanResults();
            sortByLevel(scanResultList);
            // The rows were built before the grant, so they are built again as for a scan result.
            onWifiStateReceived(getContext(), new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        else
        {
            // Removes this fragment's back-stack entry; the main panel is then restored in the
            // host activity.
            getMyFragmentManager().popBackStack();

            try {
                MainActivity mainActivity = (MainActivity)getActivity();

                if (mainActivity != null) {
                    mainActivity.mainPanelRestore();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
