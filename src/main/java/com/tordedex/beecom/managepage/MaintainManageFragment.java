/*
 * Lists the devices owned by the logged-in user and opens DeviceMaintainFragment for the row that
 * is tapped. onCreate makes one item list and an adapter over it, and initView refills that list
 * from the local database each time the view is created. A row's title is the device's remark;
 * when the remark is empty, the title is a device name found through signal, custom-signal and
 * language records and chosen by the system language. When nobody is logged in, no rows, adapter
 * or click listener are set.
 */
package com.tordedex.beecom.managepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.adapter.SimpleIconTitleArrayAdapter;
import com.tordedex.beecom.adapter.SimpleIconTitleItem;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.CustomNameLangEntityInfoHbnTableRecord;
import com.tordedex.beecom.db.CustomSignalInfoHbn;
import com.tordedex.beecom.db.DeviceTable;
import com.tordedex.beecom.db.LanguageTableRecordInterface;
import com.tordedex.beecom.db.SignalInfoHbn;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.util.ToastUtil;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BeecomProtocol;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaintainManageFragment extends BaseFragment {
    private final static String MODULE_NAME = "MaintainManageFragment";

    /**
     * Shared with the adapter: initView clears and refills this same list and never replaces it,
     * so the adapter keeps seeing the current rows.
     */
    private List<SimpleIconTitleItem> simpleIconTitleItemList;
    private SimpleIconTitleArrayAdapter simpleIconTitleArrayAdapter;
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    @BindView(R.id.id_device_listview)
    ListView idDeviceListview;
    @BindView(R.id.id_no_device_note_textview)
    TextView idNoDeviceNoteTextview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.management_maintain));
        setFragmentId(R.layout.fragment_maintain);
        simpleIconTitleItemList = new ArrayList<>();
        // The adapter is bound to the list object created just above.
        simpleIconTitleArrayAdapter = new MaintainListAdapter(getActivity(), simpleIconTitleItemList);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void startFragment(boolean bAppend) {
        FragmentTransaction ft = getMyFragmentManager().beginTransaction();
        ft.replace(R.id.id_fragment_main, this);
        if(bAppend)
            ft.addToBackStack(null);
        ft.commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return v;
    }

    private void initView()
    {
        TableRecordInterface userTable = BeecomLogin.getInstance().getUserTable();
        BaseActivity baseActivity = (BaseActivity)getActivity();
        List<TableRecordInterface> signalInfoList;
        List<TableRecordInterface> customSignalInfoList;
        List<LanguageTableRecordInterface> langList;
        List<DeviceTable> deviceTableList;
        String commonDeviceName = "";
        String localDeviceName = "";
        // Cleared first so that recreating the view does not list each device twice.
        simpleIconTitleItemList.clear();

        // With no logged-in user the list stays empty and the ListView gets neither adapter nor
        // listener.
        if (userTable != null) {
            int userId = userTable.getId();
            BeecomDataBase db = BeecomDataBase.getInstance();
            deviceTableList = db.getTableRecordList(DeviceTable.class);
            int deviceCount = deviceTableList.size();
            for(int i = 0; i < deviceCount; i++)
            {
                DeviceTable deviceTable = deviceTableList.get(i);
                // Only devices whose user id equals the logged-in user's id are listed.
                if(deviceTable.getUserId() != userId)
                    continue;
                localDeviceName = deviceTable.getRemark();
                // A remark with text is used as the title directly; otherwise the name is looked
                // up from the signal tables.
                if(localDeviceName == null || localDeviceName.isEmpty())
                {
                    commonDeviceName = localDeviceName;
                    // All three tables are read again for every device that has no remark.
                    signalInfoList = db.getTableRecordList(SignalInfoHbn.class);
                    customSignalInfoList = db.getTableRecordList(CustomSignalInfoHbn.class);
                    langList = db.getTableRecordList(CustomNameLangEntityInfoHbnTableRecord.class);
                    // Looks for this device's name signal: a SignalInfoHbn with a matching device
                    // id and signal id SIGNAL_ID_DEVICE_NAME. The loop does not stop at a match,
                    // so when several match, the last one that reaches a language record sets the
                    // title.
                    for (TableRecordInterface tri : signalInfoList) {
                        if(tri.getDeviceId() != deviceTable.getDeviceId()
                                || tri.getSignalId() != BPPacket.SIGNAL_ID_DEVICE_NAME)
                            continue;
                        // A custom signal belongs to the name signal when its signal id equals
                        // that signal record's id.
                        for (int customIndex = 0; customIndex < customSignalInfoList.size(); customIndex++) {
                            CustomSignalInfoHbn customSig = (CustomSignalInfoHbn) customSignalInfoList.get(customIndex);
                            if(tri.getId() != customSig.getSignalId())
                                continue;

                            // The language record named by the custom signal's name-language id
                            // holds the name in each language.
                            for (int langIndex = 0; langIndex < langList.size(); langIndex++) {
                                LanguageTableRecordInterface langRec = langList.get(langIndex);
                                if (customSig.getCusSigNameLangId() != langRec.getId())
                                    continue;

                                // Pick the device name in the system language by its language flag bit
                                Integer langTag = BeecomProtocol.getInstance().localeMap.get(baseActivity.getSystemLocale().getLanguage());
                                // A language with no localeMap entry gives an empty name. Flag
                                // bits are tested from 0x80 downward and the first set bit wins,
                                // so a value of 0xC0 picks Chinese over English.
                                if(langTag == null)
                                {
                                    commonDeviceName = "";
                                }
                                else if ((langTag.intValue() & 0x80) != 0) {
                                    commonDeviceName = langRec.getChinese();
                                } else if ((langTag.intValue() & 0x40) != 0) {
                                    commonDeviceName = langRec.getEnglish();
                                } else if ((langTag.intValue() & 0x20) != 0) {
                                    commonDeviceName = langRec.getFrench();
                                } else if ((langTag.intValue() & 0x10) != 0) {
                                    commonDeviceName = langRec.getRussian();
                                } else if ((langTag.intValue() & 0x08) != 0) {
                                    commonDeviceName = langRec.getArabic();
                                } else if ((langTag.intValue() & 0x04) != 0) {
                                    commonDeviceName = langRec.getSpanish();
                                } else {
                                    commonDeviceName = "";
                                }
                                // An empty result, whether from no map entry, no known bit or an
                                // empty name field, is shown as "(NULL)".
                                if(commonDeviceName.isEmpty())
                                    commonDeviceName = "(NULL)";
                                // Stops at the first matching language record.
                                break;
                            }
                            // Only the first custom signal linked to this signal record is used,
                            // even if it had no matching language record.
                            break;
                        }
                    }

                    // If no signal, custom signal and language chain matches, the title is the
                    // null or empty remark copied at the start of this branch. Click handling is
                    // done by the ListView's item listener, so the row gets no listener of its
                    // own.
                    MaintainListItem item = new MaintainListItem(R.drawable.beeinfor_image_equipment, commonDeviceName, deviceTable, null);
                    simpleIconTitleItemList.add(item);
                }
                else {
                    MaintainListItem item = new MaintainListItem(R.drawable.beeinfor_image_equipment, localDeviceName, deviceTable, null);
                    simpleIconTitleItemList.add(item);
                }
            }

            // Attached only after the list is filled, and only when a user is logged in.
            idDeviceListview.setAdapter(simpleIconTitleArrayAdapter);
            idDeviceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ListView listView = (ListView)adapterView;
                    // The cast holds because initView adds only MaintainListItem objects to the
                    // list.
                    MaintainListItem simpleIconTitleItem = (MaintainListItem) listView.getItemAtPosition(i);
                    DeviceTable deviceTable = simpleIconTitleItem.getDeviceTable();

                    // A row with no device record shows a toast instead of opening the editor.
                    if(deviceTable == null) {
                        ToastUtil.showToast(getContext(), getString(R.string.management_invalid_device));
                    }
                    else
                    {
                        MainActivity ma = (MainActivity)getActivity();
                        // The navigation bar is hidden only while a MainActivity is attached; the
                        // editor opens either way.
                        if(ma != null)
                            ma.hideNavigationBar();
                        BaseFragment frag = new DeviceMaintainFragment(deviceTable);
                        // The editor is given this fragment's manager before it starts, and true
                        // puts the step on the back stack so Back returns to this list.
                        frag.setMyFragManager(getMyFragmentManager());
                        frag.startFragment(true);
                    }
                }

            });
        }
    }
}
