/*
 * Shows one device's signals in a RecyclerView and keeps their values current from messages that
 * BeecomServerMng delivers. setPara must supply the DeviceTable before onCreate. onCreate attaches
 * the fragment as an observer, builds the adapter over a shared item list and starts a 250 ms loop
 * that marks unanswered sends as timed out. onCreateView either sends a GET, when the stored
 * configuration lacks the current language, or builds one item per displayed system or custom
 * signal from the database and asks for their values. bcObserverUpdate applies GETACK values,
 * rebuilds the list from a GETACK without values, and reloads stored values after each PUSH;
 * onDestroy stops the loop and detaches.
 */
package com.tordedex.beecom.mainpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.baseclass.BaseSignalItem;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.CustomEnumLangEntityInfoHbnTableRecord;
import com.tordedex.beecom.db.CustomNameLangEntityInfoHbnTableRecord;
import com.tordedex.beecom.db.CustomSignalEnumLangInfoHbn;
import com.tordedex.beecom.db.CustomSignalInfoHbn;
import com.tordedex.beecom.db.CustomSignalStringInfoHbn;
import com.tordedex.beecom.db.CustomUnitLangEntityInfoHbn;
import com.tordedex.beecom.db.DeviceTable;
import com.tordedex.beecom.db.LanguageTableRecordInterface;
import com.tordedex.beecom.db.SignalInfo;
import com.tordedex.beecom.db.SignalInfoHbn;
import com.tordedex.beecom.db.SignalLangInfo;
import com.tordedex.beecom.db.SignalValueTableBool;
import com.tordedex.beecom.db.SignalValueTableEnum;
import com.tordedex.beecom.db.SignalValueTableFloat;
import com.tordedex.beecom.db.SignalValueTableI16;
import com.tordedex.beecom.db.SignalValueTableI32;
import com.tordedex.beecom.db.SignalValueTableString;
import com.tordedex.beecom.db.SignalValueTableU16;
import com.tordedex.beecom.db.SignalValueTableU32;
import com.tordedex.beecom.db.SystemSignalEnumLangInfoHbn;
import com.tordedex.beecom.db.SystemSignalInfoHbn;
import com.tordedex.beecom.db.SystemSignalTable;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.service.BcObserver;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.service.NetMessage;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.util.SafeHandler;
import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketGETACK;
import com.tordedex.bplib.BPPacketPUSH;
import com.tordedex.bplib.BPPacketType;
import com.tordedex.bplib.BPValueTypeBase;
import com.tordedex.bplib.BeecomProtocol;
import com.tordedex.bplib.Payload;
import com.tordedex.bplib.VariableHeader;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements BcObserver so BeecomServerMng can hand GETACK and PUSH packets to bcObserverUpdate.
 * Every value change reaches the screen only through the shared baseSignalItemList followed by an
 * adapter notification.
 */
public class DeviceFragment extends BaseFragment implements BcObserver {
    /**
     * MODULE_NAME is a compile-time constant, so it already holds its value here although it is
     * declared on the next line.
     */
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    private static final String MODULE_NAME = "DeviceFragment";
    /**
     * Device whose signals are shown. Its getDeviceId filters database rows, fills the GET payload
     * and is compared with the device id of every GETACK. It stays null until setPara runs.
     */
    private TableRecordInterface deviceTable;
    /**
     * Handle returned by bcAttach. pushMessage sends the GET under it, and bcDetach uses it to
     * remove this observer.
     */
    private int observerHandlerId;
    private LoadingDialog synchronizingDialog;
    private Handler timeoutHandler;
    private static final int SYNC_CONFIG_NOTE_OK = 0;
    private static final int SYNC_CONFIG_NOTE_FAILED = 1;
    private static final int SYNC_CONFIG_NOTE_TIMEOUT = 2;
    /**
     * Milliseconds a signal may stay in sending state 1 before the check loop moves it to state 2.
     * For example, a send stamped at 5000 ms and checked at 15250 ms gives dt 10250, so it times
     * out.
     */
    private static final int SYNC_TIMEOUT = 10000;
    /**
     * Delay in milliseconds between two passes of the sending-state check, so a timeout is noticed
     * at most about this late.
     */
    private static final int SIGNAL_STATE_CHECKING_PERIOD = 250;

    /**
     * ButterKnife fills this view, and onCreateView uses it only after super.onCreateView has
     * returned.
     */
    @BindView(R.id.id_device_signal_recycler_view)
    RecyclerView deviceSignalRecyclerView;

    /**
     * Shared by reference with the adapter and with the state check. The list is never replaced,
     * only cleared and refilled, so the adapter always sees the same instance.
     */
    private List<BaseSignalItem> baseSignalItemList;
    /**
     * Adapter over baseSignalItemList. The refreshes from bcObserverUpdate are posted to a UI
     * handler rather than called directly.
     */
    private SignalRecyclerViewAdapter adapter;
    private Map<Integer, String> unitMap;
    private Map<Integer, String> groupMap;

    /**
     * Callback that the SafeHandler runs for each check message: it does one pass of the timeout
     * check and then schedules the next pass.
     */
    private SafeHandler.HandleMessageInterface handleMessageInterface;
    /**
     * Carries the repeating check message. onDestroy removes its pending messages, which is the
     * only thing that ends the loop.
     */
    private SafeHandler signalSendingStateHandler;

    /**
     * This must be called before onCreate, because onCreate hands deviceTable to the adapter and
     * onCreateView reads it. A fragment that the system recreates without it shows an empty list.
     * A non-DeviceTable argument throws ClassCastException.
     */
    public void setPara(Object para) {
        this.deviceTable = (DeviceTable) para;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentId(R.layout.fragment_device);
        LogUtil.d(MODULE_NAME, "onCreate");

        /*
         * Attach this fragment to BeecomServerMng
         * */
        this.observerHandlerId = BeecomServerMng.getInstance().bcAttach(this);
        // The list is created before the adapter because the adapter receives this exact instance,
        // and later changes must be visible through it.
        this.baseSignalItemList = new ArrayList<>();
        // deviceTable is read here, so setPara must already have run; otherwise the adapter
        // receives null.
        this.adapter = new SignalRecyclerViewAdapter(getContext(), baseSignalItemList, this.deviceTable);
        this.unitMap = new HashMap<>();
        this.groupMap = new HashMap<>();
        // The host activity is cast to BaseActivity. A host of another type throws
        // ClassCastException, while null passes the cast.
        BaseActivity activity = (BaseActivity) getActivity();

        /*
         * Prepare handler to manage signal sending state
         * */
        this.signalSendingStateHandler = new SafeHandler(activity);
        // Each run walks the whole list, moves any item stuck in sending state 1 for longer than
        // SYNC_TIMEOUT into state 2, redraws only those rows, then reschedules itself.
        this.handleMessageInterface = (handlerActivity, msg) -> {
            try {
                int signalItemListSize = baseSignalItemList.size();
                // One timestamp serves the whole pass, so every item is measured against the same
                // moment.
                long currentTimestamp = System.currentTimeMillis();

                for (int i = 0; i < signalItemListSize; i++) {
                    BaseSignalItem item = baseSignalItemList.get(i);

                    /*
                     * A signal still sending (state 1) after the timeout turns into state 2 (response timeout)
                     * */
                    if (1 == item.getSendingState()) {
                        // Elapsed time since the send was stamped. The test below is strictly
                        // greater, so exactly 10000 ms does not yet count as a timeout.
                        long dt = currentTimestamp - item.getSendingTimestamp();

                        if (dt > SYNC_TIMEOUT) {
                            // Only items in state 1 are changed; items in any other sending state
                            // are never touched by this loop.
                            item.setSendingState(2);
                            // Only the changed row is redrawn, using the same index that located
                            // the item in the shared list.
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends only this pass; the reschedule below still runs, so the loop
                // keeps going.
                e.printStackTrace();
            }

            // Rescheduling from inside the callback is what repeats the check every
            // SIGNAL_STATE_CHECKING_PERIOD until onDestroy clears the messages.
            signalSendingStateHandler.sendEmptyMessageDelayed(0, SIGNAL_STATE_CHECKING_PERIOD);
        };
        this.signalSendingStateHandler.setHandlerInterface(this.handleMessageInterface);
        // The first check runs one period after creation.
        this.signalSendingStateHandler.sendEmptyMessageDelayed(0, SIGNAL_STATE_CHECKING_PERIOD);
    }

    /**
     * Shows this fragment in the id_fragment_main container, replacing whatever is there. With
     * isPushStack true, the transaction goes onto the back stack without a name, so Back returns
     * to the previous fragment.
     */
    @Override
    public void startFragment(boolean isPushStack) {
        androidx.fragment.app.FragmentManager fragmentManager = getMyFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.id_fragment_main, this);
        if (isPushStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /**
     * Adds nothing to the base class's click handling.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Chooses between fetching the configuration and building items from the database, then wires
     * the RecyclerView and requests values in both cases, so the list is attached even while it is
     * still empty.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d(MODULE_NAME, "onCreateView");

        BaseActivity activity = (BaseActivity) getActivity();

        // Without an activity or a device, no list is built, no GET is sent and the RecyclerView
        // gets no adapter.
        if (activity == null || null == this.deviceTable) {
            return view;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getAppContext());

        // localeMap turns a language code into a language bit. The system language is tried first,
        // then English, then DEFAULT_LANGUAGE_ID.
        Integer value = BeecomProtocol.getInstance().localeMap.get(activity.getSystemLocale().getLanguage());
        int sysLocal = 0;

        if (value == null) {
            // English is the second choice; its bit is used only when the system language has no
            // entry.
            value = BeecomProtocol.getInstance().localeMap.get(Locale.ENGLISH.getLanguage());

            if (value == null) {
                // DEFAULT_LANGUAGE_ID is bit 0x40, the bit that selects the English columns in
                // the custom language chains below. It is only used when neither the system
                // language nor English is in localeMap.
                sysLocal = BeecomProtocol.DEFAULT_LANGUAGE_ID;
            } else {
                sysLocal = value;
            }
        } else {
            sysLocal = value;
        }

        // The configured-language mask is tested against the chosen bit. For example, a mask of
        // 0x40 with a bit of 0x80 gives 0, so the configuration is requested by GET; a mask of
        // 0xC0 gives 0x80, so the database is used.
        if (0 == (this.deviceTable.getLanguageConfigured() & sysLocal)) {
            // The GET type is shifted into the upper four bits of the fixed header's type byte,
            // leaving the lower four bits zero.
            byte packType = (byte) ((byte) BPPacketType.GET.getType() << 4);
            BPPacket packet = BPPackFactory.createBPPack(BPPacketType.GET);

            packet.getFxHead().setBPType(packType);
            // Flags for the system signal map, its custom info and the custom signal map are all
            // set on the variable header in one chain.
            packet.getVrbHead().setSysSigMapFlag().setSysSigMapCustomInfo().setCusSigMapFlag();
            // The language flag that is sent comes from the resources' configuration locale
            // through getLanguageId, not from sysLocal.
            int languageFlag = BeecomProtocol.getInstance().getLanguageId(getResources().getConfiguration().locale);
            packet.getVrbHead().setLanguageFlags(languageFlag);
            // The device id goes into the payload; bcObserverUpdate drops any GETACK whose payload
            // device id differs from this device.
            packet.getPld().setDevUniqId(this.deviceTable.getDeviceId());

            // NetMessage wraps the packet, and the device id is stored on it separately from the
            // payload.
            NetMessage netMessage = new NetMessage(packet, null);
            netMessage.deviceId = this.deviceTable.getDeviceId();
            logger.info("devicefragment: " + this.deviceTable.getDeviceId());
            // The GET goes out under this observer's handle. The list keeps its current items,
            // empty on first display, until a GETACK without signal values rebuilds it.
            BeecomServerMng.getInstance().pushMessage(netMessage, this.observerHandlerId);
        } else {
            BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
            // Each table is read whole and filtered in memory below. The unchecked casts assume
            // getTableRecordList returns records of the requested class.
            List<SignalInfoHbn> signalInfoHbnList = (List<SignalInfoHbn>) beecomDataBase.getTableRecordList(SignalInfoHbn.class);
            List<SystemSignalInfoHbn> systemSignalInfoHbnList = (List<SystemSignalInfoHbn>) beecomDataBase.getTableRecordList(SystemSignalInfoHbn.class);
            List<CustomSignalInfoHbn> customSignalInfoHbnList = (List<CustomSignalInfoHbn>) beecomDataBase.getTableRecordList(CustomSignalInfoHbn.class);
            beecomDataBase.getTableRecordList(CustomSignalStringInfoHbn.class);
            beecomDataBase.getTableRecordList(CustomNameLangEntityInfoHbnTableRecord.class);
            // languageFlag picks the column in the custom-language chains below. Of the bits 0x80,
            // 0x40, 0x20, 0x10, 8 and 4, only the highest one that is set counts.
            int languageFlag = sysLocal;

            Iterator<SignalInfoHbn> iterator = signalInfoHbnList.iterator();
            String enumLangLabel;

            Map<Integer, SignalInfo> sysSigId2SignalInfoMap = SystemSignalTable.getInstance().getSysSigMap().getSysSigId2SignalInfoMap();
            Map<Integer, SignalLangInfo> sysSigId2SignalNameLangMap = SystemSignalTable.getInstance().getSysSigNameLangMap().getSysSigId2SignalNameMap();
            Map<Integer, SignalLangInfo> sysSigId2SignalUnitLangMap = SystemSignalTable.getInstance().getSysSigUnitLangMap().getSysSigId2SignalNameMap();
            Map<Integer, SignalLangInfo> sysSigId2SignalEnumLangMap = SystemSignalTable.getInstance().getSysSigEnumLangMap().getSysSigId2SignalNameMap();
            // Enum labels are looked up with this language code; titles and units read the same
            // code again from the activity.
            String activeLangLabel = activity.getSystemLocale().getLanguage();
            // A view recreated from the back stack builds the list again, so the items of the
            // earlier view are dropped first.
            this.baseSignalItemList.clear();

            // One pass over every stored signal row. Rows of other devices are skipped, and each
            // remaining row becomes at most one item, added in table order.
            while (iterator.hasNext()) {
                SignalInfoHbn local = iterator.next();

                /*
                 * Skip the signal in the database which does NOT belong to current device.
                 * */
                if (local.getDeviceId() != this.deviceTable.getDeviceId()) {
                    continue;
                }

                // signalId is the protocol signal id, used for the built-in maps and stored on the
                // item. local.getId() is the database row id, which links the row to its system or
                // custom record.
                int signalId = local.getSignalId();

                // An id found in both the built-in info map and the built-in name map is handled
                // as a system signal. Any other id is looked up as a custom signal in the else
                // branch.
                if (sysSigId2SignalInfoMap.containsKey(signalId) && sysSigId2SignalNameLangMap.containsKey(signalId)) {
                    SignalInfo sigInfo = sysSigId2SignalInfoMap.get(signalId);
                    // containsKey can be true for a key mapped to null, so the value itself is
                    // checked as well.
                    if (null == sigInfo) {
                        /*
                         * Skip this signal, because invalid signal ID
                         * */
                        continue;
                    }

                    byte sysValType = sigInfo.getValType();
                    // Linear search for this row's system record: each record's getSignalId is
                    // compared with the row's database id, not with signalId.
                    Iterator<SystemSignalInfoHbn> iterator1 = systemSignalInfoHbnList.iterator();
                    SystemSignalInfoHbn systemSignalInfoHbn = null;

                    while (iterator1.hasNext()) {
                        systemSignalInfoHbn = iterator1.next();

                        if (systemSignalInfoHbn.getSignalId() == local.getId()) {
                            break;
                        }

                        // Resetting after each miss leaves the variable null when no record
                        // matches, and holding the first match otherwise.
                        systemSignalInfoHbn = null;
                    }

                    boolean display;
                    TableRecordInterface typeSystemSignalInfoHbn;
                    // valueType is needed only when custom flags are present; without them the
                    // signal proceeds even if valueType is null.
                    BPValueTypeBase valueType = BPValueTypeBase.createInstance(sysValType);

                    // No record, or flags equal to 0, means built-in settings only.
                    // typeSystemSignalInfoHbn then stays null, and every override test below
                    // checks it first, so systemSignalInfoHbn is never null where those tests read
                    // its flags.
                    if (null == systemSignalInfoHbn || 0 == systemSignalInfoHbn.getSystemSignalCustomFlags()) {
                        typeSystemSignalInfoHbn = null;
                    } else {
                        // An unknown value type matters only here, where custom data has to be
                        // read; it drops the signal with a warning.
                        if (null == valueType) {
                            LogUtil.d(MODULE_NAME, "WARNING: invalid system signal type: " + sysValType);
                            continue;
                        }

                        // Loads the custom record specific to the value type by the system
                        // record's id. A signal with flags set but no such record is left out of
                        // the list rather than shown with built-in values.
                        typeSystemSignalInfoHbn = valueType.getTypeSystemSignalInfoHbn(beecomDataBase, systemSignalInfoHbn.getId());

                        if (null == typeSystemSignalInfoHbn) {
                            LogUtil.d(MODULE_NAME, "WARNING: could not find custom info: " + signalId);
                            continue;
                        }
                    }

                    // The built-in display flag applies unless bit 0x4000 hands the decision to
                    // the row's own flag.
                    display = sigInfo.isDisplay();
                    // 0x4000: custom display setting
                    if (null != systemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x4000)) {
                        display = local.isDisplay();
                    }

                    // Hidden signals produce no item, so they are also absent from the ids that
                    // requestSignalValues sends.
                    if (display) {
                        Map<Integer, String> enumKey2LangMap = null;
                        int unitLangResId;
                        SignalLangInfo sigLangInfo;
                        String enumVal;

                        // value type 4: enum
                        if (4 == sysValType) {
                            // Only enum signals get a key-to-label map; signals of every other
                            // type keep null.
                            enumKey2LangMap = new HashMap<>();

                            // 0x2: custom enum setting
                            if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 2)) {
                                // The custom enum rows for this signal are those whose
                                // getSysSigEnmId equals the custom record's id. Each row's enum
                                // value is a key into the built-in enum language map.
                                List<SystemSignalEnumLangInfoHbn> systemSignalEnumLangInfoHbnList =
                                        (List<SystemSignalEnumLangInfoHbn>) beecomDataBase.getTableRecordList(SystemSignalEnumLangInfoHbn.class);

                                if (null != systemSignalEnumLangInfoHbnList) {
                                    for (SystemSignalEnumLangInfoHbn systemSignalEnumLangInfoHbn : systemSignalEnumLangInfoHbnList) {
                                        if (systemSignalEnumLangInfoHbn.getSysSigEnmId() == typeSystemSignalInfoHbn.getId()) {
                                            enumVal = null;

                                            if (sysSigId2SignalEnumLangMap.containsKey(systemSignalEnumLangInfoHbn.getEnumVal())) {
                                                sigLangInfo = sysSigId2SignalEnumLangMap.get(systemSignalEnumLangInfoHbn.getEnumVal());
                                                // A label is taken only when it exists for the
                                                // active language; otherwise the key maps to an
                                                // empty string, so every matching key still appears.
                                                // A later row with the same key replaces the earlier
                                                // label.
                                                if (null != sigLangInfo && sigLangInfo.getLangMap().containsKey(activeLangLabel)) {
                                                    enumVal = sigLangInfo.getLangMap().get(activeLangLabel);
                                                }
                                            }

                                            if (null == enumVal) {
                                                enumVal = "";
                                            }

                                            enumKey2LangMap.put(systemSignalEnumLangInfoHbn.getEnumKey(), enumVal);
                                        }
                                    }
                                } else {
                                    // A missing enum table is logged, and the signal keeps an
                                    // empty map.
                                    LogUtil.d(MODULE_NAME, "WARNING: null == List<SystemSignalEnumLangInfoHbn>");
                                }
                            } else {
                                /*
                                 * Use system settings
                                 * */
                                Set<Map.Entry<Integer, Integer>> entrys = sigInfo.getEnumLangResMap().entrySet();

                                // For built-in enums, each enum key maps to a language resource
                                // id, which is resolved the same way; a missing label becomes
                                // empty.
                                for (Map.Entry<Integer, Integer> entry : entrys) {
                                    enumVal = null;

                                    if (sysSigId2SignalEnumLangMap.containsKey(entry.getValue())) {
                                        sigLangInfo = sysSigId2SignalEnumLangMap.get(entry.getValue());
                                        if (null != sigLangInfo && sigLangInfo.getLangMap().containsKey(activeLangLabel)) {
                                            enumVal = sigLangInfo.getLangMap().get(activeLangLabel);
                                        }
                                    }

                                    if (null == enumVal) {
                                        enumVal = "";
                                    }

                                    enumKey2LangMap.put(entry.getKey(), enumVal);
                                }
                            }
                        }

                        // Permission, accuracy, limits, default and unit each start from the
                        // built-in SignalInfo and are replaced only when their own bit is set. For
                        // example, flags 0x2030 override permission, max and min but keep
                        // accuracy, default and unit.
                        short permission = sigInfo.getPermission();

                        // 0x2000: custom permission level
                        if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x2000)) {
                            permission = typeSystemSignalInfoHbn.getPermission();
                        }

                        // A custom accuracy applies only to type 5 signals; for other types bit 8
                        // has no effect.
                        int accuracy = sigInfo.getAccuracy();

                        // value type 5: float; 0x8: custom accuracy
                        if (5 == sysValType && null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 8)) {
                            accuracy = typeSystemSignalInfoHbn.getAccuracy();
                        }

                        // Limits and the default are held as Object, so their boxed class follows
                        // whichever record they came from.
                        Object maxVal = sigInfo.getMaxVal();

                        // 0x20: custom max value
                        if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x20)) {
                            maxVal = typeSystemSignalInfoHbn.getMaxValue();
                        }

                        Object minVal = sigInfo.getMinVal();

                        // 0x10: custom min value
                        if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x10)) {
                            minVal = typeSystemSignalInfoHbn.getMinValue();
                        }

                        Object defVal = sigInfo.getDefVal();

                        // 0x40: custom default value
                        if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x40)) {
                            defVal = typeSystemSignalInfoHbn.getDefaultValue();
                        }

                        // The unit language id is taken from the built-in table, or from the
                        // custom record when bit 0x1000 is set.
                        unitLangResId = sigInfo.getSysUnitLangResId();

                        // 0x1000: custom unit
                        if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x1000)) {
                            unitLangResId = typeSystemSignalInfoHbn.getUnitLangId();
                        }

                        // The unit label stays empty when the unit id, or its text in the system
                        // language, is missing.
                        String unitLangLabel = "";
                        if (sysSigId2SignalUnitLangMap.containsKey(unitLangResId)) {
                            SignalLangInfo signalUnitLangInfo = sysSigId2SignalUnitLangMap.get(unitLangResId);
                            if (null != signalUnitLangInfo && signalUnitLangInfo.getLangMap().containsKey(activity.getSystemLocale().getLanguage())) {
                                unitLangLabel = signalUnitLangInfo.getLangMap().get(activity.getSystemLocale().getLanguage());
                            }
                        }

                        // The title needs a name in the system language. A signal without one is
                        // dropped silently, even after all the lookups above.
                        sigLangInfo = sysSigId2SignalNameLangMap.get(signalId);

                        if (null != sigLangInfo && sigLangInfo.getLangMap().containsKey(activity.getSystemLocale().getLanguage())) {
                            // createInstance picks the item class from the value type. An unknown
                            // type yields null, and the signal is skipped with a warning.
                            BaseSignalItem signalItem = BaseSignalItem.createInstance(sysValType);

                            if (null == signalItem) {
                                LogUtil.d(MODULE_NAME, "WARNING: null == signalItem: " + sysValType);
                                continue;
                            }

                            // The item keeps the protocol signal id, since values are requested
                            // and matched by that id.
                            signalItem.setSigId(local.getSignalId());
                            signalItem.setSignalTitle(sigLangInfo.getLangMap().get(activity.getSystemLocale().getLanguage()));
                            signalItem.setDefVal(defVal);
                            signalItem.setEnumKey2LangMap(enumKey2LangMap);
                            signalItem.setPermission(permission);
                            signalItem.setAccuracy(accuracy);
                            signalItem.setUnitLang(unitLangLabel);
                            signalItem.setMaxVal(maxVal);
                            signalItem.setMinVal(minVal);
                            // Until the device reports a value, the item shows its default value.
                            signalItem.setSignalVal(defVal);
                            this.baseSignalItemList.add(signalItem);
                        }
                    }
                } else {
                    // Custom signals are found the same way: the record whose getSignalId equals
                    // the row's database id, first match, or null if none. A row with no custom
                    // record produces no item.
                    Iterator<CustomSignalInfoHbn> iterator1 = customSignalInfoHbnList.iterator();
                    CustomSignalInfoHbn customSignalInfoHbn = null;

                    while (iterator1.hasNext()) {
                        customSignalInfoHbn = iterator1.next();

                        if (customSignalInfoHbn.getSignalId() == local.getId()) {
                            break;
                        }

                        customSignalInfoHbn = null;
                    }

                    if (null != customSignalInfoHbn) {
                        Map<Integer, String> enumKey2LangMap = null;
                        // Permission, accuracy and the three values are overwritten from the
                        // custom record below; the map, unit and title may keep these starting
                        // values.
                        short permission = 0;
                        int accuracy = 0;
                        Object maxVal = 0;
                        Object minVal = 0;
                        Object defVal = 0;
                        String unit = "";
                        String title = "";
                        int sysValType = customSignalInfoHbn.getValType();
                        // The custom record's own value type selects both the record class read
                        // next and the item class.
                        BPValueTypeBase valueType = BPValueTypeBase.createInstance(sysValType);

                        // An unknown value type drops the custom signal with a warning.
                        if (null == valueType) {
                            LogUtil.d(MODULE_NAME, "WARNING: invalid system signal type: " + sysValType);
                            continue;
                        }

                        // A custom signal without this record is skipped, and nothing is logged.
                        TableRecordInterface typeCustomSignalInfoHbn = valueType.getTypeCustomSignalInfoHbn(beecomDataBase, customSignalInfoHbn.getId());

                        if (null == typeCustomSignalInfoHbn) {
                            continue;
                        }

                        // For custom signals only the row's own display flag counts; there is no
                        // built-in value to fall back on.
                        if (!local.isDisplay()) {
                            /*
                             * It does not care about signal that should be hidden.
                             * */
                            continue;
                        }

                        if (4 == sysValType) {
                            // Unlike the system branch, the map is created only when the enum
                            // table exists, so a null table leaves the item's map null instead of
                            // empty.
                            List<CustomSignalEnumLangInfoHbn> customSignalEnumLangInfoHbnList = (List<CustomSignalEnumLangInfoHbn>) beecomDataBase.getTableRecordList(CustomSignalEnumLangInfoHbn.class);

                            if (null != customSignalEnumLangInfoHbnList) {
                                enumKey2LangMap = new HashMap<>();

                                for (CustomSignalEnumLangInfoHbn customSignalEnumLangInfoHbnItem : customSignalEnumLangInfoHbnList) {
                                    if (customSignalEnumLangInfoHbnItem.getCusSigEnmId() == typeCustomSignalInfoHbn.getId()) {
                                        // Each enum row's label comes from the enum language table
                                        // by its language id. A row whose language record is
                                        // missing is left out of the map.
                                        LanguageTableRecordInterface customEnumLangEntityInfoHbn =
                                                beecomDataBase.getLanguageTableRecord(CustomEnumLangEntityInfoHbnTableRecord.class, customSignalEnumLangInfoHbnItem.getEnumValLangId());
                                        enumLangLabel = "";

                                        if (customEnumLangEntityInfoHbn != null) {
                                            // The first set bit, checked from 0x80 down to 4,
                                            // picks the column. For example, a flag of 0x60 picks
                                            // English and not French, because 0x40 is tested
                                            // first; a flag with none of these bits leaves the
                                            // label empty.
                                            if (0 != (languageFlag & 0x80)) {
                                                enumLangLabel = customEnumLangEntityInfoHbn.getChinese();
                                            } else if (0 != (languageFlag & 0x40)) {
                                                enumLangLabel = customEnumLangEntityInfoHbn.getEnglish();
                                            } else if (0 != (languageFlag & 0x20)) {
                                                enumLangLabel = customEnumLangEntityInfoHbn.getFrench();
                                            } else if (0 != (languageFlag & 0x10)) {
                                                enumLangLabel = customEnumLangEntityInfoHbn.getRussian();
                                            } else if (0 != (languageFlag & 8)) {
                                                enumLangLabel = customEnumLangEntityInfoHbn.getArabic();
                                            } else if (0 != (languageFlag & 4)) {
                                                enumLangLabel = customEnumLangEntityInfoHbn.getSpanish();
                                            }

                                            enumKey2LangMap.put(customSignalEnumLangInfoHbnItem.getEnumKey(), enumLangLabel);
                                        }
                                    }
                                }
                            } else {
                                LogUtil.d(MODULE_NAME, "WARNING: null == List<CustomSignalEnumLangInfoHbn>");
                            }
                        }

                        // Every setting of a custom signal comes from its custom record; there is
                        // no built-in table behind it.
                        permission = typeCustomSignalInfoHbn.getPermission();
                        accuracy = typeCustomSignalInfoHbn.getAccuracy();
                        maxVal = typeCustomSignalInfoHbn.getMaxValue();
                        minVal = typeCustomSignalInfoHbn.getMinValue();
                        defVal = typeCustomSignalInfoHbn.getDefaultValue();
                        customSignalInfoHbn.getUnitLangId();
                        // Name and unit texts are looked up by their own language ids in separate
                        // tables.
                        LanguageTableRecordInterface customNameLangEntityInfoHbn =
                                beecomDataBase.getLanguageTableRecord(CustomNameLangEntityInfoHbnTableRecord.class, customSignalInfoHbn.getCusSigNameLangId());
                        LanguageTableRecordInterface unitLangEntityInfoHbn =
                                beecomDataBase.getLanguageTableRecord(CustomUnitLangEntityInfoHbn.class, customSignalInfoHbn.getCusSigUnitLangId());
                        // A signal stored without a name or unit text gets an empty record, so
                        // that title or unit stays empty.
                        if (null == customNameLangEntityInfoHbn) {
                            customNameLangEntityInfoHbn = new CustomNameLangEntityInfoHbnTableRecord();
                        }
                        if (null == unitLangEntityInfoHbn) {
                            unitLangEntityInfoHbn = new CustomUnitLangEntityInfoHbn();
                        }

                        // Same bit order as the enum labels, so title and unit always come from
                        // the same language column.
                        if (0 != (languageFlag & 0x80)) {
                            title = customNameLangEntityInfoHbn.getChinese();
                            unit = unitLangEntityInfoHbn.getChinese();
                        } else if (0 != (languageFlag & 0x40)) {
                            title = customNameLangEntityInfoHbn.getEnglish();
                            unit = unitLangEntityInfoHbn.getEnglish();
                        } else if (0 != (languageFlag & 0x20)) {
                            title = customNameLangEntityInfoHbn.getFrench();
                            unit = unitLangEntityInfoHbn.getFrench();
                        } else if (0 != (languageFlag & 0x10)) {
                            title = customNameLangEntityInfoHbn.getRussian();
                            unit = unitLangEntityInfoHbn.getRussian();
                        } else if (0 != (languageFlag & 8)) {
                            title = customNameLangEntityInfoHbn.getArabic();
                            unit = unitLangEntityInfoHbn.getArabic();
                        } else if (0 != (languageFlag & 4)) {
                            title = customNameLangEntityInfoHbn.getSpanish();
                            unit = unitLangEntityInfoHbn.getSpanish();
                        }

                        BaseSignalItem signalItem = BaseSignalItem.createInstance(sysValType);

                        if (null == signalItem) {
                            LogUtil.d(MODULE_NAME, "WARNING: null == signalItem: " + sysValType);
                            continue;
                        }

                        signalItem.setSigId(local.getSignalId());
                        signalItem.setSignalTitle(title);
                        signalItem.setDefVal(defVal);
                        signalItem.setEnumKey2LangMap(enumKey2LangMap);
                        signalItem.setPermission(permission);
                        signalItem.setAccuracy(accuracy);
                        signalItem.setUnitLang(unit);
                        signalItem.setMaxVal(maxVal);
                        signalItem.setMinVal(minVal);
                        signalItem.setSignalVal(defVal);
                        this.baseSignalItemList.add(signalItem);
                    }
                }
            }
        }

        // The RecyclerView is wired on every view creation, including while a GET is pending and
        // the list is empty.
        this.deviceSignalRecyclerView.setLayoutManager(layoutManager);
        this.deviceSignalRecyclerView.setAdapter(this.adapter);
        // Each new view gets its own divider decoration.
        this.deviceSignalRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        // Values are requested for the items now in the list. In the GET branch the list was not
        // rebuilt, so this covers whatever items it already held.
        requestSignalValues();

        return view;
    }

    /**
     * Collects the signal ids in list order and passes them, with the device id, to
     * BeecomServerMng; an empty list passes an empty id list. It reads deviceTable, so it needs
     * setPara to have run.
     */
    private void requestSignalValues() {
        List<Integer> signalIdList = new ArrayList<>();

        for (int i = 0; i < this.baseSignalItemList.size(); i++) {
            signalIdList.add(this.baseSignalItemList.get(i).getSigId());
        }

        BeecomServerMng.getInstance().getSignalValue(this.deviceTable.getDeviceId(), signalIdList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(MODULE_NAME, "onDestroy");
        // Removing every pending message ends the check loop, which would otherwise keep
        // rescheduling itself after the fragment is gone.
        signalSendingStateHandler.removeCallbacksAndMessages(null);
        // The observer is attached in onCreate and detached here, so a view recreated from the
        // back stack still gets GETACK and PUSH updates.
        BeecomServerMng.getInstance().bcDetach(this.observerHandlerId);
    }

    /**
     * Handles GETACK and PUSH packets and ignores any other message. Items are changed directly in
     * the shared list, and adapter refreshes are posted to a handler. Every exception is caught
     * and logged, so a bad packet ends only its own handling.
     */
    @Override
    public void bcObserverUpdate(Object message) {
        try {
            // The activity may be null once the fragment is detached; the posts to the activity's
            // UI handler below are skipped in that case.
            BaseActivity activity = (BaseActivity) getActivity();

            if (message instanceof BPPacketGETACK) {
                BPPacket packet = (BPPacket) message;
                /*
                 * Check response type.
                 * */
                VariableHeader vrbHead = packet.getVrbHead();
                // The fixed header must also say GETACK; on a mismatch, handling ends.
                if (BPPacketType.GETACK != packet.getPackTypeFxHead()) {
                    logger.info("GETACK: packet type error");
                    return;
                }

                /*
                 * Check return code.
                 * */
                if (0 != vrbHead.getRetCode()) {
                    // Any nonzero return code ends handling after logging it; only the offline
                    // code also changes an item.
                    logger.info("GETACK: retCode={}", vrbHead.getRetCode());

                    // return code 8: the device is not connected
                    if (BPPacketGETACK.RET_CODE_OFF_LINE_ERR == vrbHead.getRetCode()) {
                        if (null == this.baseSignalItemList) {
                            return;
                        }

                        int signalItemListSize = this.baseSignalItemList.size();
                        BaseSignalItem baseSignalItem;

                        for (int i = 0; i < signalItemListSize; i++) {
                            baseSignalItem = this.baseSignalItemList.get(i);

                            // Only the first communication-state item is set to disconnected;
                            // every other item keeps its last value.
                            if (BPPacket.SIGNAL_ID_COMMUNICATION_STATE == baseSignalItem.getSigId()) {
                                baseSignalItem.setSignalVal(BPPacket.SIGNAL_VALUE_COMMUNICATION_STATE_DISCONNECTED);

                                /*
                                 * Reload data in adapter, because there are changes in data set (signalItemList)
                                 * */
                                if (null != activity) {
                                    activity.getUiUpdateHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                                break;
                            }
                        }
                    }
                    return;
                }

                Payload pld = packet.getPld();
                long deviceId = pld.getDevUniqId();

                // A reply whose device id differs from this fragment's device is dropped before
                // any item is touched.
                if (deviceId != this.deviceTable.getDeviceId()) {
                    /*
                     * It isn't the response corresponding to sent request.
                     * */
                    logger.info("netMessage.deviceId2: " + deviceId);
                    return;
                }

                BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();

                // With the signal value flag, the payload holds values for existing items; without
                // it, the list is rebuilt from the database.
                if (vrbHead.getSigValueFlag()) {
                    /*
                     * VHD's signal value flag is set!
                     * */
                    Map<Integer, Pair<Byte, Object>> signalValues = pld.getSignalValues();
                    if (null != signalValues) {
                        // Each value carries a type id. It is applied only to the first item with
                        // the same signal id and the same type id, so a value whose type differs
                        // from the item's type is dropped.
                        for (Map.Entry<Integer, Pair<Byte, Object>> item : signalValues.entrySet()) {
                            if (null == this.baseSignalItemList) {
                                continue;
                            }

                            int signalItemListSize = this.baseSignalItemList.size();

                            for (int i = 0; i < signalItemListSize; i++) {
                                BaseSignalItem baseSignalItem = this.baseSignalItemList.get(i);

                                if (baseSignalItem.getSigId() == item.getKey() && baseSignalItem.getSigValTypeId() == item.getValue().first) {
                                    baseSignalItem.setSignalVal(item.getValue().second);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    /*
                     * In this case, no valid signal data configured in this GETACK.
                     * NEED initializing configuration again.
                     * */
                    final String activeLangLabel = null == activity ? Locale.getDefault().getLanguage() : activity.getSystemLocale().getLanguage();

                    // Language for the rebuild comes from localeMap first and then goes straight
                    // to DEFAULT_LANGUAGE_ID, without the English step that onCreateView uses.
                    Integer value;
                    value = BeecomProtocol.getInstance().localeMap.get(activeLangLabel);

                    if (null == value) {
                        value = BeecomProtocol.DEFAULT_LANGUAGE_ID;
                    }

                    int languageFlag = value;
                    // The tables are read again on every such GETACK, so the rebuild sees the
                    // configuration as it is stored at that moment.
                    List<SignalInfoHbn> signalInfoHbnList = (List<SignalInfoHbn>) beecomDataBase.getTableRecordList(SignalInfoHbn.class);
                    List<SystemSignalInfoHbn> systemSignalInfoHbnList = (List<SystemSignalInfoHbn>) beecomDataBase.getTableRecordList(SystemSignalInfoHbn.class);
                    List<CustomSignalInfoHbn> customSignalInfoHbnList = (List<CustomSignalInfoHbn>) beecomDataBase.getTableRecordList(CustomSignalInfoHbn.class);
                    beecomDataBase.getTableRecordList(CustomSignalStringInfoHbn.class);
                    beecomDataBase.getTableRecordList(CustomNameLangEntityInfoHbnTableRecord.class);

                    Iterator<SignalInfoHbn> iterator = signalInfoHbnList.iterator();

                    // The built-in maps come from the SystemSignalTable singleton, the same source
                    // onCreateView uses.
                    Map<Integer, SignalInfo> sysSigId2SignalInfoMap = SystemSignalTable.getInstance().getSysSigMap().getSysSigId2SignalInfoMap();
                    Map<Integer, SignalLangInfo> sysSigId2SignalNameLangMap = SystemSignalTable.getInstance().getSysSigNameLangMap().getSysSigId2SignalNameMap();
                    Map<Integer, SignalLangInfo> sysSigId2SignalUnitLangMap = SystemSignalTable.getInstance().getSysSigUnitLangMap().getSysSigId2SignalNameMap();
                    Map<Integer, SignalLangInfo> sysSigId2SignalEnumLangMap = SystemSignalTable.getInstance().getSysSigEnumLangMap().getSysSigId2SignalNameMap();

                    String enumLangLabel;
                    // The items are rebuilt into a new list that replaces the list's items on the UI
                    // thread below, so no signal of the earlier configuration remains and the
                    // adapter and the state check never read a half-built list.
                    final List<BaseSignalItem> rebuiltSignalItemList = new ArrayList<>();

                    // Same selection as in onCreateView: device filter, system-or-custom split,
                    // override bits and display checks. The items go into rebuiltSignalItemList
                    // instead of the shared list.
                    while (iterator.hasNext()) {
                        SignalInfoHbn local = iterator.next();
                        /*
                         * Skip the signal in the database which does NOT belong to current device.
                         * */
                        if (local.getDeviceId() != this.deviceTable.getDeviceId()) {
                            continue;
                        }

                        int signalId = local.getSignalId();

                        // For example, a row whose signalId is in both built-in maps is treated as
                        // a system signal even if a custom record points at it; only the system
                        // record is searched.
                        if (sysSigId2SignalInfoMap.containsKey(signalId) && sysSigId2SignalNameLangMap.containsKey(signalId)) {
                            SignalInfo sigInfo = sysSigId2SignalInfoMap.get(signalId);
                            if (null == sigInfo) {
                                /*
                                 * Skip this signal, because invalid signal ID
                                 * */
                                continue;
                            }

                            byte sysValType = sigInfo.getValType();
                            Iterator<SystemSignalInfoHbn> iterator1 = systemSignalInfoHbnList.iterator();
                            SystemSignalInfoHbn systemSignalInfoHbn = null;

                            while (iterator1.hasNext()) {
                                systemSignalInfoHbn = iterator1.next();

                                // As in onCreateView, records link by row id: the system record's
                                // getSignalId is compared with local.getId().
                                if (systemSignalInfoHbn.getSignalId() == local.getId()) {
                                    break;
                                }

                                systemSignalInfoHbn = null;
                            }

                            boolean display;
                            TableRecordInterface typeSystemSignalInfoHbn;
                            BPValueTypeBase valueType = BPValueTypeBase.createInstance(sysValType);

                            // A system record whose flags are 0 is treated exactly like having no
                            // record at all.
                            if (null == systemSignalInfoHbn || 0 == systemSignalInfoHbn.getSystemSignalCustomFlags()) {
                                typeSystemSignalInfoHbn = null;
                            } else {
                                if (null == valueType) {
                                    LogUtil.d(MODULE_NAME, "WARNING: invalid system signal type: " + sysValType);
                                    continue;
                                }

                                typeSystemSignalInfoHbn = valueType.getTypeSystemSignalInfoHbn(beecomDataBase, systemSignalInfoHbn.getId());

                                // With flags set but no custom record, the signal is left out
                                // rather than shown with built-in values.
                                if (null == typeSystemSignalInfoHbn) {
                                    LogUtil.d(MODULE_NAME, "WARNING: could not find custom info: " + signalId);
                                    continue;
                                }
                            }

                            display = sigInfo.isDisplay();
                            // 0x4000: custom display setting
                            if (null != systemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x4000)) {
                                display = local.isDisplay();
                            }

                            if (display) {
                                Map<Integer, String> enumKey2LangMap = null;
                                int unitLangResId;
                                SignalLangInfo sigLangInfo;
                                String enumVal;

                                // value type 4: enum
                                if (4 == sysValType) {
                                    // Every displayed enum system signal gets an empty map rather
                                    // than null, even when no label is found.
                                    enumKey2LangMap = new HashMap<>();

                                    // 0x2: custom enum setting
                                    if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 2)) {
                                        List<SystemSignalEnumLangInfoHbn> systemSignalEnumLangInfoHbnList =
                                                (List<SystemSignalEnumLangInfoHbn>) beecomDataBase.getTableRecordList(SystemSignalEnumLangInfoHbn.class);

                                        // A null enum table is logged and leaves the map empty but
                                        // present.
                                        if (null != systemSignalEnumLangInfoHbnList) {
                                            for (SystemSignalEnumLangInfoHbn systemSignalEnumLangInfoHbn : systemSignalEnumLangInfoHbnList) {
                                                if (systemSignalEnumLangInfoHbn.getSysSigEnmId() == typeSystemSignalInfoHbn.getId()) {
                                                    enumVal = null;

                                                    if (sysSigId2SignalEnumLangMap.containsKey(systemSignalEnumLangInfoHbn.getEnumVal())) {
                                                        sigLangInfo = sysSigId2SignalEnumLangMap.get(systemSignalEnumLangInfoHbn.getEnumVal());
                                                        if (null != sigLangInfo && sigLangInfo.getLangMap().containsKey(activeLangLabel)) {
                                                            enumVal = sigLangInfo.getLangMap().get(activeLangLabel);
                                                        }
                                                    }

                                                    if (null == enumVal) {
                                                        enumVal = "";
                                                    }

                                                    enumKey2LangMap.put(systemSignalEnumLangInfoHbn.getEnumKey(), enumVal);
                                                }
                                            }
                                        } else {
                                            LogUtil.d(MODULE_NAME, "WARNING: null == List<SystemSignalEnumLangInfoHbn>");
                                        }
                                    } else {
                                        /*
                                         * Use system settings
                                         * */
                                        Set<Map.Entry<Integer, Integer>> entrys = sigInfo.getEnumLangResMap().entrySet();

                                        for (Map.Entry<Integer, Integer> entry : entrys) {
                                            enumVal = null;

                                            if (sysSigId2SignalEnumLangMap.containsKey(entry.getValue())) {
                                                sigLangInfo = sysSigId2SignalEnumLangMap.get(entry.getValue());
                                                if (null != sigLangInfo && sigLangInfo.getLangMap().containsKey(activeLangLabel)) {
                                                    enumVal = sigLangInfo.getLangMap().get(activeLangLabel);
                                                }
                                            }

                                            if (null == enumVal) {
                                                enumVal = "";
                                            }

                                            enumKey2LangMap.put(entry.getKey(), enumVal);
                                        }
                                    }
                                }

                                short permission = sigInfo.getPermission();

                                // 0x2000: custom permission level
                                if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x2000)) {
                                    permission = typeSystemSignalInfoHbn.getPermission();
                                }

                                int accuracy = sigInfo.getAccuracy();

                                // value type 5: float; 0x8: custom accuracy
                                if (5 == sysValType && null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 8)) {
                                    accuracy = typeSystemSignalInfoHbn.getAccuracy();
                                }

                                Object maxVal = sigInfo.getMaxVal();

                                // 0x20: custom max value
                                if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x20)) {
                                    maxVal = typeSystemSignalInfoHbn.getMaxValue();
                                }

                                Object minVal = sigInfo.getMinVal();

                                // 0x10: custom min value
                                if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x10)) {
                                    minVal = typeSystemSignalInfoHbn.getMinValue();
                                }

                                Object defVal = sigInfo.getDefVal();

                                // 0x40: custom default value
                                if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x40)) {
                                    defVal = typeSystemSignalInfoHbn.getDefaultValue();
                                }

                                unitLangResId = sigInfo.getSysUnitLangResId();

                                // 0x1000: custom unit
                                if (null != typeSystemSignalInfoHbn && 0 != (systemSignalInfoHbn.getSystemSignalCustomFlags() & 0x1000)) {
                                    unitLangResId = typeSystemSignalInfoHbn.getUnitLangId();
                                }

                                String unitLangLabel = "";
                                if (sysSigId2SignalUnitLangMap.containsKey(unitLangResId)) {
                                    SignalLangInfo signalUnitLangInfo = sysSigId2SignalUnitLangMap.get(unitLangResId);
                                    if (null != signalUnitLangInfo && signalUnitLangInfo.getLangMap().containsKey(activity.getSystemLocale().getLanguage())) {
                                        unitLangLabel = signalUnitLangInfo.getLangMap().get(activity.getSystemLocale().getLanguage());
                                    }
                                }

                                sigLangInfo = sysSigId2SignalNameLangMap.get(signalId);

                                // A signal with no name in the active language is dropped from the
                                // rebuilt list as well, so the list can shrink between rebuilds.
                                if (null != sigLangInfo && sigLangInfo.getLangMap().containsKey(activity.getSystemLocale().getLanguage())) {
                                    BaseSignalItem signalItem = BaseSignalItem.createInstance(sysValType);

                                    if (null == signalItem) {
                                        LogUtil.d(MODULE_NAME, "WARNING: null == signalItem: " + sysValType);
                                        continue;
                                    }

                                    signalItem.setSigId(local.getSignalId());
                                    signalItem.setSignalTitle(sigLangInfo.getLangMap().get(activity.getSystemLocale().getLanguage()));
                                    signalItem.setDefVal(defVal);
                                    signalItem.setEnumKey2LangMap(enumKey2LangMap);
                                    signalItem.setPermission(permission);
                                    signalItem.setAccuracy(accuracy);
                                    signalItem.setUnitLang(unitLangLabel);
                                    signalItem.setMaxVal(maxVal);
                                    signalItem.setMinVal(minVal);
                                    signalItem.setSignalVal(defVal);
                                    rebuiltSignalItemList.add(signalItem);
                                }
                            }
                        } else {
                            Iterator<CustomSignalInfoHbn> iterator1 = customSignalInfoHbnList.iterator();
                            CustomSignalInfoHbn customSignalInfoHbn = null;

                            while (iterator1.hasNext()) {
                                customSignalInfoHbn = iterator1.next();

                                if (customSignalInfoHbn.getSignalId() == local.getId()) {
                                    break;
                                }

                                customSignalInfoHbn = null;
                            }

                            if (null != customSignalInfoHbn) {
                                Map<Integer, String> enumKey2LangMap = null;
                                short permission = 0;
                                int accuracy = 0;
                                Object maxVal = 0;
                                Object minVal = 0;
                                Object defVal = 0;
                                String unit = "";
                                String title = "";
                                int sysValType = customSignalInfoHbn.getValType();
                                BPValueTypeBase valueType = BPValueTypeBase.createInstance(sysValType);

                                if (null == valueType) {
                                    LogUtil.d(MODULE_NAME, "WARNING: invalid system signal type: " + sysValType);
                                    continue;
                                }

                                // A custom signal without its value-type record is skipped without
                                // a log entry.
                                TableRecordInterface typeCustomSignalInfoHbn = valueType.getTypeCustomSignalInfoHbn(beecomDataBase, customSignalInfoHbn.getId());

                                if (null == typeCustomSignalInfoHbn) {
                                    continue;
                                }

                                if (!local.isDisplay()) {
                                    /*
                                     * It does not care about signal that should be hidden.
                                     * */
                                    continue;
                                }

                                if (4 == sysValType) {
                                    List<CustomSignalEnumLangInfoHbn> customSignalEnumLangInfoHbnList = (List<CustomSignalEnumLangInfoHbn>) beecomDataBase.getTableRecordList(CustomSignalEnumLangInfoHbn.class);

                                    if (null != customSignalEnumLangInfoHbnList) {
                                        enumKey2LangMap = new HashMap<>();

                                        for (CustomSignalEnumLangInfoHbn customSignalEnumLangInfoHbnItem : customSignalEnumLangInfoHbnList) {
                                            if (customSignalEnumLangInfoHbnItem.getCusSigEnmId() == typeCustomSignalInfoHbn.getId()) {
                                                LanguageTableRecordInterface customEnumLangEntityInfoHbn =
                                                        beecomDataBase.getLanguageTableRecord(CustomEnumLangEntityInfoHbnTableRecord.class, customSignalEnumLangInfoHbnItem.getEnumValLangId());
                                                enumLangLabel = "";

                                                if (customEnumLangEntityInfoHbn != null) {
                                                    if (0 != (languageFlag & 0x80)) {
                                                        enumLangLabel = customEnumLangEntityInfoHbn.getChinese();
                                                    } else if (0 != (languageFlag & 0x40)) {
                                                        enumLangLabel = customEnumLangEntityInfoHbn.getEnglish();
                                                    } else if (0 != (languageFlag & 0x20)) {
                                                        enumLangLabel = customEnumLangEntityInfoHbn.getFrench();
                                                    } else if (0 != (languageFlag & 0x10)) {
                                                        enumLangLabel = customEnumLangEntityInfoHbn.getRussian();
                                                    } else if (0 != (languageFlag & 8)) {
                                                        enumLangLabel = customEnumLangEntityInfoHbn.getArabic();
                                                    } else if (0 != (languageFlag & 4)) {
                                                        enumLangLabel = customEnumLangEntityInfoHbn.getSpanish();
                                                    }

                                                    // For example, two enum rows with key 1 keep the
                                                    // label of the later row, because put replaces the
                                                    // earlier one.
                                                    enumKey2LangMap.put(customSignalEnumLangInfoHbnItem.getEnumKey(), enumLangLabel);
                                                }
                                            }
                                        }
                                    } else {
                                        LogUtil.d(MODULE_NAME, "WARNING: null == List<CustomSignalEnumLangInfoHbn>");
                                    }
                                }

                                permission = typeCustomSignalInfoHbn.getPermission();
                                accuracy = typeCustomSignalInfoHbn.getAccuracy();
                                maxVal = typeCustomSignalInfoHbn.getMaxValue();
                                minVal = typeCustomSignalInfoHbn.getMinValue();
                                defVal = typeCustomSignalInfoHbn.getDefaultValue();
                                customSignalInfoHbn.getUnitLangId();
                                LanguageTableRecordInterface customNameLangEntityInfoHbn =
                                        beecomDataBase.getLanguageTableRecord(CustomNameLangEntityInfoHbnTableRecord.class, customSignalInfoHbn.getCusSigNameLangId());
                                LanguageTableRecordInterface unitLangEntityInfoHbn =
                                        beecomDataBase.getLanguageTableRecord(CustomUnitLangEntityInfoHbn.class, customSignalInfoHbn.getCusSigUnitLangId());
                                // A signal stored without a name or unit text gets an empty record, so
                                // that title or unit stays empty.
                                if (null == customNameLangEntityInfoHbn) {
                                    customNameLangEntityInfoHbn = new CustomNameLangEntityInfoHbnTableRecord();
                                }
                                if (null == unitLangEntityInfoHbn) {
                                    unitLangEntityInfoHbn = new CustomUnitLangEntityInfoHbn();
                                }

                                if (0 != (languageFlag & 0x80)) {
                                    title = customNameLangEntityInfoHbn.getChinese();
                                    unit = unitLangEntityInfoHbn.getChinese();
                                } else if (0 != (languageFlag & 0x40)) {
                                    title = customNameLangEntityInfoHbn.getEnglish();
                                    unit = unitLangEntityInfoHbn.getEnglish();
                                } else if (0 != (languageFlag & 0x20)) {
                                    title = customNameLangEntityInfoHbn.getFrench();
                                    unit = unitLangEntityInfoHbn.getFrench();
                                } else if (0 != (languageFlag & 0x10)) {
                                    title = customNameLangEntityInfoHbn.getRussian();
                                    unit = unitLangEntityInfoHbn.getRussian();
                                } else if (0 != (languageFlag & 8)) {
                                    title = customNameLangEntityInfoHbn.getArabic();
                                    unit = unitLangEntityInfoHbn.getArabic();
                                } else if (0 != (languageFlag & 4)) {
                                    title = customNameLangEntityInfoHbn.getSpanish();
                                    unit = unitLangEntityInfoHbn.getSpanish();
                                }

                                // The item class follows the custom record's value type; an
                                // unknown type skips the signal with a warning.
                                BaseSignalItem signalItem = BaseSignalItem.createInstance(sysValType);

                                if (null == signalItem) {
                                    LogUtil.d(MODULE_NAME, "WARNING: null == signalItem: " + sysValType);
                                    continue;
                                }

                                signalItem.setSigId(local.getSignalId());
                                signalItem.setSignalTitle(title);
                                signalItem.setDefVal(defVal);
                                signalItem.setEnumKey2LangMap(enumKey2LangMap);
                                signalItem.setPermission(permission);
                                signalItem.setAccuracy(accuracy);
                                signalItem.setUnitLang(unit);
                                signalItem.setMaxVal(maxVal);
                                signalItem.setMinVal(minVal);
                                signalItem.setSignalVal(defVal);
                                rebuiltSignalItemList.add(signalItem);
                            }
                        }
                    }

                    // The rebuilt items replace the old ones on the UI thread, and their values are
                    // asked for there, as onCreateView does for a configured device.
                    if (null != activity) {
                        // The list swap and the value request run in one runnable, so the request
                        // covers exactly the rebuilt items.
                        activity.getUiUpdateHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing and refilling keeps the adapter's list instance. With a
                                // null activity nothing is swapped, and the old items stay.
                                baseSignalItemList.clear();
                                baseSignalItemList.addAll(rebuiltSignalItemList);
                                requestSignalValues();
                            }
                        });
                    }
                }

                // This refresh is posted after the rebuild runnable, so on the same handler it
                // runs after the swap. In the value case it shows values already written into the
                // items.
                if (null != activity) {
                    activity.getUiUpdateHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            /*
                             * Reload data in adapter, because there are changes in data set (signalItemList)
                             * */
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            } else if (message instanceof BPPacketPUSH) {

                // PUSH handling does not compare the payload's device id with this device. Enum
                // and bool values are saved under the payload's device id, then every item is
                // reloaded from the value tables for this fragment's device.
                BPPacketPUSH pkt = (BPPacketPUSH) message;
                VariableHeader vhd = pkt.getVrbHead();

                // A PUSH without the signal value flag changes nothing.
                if (vhd.getSigValueFlag()) {
                    int signalItemListSize = this.baseSignalItemList.size();

                    // Values are grouped by value type. Only types 4 and 7 are stored here; for
                    // other types only the type key is logged.
                    Set<Map.Entry<Integer, List<Pair<Integer, Object>>>> entryMaps = pkt.getPld().getValType2SignalValMap().entrySet();

                    /*
                     * Log and save the enum and bool signal values in payload of PUSH packet
                     * */
                    for (Map.Entry<Integer, List<Pair<Integer, Object>>> entryMap : entryMaps) {
                        LogUtil.d(MODULE_NAME, (entryMap.getKey()) + ":");
                        switch (entryMap.getKey()) {
                            case 4: {
                                for (int j = 0; j < entryMap.getValue().size(); j++) {

                                    // Each pair maps a signal id to a value. The cast to Integer
                                    // for type 4, or to Boolean for type 7, throws if the payload
                                    // holds another class, and the outer catch then ends all
                                    // handling of this packet.
                                    LogUtil.d(MODULE_NAME, entryMap.getValue().get(j).first + "->" + entryMap.getValue().get(j).second.toString());

                                    // save the value to the database
                                    SignalValueTableEnum.saveNew2Disk(pkt.getPld().getDevUniqId(), entryMap.getValue().get(j).first, (Integer) entryMap.getValue().get(j).second);

                                }
                            }
                            break;
                            case 7:
                                for (int j = 0; j < entryMap.getValue().size(); j++) {

                                    LogUtil.d(MODULE_NAME, entryMap.getValue().get(j).first + "->" + entryMap.getValue().get(j).second.toString());

                                    // save the value to the database
                                    SignalValueTableBool.saveNew2Disk(pkt.getPld().getDevUniqId(), entryMap.getValue().get(j).first, (Boolean) entryMap.getValue().get(j).second);
                                }
                                break;
                            default: {
                                break;
                            }
                        }
                    }

                    /*
                     * Load the latest stored value of every signal
                     * */
                    for (int i = 0; i < signalItemListSize; i++) {
                        // Every item is reloaded from the table for its own value type, whether or
                        // not this PUSH carried it, and is marked with setNotPost(true).
                        BaseSignalItem baseSignalItem = this.baseSignalItemList.get(i);
                        switch (baseSignalItem.getSigValTypeId()) {
                            case 0:
                                baseSignalItem.setSignalVal(SignalValueTableU32.getLatestValue(this.deviceTable.getDeviceId(), baseSignalItem.getSigId()));
                                baseSignalItem.setNotPost(true);
                                break;
                            case 1:
                                baseSignalItem.setSignalVal(SignalValueTableU16.getLatestValue(this.deviceTable.getDeviceId(), baseSignalItem.getSigId()));
                                baseSignalItem.setNotPost(true);
                                break;
                            case 2:
                                baseSignalItem.setSignalVal(SignalValueTableI32.getLatestValue(this.deviceTable.getDeviceId(), baseSignalItem.getSigId()));
                                baseSignalItem.setNotPost(true);
                                break;
                            case 3:
                                baseSignalItem.setSignalVal(SignalValueTableI16.getLatestValue(this.deviceTable.getDeviceId(), baseSignalItem.getSigId()));
                                baseSignalItem.setNotPost(true);
                                break;
                            case 4:
                                // An enum value is applied only when its key is in the item's
                                // label map. A stored key with no label keeps the old value and
                                // gets no setNotPost mark, while having no stored value at all
                                // still sets the mark.
                                if (null != SignalValueTableEnum.getLatestValue(this.deviceTable.getDeviceId(), baseSignalItem.getSigId())) {
                                    // The value is unboxed to int, which is why the null test
                                    // above is needed first.
                                    int signalValId = SignalValueTableEnum.getLatestValue(this.deviceTable.getDeviceId(), baseSignalItem.getSigId());

                                    if (null != baseSignalItem.getEnumKey2LangMap() && baseSignalItem.getEnumKey2LangMap().containsKey(signalValId)) {
                                        baseSignalItem.setSignalVal(signalValId);
                                        baseSignalItem.setNotPost(true);
                                    }
                                } else {
                                    baseSignalItem.setNotPost(true);
                                }
                                break;
                            case 5:
                                baseSignalItem.setSignalVal(SignalValueTableFloat.getLatestValue(this.deviceTable.getDeviceId(), baseSignalItem.getSigId()));
                                baseSignalItem.setNotPost(true);
                                break;
                            case 6:
                                baseSignalItem.setSignalVal(SignalValueTableString.getLatestValue(this.deviceTable.getDeviceId(), baseSignalItem.getSigId()));
                                baseSignalItem.setNotPost(true);
                                break;
                            case 7:
                                baseSignalItem.setSignalVal(SignalValueTableBool.getLatestValue(this.deviceTable.getDeviceId(), baseSignalItem.getSigId()));
                                baseSignalItem.setNotPost(true);
                                break;
                            default:
                                break;
                        }
                    }

                    // A main-looper Handler is created here instead of using the activity's
                    // handler, so the refresh is posted even when the activity is null.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            /*
                             * Reload data in adapter, because there are changes in data set (signalItemList)
                             * */

                            adapter.notifyDataSetChanged();
                            LogUtil.d(MODULE_NAME, "notifyDataSetChanged");
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Logs the exception as an error; the rest of this packet's handling is skipped.
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
    }

    @Override
    public String getBcObserverName() {
        return MODULE_NAME;
    }

    @Override
    public boolean isObserveOnce() {
        return false;
    }
}
