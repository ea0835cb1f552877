/*
 * Keeps a client connection to a relay server over Apache MINA, queues outgoing protocol packets,
 * pairs replies with them, and stores what arrives in the local database. A single worker loop in
 * onHandleIntent connects, pings and waits, then on each pass first matches received replies to
 * queued requests by packet sequence number, then writes new requests and expires old ones. MINA's
 * handler threads only set the connected flag and add packets to the inbound or outgoing list,
 * waking the loop through a lock condition. Each packet the handler queues as a reply or push is
 * broadcast to the registered observers, and the service registers itself as one so that it can
 * persist device signal maps and signal values. Bound clients reach the queue and the observer
 * registry through the Binder.
 */
package com.tordedex.beecom.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.DeviceTable;
import com.tordedex.beecom.db.SignalInfo;
import com.tordedex.beecom.db.SignalInfoHbn;
import com.tordedex.beecom.db.SignalValueTableBool;
import com.tordedex.beecom.db.SignalValueTableEnum;
import com.tordedex.beecom.db.SignalValueTableFloat;
import com.tordedex.beecom.db.SignalValueTableI16;
import com.tordedex.beecom.db.SignalValueTableI32;
import com.tordedex.beecom.db.SignalValueTableString;
import com.tordedex.beecom.db.SignalValueTableU16;
import com.tordedex.beecom.db.SignalValueTableU32;
import com.tordedex.beecom.db.SysSigMap;
import com.tordedex.beecom.db.SystemSignalInfoHbn;
import com.tordedex.beecom.db.SystemSignalTable;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPCustomSignalMapEntry;
import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketCONNACK;
import com.tordedex.bplib.BPPacketCONNECT;
import com.tordedex.bplib.BPPacketDISCONN;
import com.tordedex.bplib.BPPacketGETACK;
import com.tordedex.bplib.BPPacketPUSH;
import com.tordedex.bplib.BPPacketPUSHACK;
import com.tordedex.bplib.BPPacketType;
import com.tordedex.bplib.BPSysSignal;
import com.tordedex.bplib.BPSysSignalCustom;
import com.tordedex.bplib.BPValueTypeBase;
import com.tordedex.bplib.BeecomProtocol;
import com.tordedex.bplib.FixedHeader;
import com.tordedex.bplib.Payload;
import com.tordedex.bplib.Util;
import com.tordedex.bplib.VariableHeader;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts both as the subject, keeping observers under integer handles, and as an observer of its own
 * broadcasts; the subject side decides who sees each received packet, the observer side writes
 * packet contents to the database.
 */
public class NetCommService extends IntentService implements BcSubject, BcObserver {
    public static final int BEECOM_SINGLE_DEVICE_SERVER_PORT = 8024;
    public static final int BEECOM_SERVER_PORT = 8025;
    public static final String BEECOM_SERVER_IPV4 = "relay.example";

    /**
     * Passed to createConnector as the connector's connect timeout check interval; per-message
     * timeouts come from each NetMessage's own timeout field.
     */
    public static final int BPPACKET_RESPONSE_TIMEOUT_DEF = 10000; // 10s

    public static final String MODULE_NAME = "NetCommService";

    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    /**
     * Milliseconds accumulated since the last ping or connect attempt; it is reset when a ping is
     * queued, when a new connection is attempted and when connecting throws.
     */
    private long pingInterval = 0;
    /**
     * Loop clock sampled once per pass after the wait; sendMsgHander uses it for start times and
     * timeouts, so every message in one pass is judged against the same instant.
     */
    private long currentTime;
    /**
     * Start of the previous wait; the difference between currentTime and this is the elapsed time
     * added to pingInterval.
     */
    private long lastTime = System.currentTimeMillis();
    /**
     * Assigned only by maintainBcConnection from the connect future and written to by
     * sendMsgHander on the worker thread.
     */
    private IoSession session;

    /**
     * Read each time a connector or socket address is built, so a value set through the binder
     * takes effect on the next connect.
     */
    private String serverAddr = new String(BEECOM_SERVER_IPV4);
    private int serverPort = BEECOM_SERVER_PORT;
    private InetSocketAddress inetSocketAddress;
    /**
     * commLock guards the connect and wait step; commCondition is signalled by triggerSignal to
     * cut the idle wait short when work arrives.
     */
    private Lock commLock = new ReentrantLock();
    private Condition commCondition = commLock.newCondition();

    private int myBcObserverHandlerId;
    private NetCommServiceBinder mBinder = null;

    private NioSocketConnector connector = null;
    private ConnectFuture connectFuture = null;
    private BeecomLogin beecomLogin = null;

    /**
     * Outgoing queue: a message stays here from enqueue until its reply is attached and handled,
     * it times out, or it is a send-only packet that has just been written.
     */
    private List<NetMessage> netMessageList = new LinkedList<>();
    private Lock netMessageListLock = new ReentrantLock();
    /**
     * Inbound replies and pushes added by MINA threads through pushBPPacketResponse and drained by
     * the worker.
     */
    private List<BPPacket> bpPacketResponseList = new LinkedList<>();
    private Lock bpPacketResponseListLock = new ReentrantLock();

    private BeecomClientHandler beecomClientHandler = new BeecomClientHandler();

    /**
     * Insertion-ordered, so the broadcast bcNotify calls observers in the order they were
     * attached.
     */
    private Map<Integer, BcObserver> bcObserverMap = new LinkedHashMap<>();
    private Lock bcObserverMapLock = new ReentrantLock();
    /**
     * Packet sequence number to observer handle, written by pushMessage with a handle and read and
     * pruned by checkSendNetMessage.
     */
    private Map<Integer, Integer> msg2BcObserverMap = new HashMap<>();
    private Lock msg2BcObserverMapLock = new ReentrantLock();

    /**
     * The packet that the no-argument and handle-only bcNotify pass to observers; callers set it
     * immediately before each call.
     */
    private BPPacket bpPacketResponse;
    /**
     * Told true when a session opens and false when connecting throws.
     */
    private NetStateNotify netStateNotify = null;

    /**
     * Upper bound on each idle wait of the worker loop, so timeouts and pings are checked roughly
     * once a second even when nothing signals.
     */
    private static final int CONNDITION_WAIT_TIMEOUT = 1000; // 1000ms
    // max length of the message queues
    private static final int BEECOM_HANDLER_POLL_MSG_SIZE_BUF = 16;
    /**
     * Connect timeout handed to createConnector; connectFuture.awaitUninterruptibly blocks the
     * worker for at most about this long per attempt.
     */
    private static final int BEECOM_CONNECTION_TIMEOUT = 5000; // 5s

    public NetCommService() {
        super(MODULE_NAME);
    }

    /**
     * MINA callbacks that only flip the login object's connected flag and enqueue packets; all
     * writing to the socket is done later by the worker loop.
     */
    class BeecomClientHandler extends IoHandlerAdapter {
        @Override
        public void sessionOpened(IoSession session) {
            try {
                super.sessionOpened(session);
                // This flag is what maintainBcConnection returns, so the worker starts sending
                // queued messages only after a session has opened.
                beecomLogin.setBcServerConnected(true);

                BPPacketType type = BPPacketType.CONNECT;
                // Shifting the type code left by four puts it in the upper four bits of the byte;
                // the same byte is given to both the type and the flags setters.
                byte flags = (byte) (type.getType() << 4);
                BPPacket bpPacket = BPPackFactory.createBPPack(BPPacketType.CONNECT);

                FixedHeader fixedHead = bpPacket.getFxHead();
                fixedHead.setBPType(flags);
                fixedHead.setFlags(flags);

                VariableHeader varHead = bpPacket.getVrbHead();
                varHead.setLevel(0);
                varHead.setUserFlag();
                varHead.setPwdFlag();
                varHead.setUserClientFlag();
                varHead.setAliveTime(BPPacket.getAliveTime());
                varHead.setTimeout(BPPacket.getTimeout());

                Payload payload = bpPacket.getPld();
                // Credentials come from the login object, so setBeecomLogin or the singleton
                // fallback must have supplied one before a session can open.
                String userName = beecomLogin.getAccountId();
                String password = beecomLogin.getPasswordSha256();
                payload.setUserName(userName);
                payload.setPassword(password);

                NetMessage netMessage = new NetMessage(bpPacket, null);
                // Queued rather than written here: the worker writes it on its next sendMsgHander
                // pass and drops it right after writing, so the CONNACK never completes a queued
                // message and is seen only through observer broadcasts.
                pushMessage(netMessage);

                if (null != netStateNotify) {
                    netStateNotify.stateNotify(true);
                }
            } catch (Exception e) {
                Util.bcLogErr(e, logger);
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            try {
                // Clearing the flag makes maintainBcConnection return false, so the worker empties
                // the outgoing queue on every pass until a new session opens.
                super.sessionClosed(session);
                logger.info("session closed");
                beecomLogin.setBcServerConnected(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void messageReceived(IoSession session, Object message) {
            LogUtil.d(MODULE_NAME, "message received");

            // The codec filter delivers decoded BPPacket objects; only the six reply and push
            // types tested below are queued, and a packet of any other type is ignored.
            BPPacket bpPacket = (BPPacket) message;
            BPPacketType type = bpPacket.getPackTypeFxHead();
            boolean pushFlag = true;

            if (BPPacketType.CONNACK == type) {
                LogUtil.d(MODULE_NAME, "get CONNACK");
                pushFlag = pushBPPacketResponse(bpPacket);
            } else if (BPPacketType.PINGACK == type) {
                LogUtil.d(MODULE_NAME, "get PINGACK");
                pushFlag = pushBPPacketResponse(bpPacket);
            } else if (BPPacketType.GETACK == type) {
                LogUtil.d(MODULE_NAME, "get GETACK");
                pushFlag = pushBPPacketResponse(bpPacket);
            } else if (BPPacketType.PUSH == type) {
                LogUtil.d(MODULE_NAME, "get PUSH");

                // The ack is derived from the incoming PUSH and queued for sending, while the PUSH
                // itself goes to the response list so observers can store its device list and
                // values.
                BPPacket bpAck = BPPackFactory.createBPPackAck(bpPacket);
                pushFlag = pushBPPacketResponse(bpPacket);

                NetMessage netMessage = new NetMessage(bpAck, null);
                pushMessage(netMessage);
            } else if (BPPacketType.POSTACK == type) {
                pushFlag = pushBPPacketResponse(bpPacket);
                LogUtil.d(MODULE_NAME, "get POSTACK");
            } else if (BPPacketType.SPECACK == type) {
                pushFlag = pushBPPacketResponse(bpPacket);
                LogUtil.d(MODULE_NAME, "get SPECACK");
            }

            // False means the response list already held more than sixteen packets, so this packet
            // was dropped.
            if (!pushFlag) {
                LogUtil.d(MODULE_NAME, "pushBPPacketResponse failed");
            }
        }
    }

    /**
     * Given to bound clients; queueing, attach and detach forward to the service, while this
     * class's own handle generator returns 0 and its notify methods do nothing, so notifications
     * only come from the service itself.
     */
    class NetCommServiceBinder extends Binder implements BcSubject {
        /**
         * Only disposes the connector; the worker then finds it disposed, builds a new one aimed
         * at the new serverAddr and reconnects, which ends the current session.
         */
        public void serverChanged(String ipv4) {
            try {
                serverAddr = ipv4;
                logger.info("server: " + serverAddr);
                // restart beecomServer
                if (null != connector) {
                    connector.dispose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Switches server only while no session is connected, and does nothing before a login
         * object exists, so a live connection is not dropped.
         */
        public void serverChangedOnlyStartUse(String ipv4) {
            try {
                if (null == beecomLogin) {
                    return;
                }

                if (!beecomLogin.isBcServerConnected()) {
                    serverChanged(ipv4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean pushMessage(NetMessage netMessage) {
            return NetCommService.this.pushMessage(netMessage);
        }

        public boolean pushMessage(NetMessage netMessage, int bcObserverHandlerId) {
            return NetCommService.this.pushMessage(netMessage, bcObserverHandlerId);
        }

        /**
         * Replaces the login object used by the handler and the worker; when none is ever set,
         * maintainBcConnection falls back to the BeecomLogin singleton.
         */
        public void setBeecomLogin(BeecomLogin beecomLogin) {
            NetCommService.this.beecomLogin = beecomLogin;
        }

        @Override
        public int bcGenerateHandler() {
            return 0;
        }

        @Override
        public int bcAttach(BcObserver bcObserver) {
            return NetCommService.this.bcAttach(bcObserver);
        }

        @Override
        public void bcDetach(BcObserver bcObserver) {
            NetCommService.this.bcDetach(bcObserver);
        }

        @Override
        public void bcDetach(int bcObserverHandlerId) {
            NetCommService.this.bcDetach(bcObserverHandlerId);
        }

        @Override
        public void bcNotify() {

        }

        @Override
        public void bcNotify(int bcObserverHandlerId) {

        }

        @Override
        public void bcNotify(int bcObserverHandlerId, Object object) {

        }

        public void triggerSignal() {
            NetCommService.this.triggerSignal();
        }

        public void setNetStateNotify(NetStateNotify netStateNotify) {
            NetCommService.this.setNetStateNotify(netStateNotify);
        }
    }

    @Override
    public void bcObserverUpdate(Object object) {
        try {
            // The login callback fires once: it is cleared after the first CONNACK with return
            // code zero, so later reconnects only call it if a new one has been set.
            if (object instanceof BPPacketCONNACK && 0 == ((BPPacket) object).getVrbHead().getRetCode()) {
                if (null != beecomLogin.getLogInSuccess()) {
                    beecomLogin.getLogInSuccess().onLogInSuccess();
                    beecomLogin.setLogInSuccess(null);
                }
            }

            // analyze the respond
            if (object instanceof BPPacketGETACK) {
                BPPacket bpPacketResponse = (BPPacket) object;
                VariableHeader vrbHeadResponse = bpPacketResponse.getVrbHead();
                BPPacketType bpPacketType = bpPacketResponse.getPackTypeFxHead();

                if (bpPacketType != BPPacketType.GETACK) {
                    logger.info("GETACK: packet type error");
                    return;
                }

                if (vrbHeadResponse.getRetCode() != 0) {
                    logger.info("GETACK: retCode={}", vrbHeadResponse.getRetCode());
                    return;
                }

                Payload payload = bpPacketResponse.getPld();
                long deviceId = payload.getDevUniqId();
                logger.info("netMessage.deviceId2: " + deviceId);

                BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
                SparseArray<SystemSignalInfoHbn> systemSignalInfoHbnSparseArray = null;
                SparseArray<TableRecordInterface> signalInfoHbnSparseArray = null;

                // The device's stored signal info is cleared before rewriting whenever either map
                // is present, so the stored set reflects only what this reply carries.
                if (vrbHeadResponse.getSysSigMapFlag() || vrbHeadResponse.getCusSigMapFlag()) {
                    beecomDataBase.clearDeviceSignalInfo(deviceId);
                }

                /* save system signal map*/
                if (vrbHeadResponse.getSysSigMapFlag()) {
                    BPSysSignal bpSysSignal = payload.getBpSysSignal();
                    if (null != bpSysSignal) {
                        List<Integer> sysSigOffsetList = bpSysSignal.getSysSignalOffsetLst();
                        if (null != sysSigOffsetList) {
                            // match signal info by signal id and device id
                            BeecomDataBase.GetTableInterface getSignalInfoFromDevice = new BeecomDataBase.GetTableInterface() {
                                @Override
                                public TableRecordInterface getTable(TableRecordInterface table, Object signalId, Object deviceId) {
                                    try {
                                        if (table.getSignalId() == (int) signalId &&
                                                table.getDeviceId() == (long) deviceId) {
                                            return table;
                                        }
                                    } catch (Exception e) {
                                        LogUtil.logger(logger, LogUtil.ERROR, e);
                                    }
                                    return null;
                                }

                                @Override
                                public TableRecordInterface getTable(TableRecordInterface table, Object signalType) {
                                    return null;
                                }
                            };

                            systemSignalInfoHbnSparseArray = new SparseArray<>();
                            signalInfoHbnSparseArray = new SparseArray<>();

                            for (int i = 0; i < sysSigOffsetList.size(); i++) {
                                // system signal ids start at 0xE000
                                int signalId = 57344 + sysSigOffsetList.get(i);

                                TableRecordInterface signalInfoHbnCompare = beecomDataBase.getTableRecord(
                                        SignalInfoHbn.class, getSignalInfoFromDevice, signalId, deviceId);
                                // get a new one
                                SignalInfoHbn signalInfoHbnNew = new SignalInfoHbn();
                                if (null != signalInfoHbnCompare) {
                                    signalInfoHbnNew.copy(signalInfoHbnCompare);
                                }
                                signalInfoHbnNew.setDeviceId(deviceId);
                                signalInfoHbnNew.setSignalId(signalId);

                                if (beecomDataBase.saveOrUpdateTableRecord(signalInfoHbnNew, signalInfoHbnCompare, true)) {
                                    // The system signal row is linked through the database id of
                                    // the stored record when it existed, otherwise of the newly
                                    // saved record.
                                    TableRecordInterface table = signalInfoHbnCompare;
                                    if (null == signalInfoHbnCompare) {
                                        table = signalInfoHbnNew;
                                    }

                                    SystemSignalInfoHbn systemSignalInfoHbnNew = new SystemSignalInfoHbn();
                                    systemSignalInfoHbnNew.setSignalId(table.getId());

                                    if (beecomDataBase.saveOrUpdateTableRecord(systemSignalInfoHbnNew, SystemSignalInfoHbn.class, BeecomDataBase.GET_TABLE_INTERFACE_1_SYSTEM_SIGNAL_ID, table.getId())) {
                                        // Both records are cached by protocol signal id because
                                        // the custom info step below only looks them up here, not
                                        // in the database.
                                        systemSignalInfoHbnSparseArray.put(table.getSignalId(), systemSignalInfoHbnNew);
                                        signalInfoHbnSparseArray.put(table.getSignalId(), table);
                                    }
                                }

                            }
                        }
                    }
                }

                /* save system custom info*/
                if (vrbHeadResponse.getSysSigMapCustomInfo()) {
                    try {
                        List<BPSysSignalCustom> sysSignalCustomList = payload.getBpSysSignalCustomList();
                        // The sparse arrays are only built when the same reply carried the system
                        // signal map, so custom info arriving without it is skipped entirely.
                        if (null != sysSignalCustomList && null != systemSignalInfoHbnSparseArray) {
                            for (int i = 0, sysSigInfoSize = sysSignalCustomList.size(); i < sysSigInfoSize; i++) {
                                BPSysSignalCustom bpSysSignalCustom = sysSignalCustomList.get(i);
                                int systemSignalId = bpSysSignalCustom.getSysSigId();
                                SysSigMap sysSigMap = SystemSignalTable.getInstance().getSysSigMap();

                                // Accepts ids from 57344 through 65536 inclusive; ids outside the
                                // system block are ignored.
                                if (systemSignalId < 57344 || systemSignalId > 65536) {
                                    continue;
                                }
                                TableRecordInterface signalInfoHbnCompare = signalInfoHbnSparseArray.get(systemSignalId);
                                if (null == signalInfoHbnCompare) {
                                    continue;
                                }
                                SystemSignalInfoHbn systemSignalInfoHbnCompare = systemSignalInfoHbnSparseArray.get(systemSignalId);
                                if (null == systemSignalInfoHbnCompare) {
                                    continue;
                                }
                                // The static system signal table supplies the value type, which
                                // selects the BPValueTypeBase subclass that writes this custom
                                // info; an id missing from the table or a type with no subclass is
                                // skipped.
                                SignalInfo signalInfo = sysSigMap.getSysSigId2SignalInfoMap().get(systemSignalId);
                                if (null == signalInfo) {
                                    continue;
                                }
                                BPValueTypeBase bpValueTypeBase = BPValueTypeBase.createInstance(signalInfo.getValType());
                                if (null == bpValueTypeBase) {
                                    continue;
                                }

                                // Writes against the two records cached for this id above, so only
                                // signals saved in this same reply can receive custom info.
                                bpValueTypeBase.systemSignalTypeSaveNew2Disk(signalInfoHbnCompare, systemSignalInfoHbnCompare, bpSysSignalCustom);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.logger(logger, LogUtil.ERROR, e);
                    }
                }

                /* custom signal map*/
                if (vrbHeadResponse.getCusSigMapFlag()) {
                    int langConfigured = 0;

                    List<BPCustomSignalMapEntry> bpCustomSignalMapEntryList = payload.getBpCustomSignalMap().getBpCustomSignalMapEntryList();
                    if (null != bpCustomSignalMapEntryList) {
                        for (BPCustomSignalMapEntry mapEntry : bpCustomSignalMapEntryList) {
                            // Overwritten on every entry, so after the loop it holds the language
                            // mask of the last entry, or 0 when the list is null or empty.
                            langConfigured = mapEntry.getLanguageMask();

                            BPValueTypeBase bpValueTypeBase = BPValueTypeBase.createInstance(mapEntry.getValType());
                            if (null == bpValueTypeBase) {
                                continue;
                            }
                            bpValueTypeBase.customSignalTypeSaveNew2Disk(mapEntry, deviceId);
                        }
                    }

                    // update language configured
                    Integer userId = beecomLogin.getUserTable().getId();

                    TableRecordInterface deviceTableCompare = beecomDataBase.getTableRecord(DeviceTable.class,
                            BeecomDataBase.GET_TABLE_INTERFACE_DEVICE_ID_AND_USER_ID, deviceId, userId);

                    DeviceTable deviceTable = new DeviceTable();
                    if (null != deviceTableCompare) {
                        deviceTable.copy(deviceTableCompare);
                    }
                    // Merged with the stored mask by OR, so for example stored 0b01 and received
                    // 0b10 give 0b11; this step only ever adds languages.
                    langConfigured |= deviceTable.getLanguageConfigured();
                    deviceTable.setLanguageConfigured(langConfigured);

                    // Passes the merged copy together with the stored row, or null when the device
                    // had no row for this user.
                    beecomDataBase.saveOrUpdateTableRecord(deviceTable, deviceTableCompare);
                }
            }

            // analyze the push
            if (object instanceof BPPacketPUSH) {
                BPPacketPUSH bpPacketPUSH = (BPPacketPUSH) object;
                LogUtil.d(MODULE_NAME, "get bpPacketPUSH");
                VariableHeader variableHeader = bpPacketPUSH.getVrbHead();
                Payload payload = bpPacketPUSH.getPld();
                // A device list for no stored account is dropped; the log-in screen asks for it again.
                if (variableHeader.getReqAllDeviceId() && null != beecomLogin.getUserTable()) {
                    Map<Long, Long> deviceIdMap = payload.getDeviceIdMap();
                    // Each entry maps a device id to its signal map checksum; a GET for the
                    // device's maps is queued only when the device is new for this user or its
                    // checksum changed, so unchanged devices cost no request.
                    for (Map.Entry<Long, Long> deviceEntry : deviceIdMap.entrySet()) {
                        Long deviceId = deviceEntry.getKey();
                        Long mapChk = deviceEntry.getValue();

                        LogUtil.d(MODULE_NAME, "get getReqAllDeviceId " + deviceId);

                        boolean dirtySignalMap = false;

                        int userId = BeecomLogin.getInstance().getUserTable().getId();
                        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();

                        TableRecordInterface deviceTableCompare = beecomDataBase.getTableRecord(DeviceTable.class,
                                BeecomDataBase.GET_TABLE_INTERFACE_DEVICE_ID_AND_USER_ID, deviceId, userId);

                        DeviceTable deviceTable = new DeviceTable();
                        if (null == deviceTableCompare) {
                            LogUtil.d(MODULE_NAME, "get signal map: set new deviceTable, deviceId=" + deviceId + "checksum=" + mapChk);
                            deviceTable.setDeviceId(deviceId);
                            deviceTable.setUserId(userId);
                            deviceTable.setSigMapChecksum(mapChk);
                            beecomDataBase.saveOrUpdateTableRecord(deviceTable, null, true);

                            dirtySignalMap = true;
                        } else if (!deviceTableCompare.getSigMapChecksum().equals(mapChk)) {
                            LogUtil.d(MODULE_NAME, "get signal map: not equal chk=" + deviceTableCompare.getSigMapChecksum() + "newchk=" + mapChk);
                            deviceTable.copy(deviceTableCompare);
                            deviceTable.setDeviceId(deviceId);
                            deviceTable.setUserId(userId);
                            deviceTable.setSigMapChecksum(mapChk);
                            beecomDataBase.saveOrUpdateTableRecord(deviceTable, deviceTableCompare);

                            dirtySignalMap = true;
                        }

                        if (dirtySignalMap) {
                            LogUtil.d(MODULE_NAME, "get signal map: " + deviceId);

                            BPPacketType bpPacketType = BPPacketType.GET;
                            byte flags = (byte) (bpPacketType.getType() << 4);
                            BPPacket bpPacket = BPPackFactory.createBPPack(bpPacketType);

                            FixedHeader fixedHead = bpPacket.getFxHead();
                            fixedHead.setBPType(flags);

                            VariableHeader varHead = bpPacket.getVrbHead();
                            // Asks for all three parts, so the GETACK handling above can rebuild
                            // the system map, its custom info and the custom map from one reply.
                            varHead.setSysSigMapFlag().setSysSigMapCustomInfo().setCusSigMapFlag();

                            // The language id is derived from the locale in the service's current
                            // resource configuration.
                            int languageFlags = BeecomProtocol.getInstance().getLanguageId(getResources().getConfiguration().locale);
                            varHead.setLanguageFlags(languageFlags);

                            Payload payloadRequest = bpPacket.getPld();
                            payloadRequest.setDevUniqId(deviceId);

                            NetMessage netMessage = new NetMessage(bpPacket, null);
                            // The GETACK handling reads the device id from the reply payload, not
                            // from this field.
                            netMessage.deviceId = deviceId;
                            logger.info("netMessage.deviceId1: " + deviceId);
                            // Registers the current value of observerHandlerId, the last handle
                            // produced by bcGenerateHandler, under the new packet's sequence
                            // number.
                            pushMessage(netMessage, observerHandlerId);
                        } else {
                            LogUtil.d(MODULE_NAME, "not get signal map: " + deviceId);
                        }
                    }
                }

                if (variableHeader.getSigValueFlag()) {
                    // Values arrive grouped by a type code; each pair in a group is a signal id
                    // followed by the boxed value.
                    Map<Integer, List<Pair<Integer, Object>>> valType2SignalValMap = payload.getValType2SignalValMap();
                    if (null != valType2SignalValMap) {
                        Iterator<Map.Entry<Integer, List<Pair<Integer, Object>>>> iterator = valType2SignalValMap.entrySet().iterator();
                        // One device id from the payload applies to every value in this push.
                        long deviceId = payload.getDevUniqId();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, List<Pair<Integer, Object>>> entry = iterator.next();
                            // key is the value type: u32, u16, i32, i16, enum, float, string, bool
                            switch (entry.getKey()) {
                                case 0:
                                    for (int i = 0; i < entry.getValue().size(); i++) {
                                        SignalValueTableU32.saveNew2Disk(deviceId, entry.getValue().get(i).first, (Long) entry.getValue().get(i).second);
                                    }
                                    break;
                                case 1:
                                    for (int i = 0; i < entry.getValue().size(); i++) {
                                        SignalValueTableU16.saveNew2Disk(deviceId, entry.getValue().get(i).first, (Integer) entry.getValue().get(i).second);
                                    }
                                    break;
                                case 2:
                                    for (int i = 0; i < entry.getValue().size(); i++) {
                                        SignalValueTableI32.saveNew2Disk(deviceId, entry.getValue().get(i).first, (Integer) entry.getValue().get(i).second);
                                    }
                                    break;
                                case 3:
                                    for (int i = 0; i < entry.getValue().size(); i++) {
                                        SignalValueTableI16.saveNew2Disk(deviceId, entry.getValue().get(i).first, (Short) entry.getValue().get(i).second);
                                    }
                                    break;
                                case 4:
                                    for (int i = 0; i < entry.getValue().size(); i++) {
                                        SignalValueTableEnum.saveNew2Disk(deviceId, entry.getValue().get(i).first, (Integer) entry.getValue().get(i).second);
                                    }
                                    break;
                                case 5:
                                    for (int i = 0; i < entry.getValue().size(); i++) {
                                        SignalValueTableFloat.saveNew2Disk(deviceId, entry.getValue().get(i).first, (Float) entry.getValue().get(i).second);
                                    }
                                    break;
                                case 6:
                                    for (int i = 0; i < entry.getValue().size(); i++) {
                                        SignalValueTableString.saveNew2Disk(deviceId, entry.getValue().get(i).first, (String) entry.getValue().get(i).second);
                                    }
                                    break;
                                case 7:
                                    for (int i = 0; i < entry.getValue().size(); i++) {
                                        SignalValueTableBool.saveNew2Disk(deviceId, entry.getValue().get(i).first, (Boolean) entry.getValue().get(i).second);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Starting both clocks at construction time makes the first elapsed interval count from
        // when the service object was created.
        currentTime = lastTime;
        LogUtil.d(MODULE_NAME, "onHandleIntent start");
        while (true) {
            try {
                // check connection
                if (!maintainBcConnection()) {
                    // While disconnected or logged out, every queued message is dropped without
                    // callbacks, so nothing waits for a later session.
                    clearMessage();
                    continue;
                }

                // handle bpPacketResponse
                responseHandler();

                // send message
                sendMsgHander();
            } catch (Exception e) {
                // Catching here keeps the loop alive after any failure in one pass.
                Util.bcLogErr(e, logger);
            }
        }
    }

    public void setInetSocketAddress(InetSocketAddress inetSocketAddress) {
        this.inetSocketAddress = inetSocketAddress;
    }

    /* create socket connector with session handler */
    private NioSocketConnector createConnector(int connectTimeoutMillis, int connectTimeCheckInterval) {
        NioSocketConnector nioSocketConnector = new NioSocketConnector();
        nioSocketConnector.setConnectTimeoutMillis(connectTimeoutMillis);

        DefaultIoFilterChainBuilder chainBuilder = nioSocketConnector.getFilterChain();
        chainBuilder.addLast("exceutor", new ExecutorFilter());
        chainBuilder.addLast("codec", new ProtocolCodecFilter(new BcCodecFactory()));

        // use custom BeecomClientHandler
        nioSocketConnector.setHandler(beecomClientHandler);

        // set custom check interval
        nioSocketConnector.setConnectTimeoutCheckInterval(connectTimeCheckInterval);

        return nioSocketConnector;
    }


    /**
     * Works in three phases under separate locks: drain the inbound list, mark matching outgoing
     * messages done, then broadcast each packet. netMessageListLock is already released during the
     * broadcast, so observers, this service included, can queue new messages from inside their
     * update.
     */
    private void responseHandler() {
        // keyed by the packet, so packets sharing a packSeq (a push and a reply) are all kept
        Map<BPPacket, Integer> packetIntegerMap = new LinkedHashMap<>();

        try {
            bpPacketResponseListLock.lock();
            // Draining everything under the lock empties the list in one step, so MINA threads can
            // keep adding while the matching runs.
            for (Iterator<BPPacket> iterator = bpPacketResponseList.iterator(); iterator.hasNext(); ) {
                BPPacket bpPacket = iterator.next();
                // get packetSeq
                int packSeq = bpPacket.getVrbHead().getPackSeq();
                // get BPPacket
                packetIntegerMap.put(bpPacket, packSeq);

                LogUtil.d(MODULE_NAME, "Pack done: " + packSeq);
                iterator.remove();
            }
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        } finally {
            bpPacketResponseListLock.unlock();
        }

        Iterator<Map.Entry<BPPacket, Integer>> iterator = packetIntegerMap.entrySet().iterator();
        try {
            netMessageListLock.lock();
            while (iterator.hasNext()) {
                Map.Entry<BPPacket, Integer> entry = iterator.next();
                int packSeq = entry.getValue();
                BPPacket bpPacket = entry.getKey();

                // filter out PUSH response
                if (bpPacket instanceof BPPacketPUSH) {
                    continue;
                }

                for (NetMessage netMessage : netMessageList) {
                    // The first queued message with the same sequence number takes the reply;
                    // sendMsgHander settles it later in this same pass.
                    if (netMessage.bpPacket.getVrbHead().getPackSeq() == packSeq) {
                        netMessage.isDone = true;
                        netMessage.bpPacketResponse = bpPacket;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        } finally {
            netMessageListLock.unlock();
        }


        iterator = packetIntegerMap.entrySet().iterator();
        try {
            msg2BcObserverMapLock.lock();
            while (iterator.hasNext()) {
                Map.Entry<BPPacket, Integer> entry = iterator.next();
                BPPacket bpPacket = entry.getKey();
                // bcNotify() takes its packet from this field, so it is set right before each
                // call; PUSH packets are broadcast too.
                this.bpPacketResponse = bpPacket;
                bcNotify();
            }
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        } finally {
            msg2BcObserverMapLock.unlock();
        }

    }

    // check the network message list
    private void sendMsgHander() {
        try {
            netMessageListLock.lock();
            for (Iterator<NetMessage> iterator = netMessageList.iterator(); iterator.hasNext(); ) {
                NetMessage netMessage = iterator.next();
                PacketResponse packetResponse = netMessage.packetResponse;
                // handle doing message
                if (netMessage.isDoing) {
                    if (netMessage.isDone) {
                        if (null != packetResponse) {
                            packetResponse.onDone(netMessage.bpPacketResponse);
                        }
                        iterator.remove();
                        continue;
                    }

                    // analyze if the message time out

                    if (currentTime - netMessage.startDoTime > netMessage.timeout) {
                        if (null != packetResponse) {
                            packetResponse.onTimeout();
                        }
                        iterator.remove();
                        continue;
                    }

                    if (null != packetResponse) {
                        packetResponse.onDoing();
                    }
                } else {
                    // handle start message
                    netMessage.startDoTime = currentTime;
                    netMessage.isDoing = true;

                    if (null != packetResponse) {
                        packetResponse.onDo();
                    }

                    LogUtil.d(MODULE_NAME, "SESSION_WRITE ");
                    // The write is handed to MINA asynchronously; session was set by
                    // maintainBcConnection, which let this pass run only when the connected flag
                    // was set.
                    session.write(netMessage.bpPacket);

                    // CONNECT and DISCONN leave the queue as soon as they are written, so no reply
                    // is matched to them and they never get onDone or onTimeout; their acks reach
                    // code only through observer broadcasts.
                    if (netMessage.bpPacket instanceof BPPacketCONNECT) {
                        iterator.remove();
                    }

                    if (netMessage.bpPacket instanceof BPPacketDISCONN) {
                        iterator.remove();
                    }

                    // a PUSHACK gets no reply and carries the server's sequence, which a reply to
                    // one of the client's requests may share
                    if (netMessage.bpPacket instanceof BPPacketPUSHACK) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        } finally {
            netMessageListLock.unlock();
        }
    }

    /**
     * Single-pass form of responseHandler plus sendMsgHander under netMessageListLock that also
     * delivers each packet to the observer registered for its sequence number, then prunes
     * msg2BcObserverMap of sequences that were received, answered or timed out.
     */
    private void checkSendNetMessage(IoSession session, long currentTime) {
        List<Integer> deletePacketSeqIntList = new ArrayList<>();
        try {
            netMessageListLock.lock();
            for (Iterator<BPPacket> iterator = bpPacketResponseList.iterator(); iterator.hasNext(); ) {
                BPPacket bpPacket = iterator.next();
                // get packet sequence number of response packet
                int packSeq = bpPacket.getVrbHead().getPackSeq();
                LogUtil.d(MODULE_NAME, "Pack done: " + packSeq);

                if (!(bpPacket instanceof BPPacketPUSH)) {
                    for (NetMessage netMessage : netMessageList) {
                        if (netMessage.bpPacket.getVrbHead().getPackSeq() != packSeq) {
                            continue;
                        }
                        netMessage.isDone = true;
                        netMessage.bpPacketResponse = bpPacket;
                        break;
                    }
                }

                // notify all the bcSubject
                bpPacketResponse = bpPacket;

                deletePacketSeqIntList.add(packSeq);
                // A registered observer gets the packet directly first and then again in the
                // broadcast, unless it observes once and the first delivery already removed it.
                if (msg2BcObserverMap.containsKey(packSeq)) {
                    Integer bcObserverHandler = msg2BcObserverMap.get(packSeq);
                    if (null != bcObserverHandler) {
                        bcNotify(bcObserverHandler, bpPacket);
                    }
                }

                bcNotify();
                iterator.remove();
            }

            for (Iterator<NetMessage> iterator = netMessageList.iterator(); iterator.hasNext(); ) {
                NetMessage netMessage = iterator.next();
                PacketResponse pktRsp = netMessage.packetResponse;

                // handle doing message
                if (netMessage.isDoing) {
                    if (netMessage.isDone) {
                        if (null != pktRsp) {
                            pktRsp.onDone(netMessage.bpPacketResponse);
                        }
                        iterator.remove();

                        // add to delete packet sequence number list
                        deletePacketSeqIntList.add(netMessage.bpPacket.getVrbHead().getPackSeq());
                        continue;
                    }

                    // analyze if the message time out

                    if (currentTime - netMessage.startDoTime > netMessage.timeout) {
                        if (null != pktRsp) {
                            pktRsp.onTimeout();
                        }

                        // add to delete packet sequence number list
                        deletePacketSeqIntList.add(netMessage.bpPacket.getVrbHead().getPackSeq());

                        // remove current netMessage
                        iterator.remove();

                        continue;
                    }

                    if (null != pktRsp) {
                        pktRsp.onDoing();
                    }
                } else {
                    // handle start message
                    netMessage.startDoTime = currentTime;
                    netMessage.isDoing = true;

                    if (null != pktRsp) {
                        pktRsp.onDo();
                    }

                    LogUtil.d(MODULE_NAME, "SESSION_WRITE ");
                    session.write(netMessage.bpPacket);

                    if (netMessage.bpPacket instanceof BPPacketCONNECT) {
                        iterator.remove();
                    }

                    if (netMessage.bpPacket instanceof BPPacketDISCONN) {
                        iterator.remove();
                    }
                }
            }
        } finally {
            netMessageListLock.unlock();
        }


        // Pruning waits until netMessageListLock is released, and sequence numbers collected from
        // both loops are removed together.
        try {
            msg2BcObserverMapLock.lock();
            for (Integer packetSeqInt : deletePacketSeqIntList) {
                msg2BcObserverMap.remove(packetSeqInt);
            }
        } finally {
            msg2BcObserverMapLock.unlock();
        }
    }

    /**
     * Called from the worker, MINA threads and binder clients. A null message or packet only wakes
     * the loop. The size check reads the list before locking and uses greater-than, so with
     * sixteen queued a seventeenth is still accepted and the eighteenth is refused.
     */
    public boolean pushMessage(NetMessage inMessage) {
        boolean result = true;
        try {
            LogUtil.d(MODULE_NAME, "SESSION PUSH {}" + inMessage);

            // for conn_wait wake
            if (null == inMessage || null == inMessage.bpPacket) {
                triggerSignal();
                return result;
            }

            // full message list
            if (netMessageList.size() > BEECOM_HANDLER_POLL_MSG_SIZE_BUF) {
                return false;
            }

            // create a send packet sequence number and set that to the packet
            inMessage.bpPacket.getVrbHead().initPackSeq();

            // add to message list
            try {
                netMessageListLock.lock();
                netMessageList.add(inMessage);
            } finally {
                netMessageListLock.unlock();
            }

            // for conn_wait wake
            triggerSignal();
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        }
        return result;
    }

    // clear the push message
    public void clearMessage() {
        try {
            netMessageListLock.lock();
            netMessageList.clear();
        } finally {
            netMessageListLock.unlock();
        }
    }


    /**
     * Uses tryLock: while the worker sits in await the lock is free and the signal wakes it; while
     * the worker holds the lock the signal is skipped, and the queued work is then picked up in
     * that pass or after at most the one-second wait.
     */
    public void triggerSignal() {
        if (commLock.tryLock()) {
            try {
                commCondition.signal();
            } finally {
                commLock.unlock();
            }
        }
    }

    /**
     * Same queueing and size limit as the one-argument form, plus it records which observer handle
     * should get the reply for this packet; the sequence number is read after initPackSeq, so the
     * map key is the one the queued packet carries.
     */
    public boolean pushMessage(NetMessage inMessage, int bcObserverHandler) {
        boolean result = true;
        try {
            // for conn_wait wake
            if (null == inMessage || null == inMessage.bpPacket) {
                triggerSignal();
                return true;
            }

            // full message list
            if (netMessageList.size() > BEECOM_HANDLER_POLL_MSG_SIZE_BUF) {
                return false;
            }

            // create a send packet sequence number and set that to the packet
            inMessage.bpPacket.getVrbHead().initPackSeq();

            // add to message list
            try {
                netMessageListLock.lock();
                netMessageList.add(inMessage);
            } finally {
                netMessageListLock.unlock();
            }

            try {
                msg2BcObserverMapLock.lock();
                int packetSeqInt = inMessage.bpPacket.getVrbHead().getPackSeq();
                msg2BcObserverMap.put(packetSeqInt, bcObserverHandler);
            } finally {
                msg2BcObserverMapLock.unlock();
            }

            // for conn_wait wake
            triggerSignal();
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        }
        return result;
    }

    /**
     * Called from MINA threads. Shares the outgoing queue's limit: once more than sixteen packets
     * are waiting, the new one is dropped and false returned, so the list holds at most seventeen.
     * triggerSignal only tries commLock, so calling it with the list lock held cannot block here.
     */
    public boolean pushBPPacketResponse(BPPacket bpPacketResponse) {
        boolean result = true;
        try {
            bpPacketResponseListLock.lock();
            // for conn_wait wake
            if (null == bpPacketResponse) {
                triggerSignal();
                return true;
            }

            if (bpPacketResponseList.size() > BEECOM_HANDLER_POLL_MSG_SIZE_BUF) {
                return false;
            }

            bpPacketResponseList.add(bpPacketResponse);
            // for conn_wait wake
            triggerSignal();
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        } finally {
            bpPacketResponseListLock.unlock();
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service attaches to its own subject, which is how received GETACK and PUSH packets
        // reach bcObserverUpdate for storage; with an empty map this first attach gets handle 0.
        myBcObserverHandlerId = bcAttach(this);

        LogUtil.d(MODULE_NAME, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops the service receiving its own broadcasts once it is destroyed.
            bcDetach(myBcObserverHandlerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // One binder is created lazily and returned to every client that binds.
        if (null == mBinder) {
            mBinder = new NetCommServiceBinder();
        }
        return mBinder;
    }

    @Override
    public int bcAttach(BcObserver bcObserver) {
        // bcGenerateHandler never returns a handle already in the map, so attaching the same
        // observer twice gives it two handles and two deliveries per broadcast.
        int bcObserverHandler = bcGenerateHandler();
        try {
            bcObserverMapLock.lock();
            bcObserverMap.put(bcObserverHandler, bcObserver);
        } finally {
            bcObserverMapLock.unlock();
        }
        return bcObserverHandler;
    }

    @Override
    public void bcDetach(BcObserver bcObserver) {
        try {
            bcObserverMapLock.lock();
            if (!bcObserverMap.containsValue(bcObserver)) {
                return;
            }

            for (Iterator<Map.Entry<Integer, BcObserver>> iterator = bcObserverMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, BcObserver> entry = iterator.next();
                BcObserver ob = entry.getValue();
                if (ob != bcObserver) {
                    continue;
                }
                iterator.remove();
                break;
            }
        } finally {
            bcObserverMapLock.unlock();
        }
    }

    @Override
    public void bcDetach(int bcObserverHandler) {
        try {
            bcObserverMapLock.lock();
            // Removing a handle that is not attached leaves the map unchanged.
            bcObserverMap.remove(bcObserverHandler);
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        } finally {
            bcObserverMapLock.unlock();
        }
    }

    @Override
    public void bcNotify() {
        try {
            bcObserverMapLock.lock();
            for (Iterator<Map.Entry<Integer, BcObserver>> iterator = bcObserverMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, BcObserver> entry = iterator.next();
                BcObserver ob = entry.getValue();
                ob.bcObserverUpdate(bpPacketResponse);
                if (ob.isObserveOnce()) {
                    iterator.remove();
                }
            }
        } finally {
            bcObserverMapLock.unlock();
        }
    }

    @Override
    public void bcNotify(int bcObserverHandler) {
        try {
            bcObserverMapLock.lock();
            if (!bcObserverMap.containsKey(bcObserverHandler)) {
                return;
            }
            BcObserver ob = bcObserverMap.get(bcObserverHandler);
            if (null != ob) {
                ob.bcObserverUpdate(bpPacketResponse);
                if (ob.isObserveOnce()) {
                    bcObserverMap.remove(bcObserverHandler);
                }
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        } finally {
            bcObserverMapLock.unlock();
        }
    }

    // note we only process BPPacket here
    @Override
    public void bcNotify(int bcObserverHandler, Object object) {
        BPPacket bpPacket;
        if (!(object instanceof BPPacket)) {
            return;
        }
        bpPacket = (BPPacket) object;
        try {
            bcObserverMapLock.lock();
            if (!bcObserverMap.containsKey(bcObserverHandler)) {
                return;
            }

            BcObserver ob = bcObserverMap.get(bcObserverHandler);
            if (null != ob) {
                ob.bcObserverUpdate(bpPacket);
                if (ob.isObserveOnce()) {
                    bcObserverMap.remove(bcObserverHandler);
                }
            }

        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        } finally {
            bcObserverMapLock.unlock();
        }
    }

    /**
     * Last handle handed out; the search for a free handle starts here rather than at 0.
     */
    private int observerHandlerId = 0;

    @Override
    public int bcGenerateHandler() {
        try {
            bcObserverMapLock.lock();
            while (bcObserverMap.containsKey(observerHandlerId)) {
                ++observerHandlerId;
                if (observerHandlerId < 0) {
                    observerHandlerId = 0;
                }
            }
        } finally {
            bcObserverMapLock.unlock();
        }

        return observerHandlerId;
    }

    @Override
    public String getBcObserverName() {
        return MODULE_NAME;
    }

    @Override
    public boolean isObserveOnce() {
        return false;
    }

    public void setNetStateNotify(NetStateNotify netStateNotify) {
        this.netStateNotify = netStateNotify;
    }

    // maintain the beecom server connection
    private boolean maintainBcConnection() {
        boolean session_connected;
        try {
            commLock.lock();
            // A missing or disposed connector, after serverChanged or a failed connect, is
            // replaced here and picks up the current serverAddr.
            if (null == connector || connector.isDisposed()) {
                setInetSocketAddress(new InetSocketAddress(serverAddr, serverPort));
                connector = createConnector(BEECOM_CONNECTION_TIMEOUT, BPPACKET_RESPONSE_TIMEOUT_DEF);
            }

            lastTime = currentTime;
            commCondition.await(CONNDITION_WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
            currentTime = System.currentTimeMillis();

            // Clamps a backward step of the system clock, so the elapsed time added to
            // pingInterval is never negative.
            if (currentTime < lastTime) {
                currentTime = lastTime;
            }

            pingInterval += currentTime - lastTime;

            if (null == beecomLogin) {
                LogUtil.d(MODULE_NAME, "nul == beecomLogin");
                beecomLogin = BeecomLogin.getInstance();
            }

            // Logged out: a live session is closed and false returned, so the caller clears the
            // queue.
            if (beecomLogin.isUnlogin()) {
                if (beecomLogin.isBcServerConnected()) {
                    session.closeNow();
                }
                return false;
            }

            // Reconnects when the connector is not active, no connect has been tried yet, or the
            // previous session is gone; the wait blocks until MINA finishes or its connect timeout
            // passes.
            if (!connector.isActive()
                    || null == connectFuture
                    || null == connectFuture.getSession()
                    || !connectFuture.getSession().isConnected()) {
                // A new connection starts its keep-alive count from zero.
                pingInterval = 0;

                inetSocketAddress = new InetSocketAddress(serverAddr, serverPort);
                connector.setDefaultRemoteAddress(inetSocketAddress);

                LogUtil.d(MODULE_NAME, "FUTURE connect");
                connectFuture = connector.connect();
                connectFuture.awaitUninterruptibly();
                session = connectFuture.getSession();

                if (null == session) {
                    return false;
                }
            } else {
                session = connectFuture.getSession();
            }
        } catch (Exception e) {
            LogUtil.d(MODULE_NAME, ("client connecting abnormal..."));
            Util.bcLogErr(e, logger);
            // Disposing makes the next pass build a fresh connector with a fresh connect future.
            if (null != connector && !connector.isDisposed()) {
                connector.dispose();
            }

            if (null != netStateNotify) {
                netStateNotify.stateNotify(false);
            }

            pingInterval = 0;
        } finally {
            commLock.unlock();
        }

        session_connected = beecomLogin.isBcServerConnected();
        if (false == session_connected) {
            return session_connected;
        }
        LogUtil.d(MODULE_NAME, "getSession: " + pingInterval);
        // then send a ping if necessary
        if (pingInterval + 500L > BPPacket.getAliveTime() * 1000) {
            LogUtil.d(MODULE_NAME, "do ping");

            BPPacketType bpPacketType = BPPacketType.PING;
            byte flags = (byte) (bpPacketType.getType() << 4);
            BPPacket bpPacket = BPPackFactory.createBPPack(bpPacketType);

            FixedHeader fixedHead = bpPacket.getFxHead();
            fixedHead.setBPType(flags);

            NetMessage netMessage = new NetMessage(bpPacket, null);
            // Queued like any request, so its PINGACK is matched by sequence number and the ping
            // can time out like other messages.
            pushMessage(netMessage);

            pingInterval = 0;
        }

        return session_connected;
    }
}
