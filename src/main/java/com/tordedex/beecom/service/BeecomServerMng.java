/*
 * Singleton that keeps the chosen server index and address in shared preferences, binds
 * NetCommService, and turns app requests into BPPacket GET or POST packets queued as NetMessages
 * through the service binder. init must run first: it loads and corrects the stored settings, then
 * binds, and the binder is set only in onServiceConnected, which also hands over the login, server
 * address and net-state listener. Methods that call the binder without a null check need the
 * service connected; the put, post and getSigVal builders catch that failure. Each builder puts
 * the packet's type code in the upper four bits of the fixed-header type byte.
 */
package com.tordedex.beecom.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Pair;

import com.tordedex.beecom.R;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.DeviceInfo;
import com.tordedex.beecom.db.SignalInfo;
import com.tordedex.beecom.db.SignalValueTableBool;
import com.tordedex.beecom.db.SystemSignalTable;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketType;
import com.tordedex.bplib.DevSigData;
import com.tordedex.bplib.Payload;
import com.tordedex.bplib.Util;
import com.tordedex.bplib.VariableHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeecomServerMng implements BcSubject {

    private static final String MODULE_NAME = "BeecomServerMng";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Created lazily by the first getInstance call and then returned on every call.
     */
    private static BeecomServerMng beecomServerMng = null;
    /**
     * Filled from a resource array in init; serverSelection is an index into it, which init keeps
     * in range.
     */
    private String serverSelectionStrings[] = null;
    private int serverSelection = 0;
    private Context appContext = null;
    /**
     * Address handed to the service in onServiceConnected and setServerChanged; loaded in init and
     * replaced by setServerIpAddress.
     */
    private String serverIpAddress = new String("");

    /**
     * Non-null only from onServiceConnected until onServiceDisconnected.
     */
    private NetCommService.NetCommServiceBinder netCommServiceBinder = null;
    private ServiceConnection netCommServerConnection = null;
    /**
     * Kept here so a listener set before the service connects is still passed on in
     * onServiceConnected.
     */
    private NetStateNotify netStateNotify = null;


    private static final String TAG_SHARED_PERFERENCE = "ServerManage_SharedPerference";
    private static final String TAG_SP_SERVER_SELECTION = "SERVER_SELECTION";
    /**
     * The selection is stored as a string; "0" is both the default and the first index.
     */
    private static final String DEF_SERVER_SELECTION = "0";
    private static final String TAG_SP_SERVER_IP_ADDRESS ="SERVER_IP_ADDRESS";

    private BeecomServerMng(){

    }

    public static BeecomServerMng getInstance(){
        if (null == beecomServerMng){
            beecomServerMng = new BeecomServerMng();
        }
        return beecomServerMng;
    }

    /**
     * Reads and corrects the stored settings, then binds the service; the binder arrives later, in
     * the connection callback, not when this returns.
     */
    public void init(Context context){
        String serverSelStr = null;

        appContext = context;
        serverSelectionStrings = appContext.getResources().getStringArray(R.array.server_set_string_array);
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE,appContext);
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // An absent key yields "0", which is written back so the key exists from then on.
        serverSelStr = sharedPreferences.getString(TAG_SP_SERVER_SELECTION,DEF_SERVER_SELECTION);
        if (DEF_SERVER_SELECTION.equals(serverSelStr)){
            editor.putString(TAG_SP_SERVER_SELECTION,DEF_SERVER_SELECTION);
        }
        serverSelection = -1;
        if (null!=serverSelStr){
            // A stored value that is not a number makes parseInt throw out of init, since nothing
            // here catches it.
            serverSelection = Integer.parseInt(serverSelStr);
        }
        // An index outside the array, such as 5 with three entries, falls back to 0 and "0" is
        // stored.
        if ((serverSelection < 0)||(serverSelection >= serverSelectionStrings.length)){
            serverSelection = 0;
            editor.putString(TAG_SP_SERVER_SELECTION,DEF_SERVER_SELECTION);
        }

        serverIpAddress = sharedPreferences.getString(TAG_SP_SERVER_IP_ADDRESS,"root.server-host.example");
        if (DEF_SERVER_SELECTION.equals(serverIpAddress)){
            editor.putString(TAG_SP_SERVER_IP_ADDRESS,"root.server-host.example");
        }

        // All edits made above are written together, without waiting for the disk.
        editor.apply();

        netCommServerConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The login object is set before serverChanged and triggerSignal, so both can use
                // it.
                netCommServiceBinder = (NetCommService.NetCommServiceBinder) service;
                BeecomLogin beecomLogin = BeecomLogin.getInstance();
                netCommServiceBinder.setBeecomLogin(beecomLogin);
                /* service changed after it connected. */
                netCommServiceBinder.serverChanged(serverIpAddress);
                netCommServiceBinder.setNetStateNotify(netStateNotify);
                // The initial signal request is sent only when a user is logged in.
                if (!beecomLogin.isUnlogin()){
                    LogUtil.d(MODULE_NAME,"triggerSignal()");
                    netCommServiceBinder.triggerSignal();
                }
                LogUtil.d(MODULE_NAME, "onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After this, calls that use the binder without a null check fail until the
                // service connects again.
                netCommServiceBinder = null;
            }
        };

        Intent netCommIntent = new Intent(appContext,NetCommService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected runs
        // later, once the bind completes.
        appContext.bindService(netCommIntent,netCommServerConnection,Context.BIND_AUTO_CREATE);

    }

    /**
     * Returns the binder's own result; the binder must be connected.
     */
    public boolean pushMessage(NetMessage netMessage){
        return netCommServiceBinder.pushMessage(netMessage);
    }

    public void triggerSignal(){
        netCommServiceBinder.triggerSignal();
    }

    /**
     * Same as above, with an observer handler id passed along with the message.
     */
    public boolean pushMessage(NetMessage netMessage, int bcObserverHandlerId){
        return netCommServiceBinder.pushMessage(netMessage,bcObserverHandlerId);
    }

    /**
     * Queues a POST writing one signal value with value type byte 4 and no response callback.
     * Returns true once the packet is built and handed over; the binder's boolean is not used, and
     * any exception, including from a null binder, is logged and yields false.
     */
    public boolean putSigValEnum(TableRecordInterface trecord, int sigId, Object sigValueEnum){
        boolean ok = false;
        try{
            /* Push message into network-communication thread */
            byte bpTypeAndFlag = 0;
            bpTypeAndFlag = (byte)BPPacketType.POST.getType();
            // The type code moves to the upper four bits, leaving the lower four as zero flags; a
            // code of 3, for example, would give 0x30.
            bpTypeAndFlag <<= 4;

            BPPacket bpPpck = BPPackFactory.createBPPack(BPPacketType.POST);
            bpPpck.getFxHead().setBPType(bpTypeAndFlag);
            bpPpck.getVrbHead().setSigValueFlag();
            Payload bpPayload = bpPpck.getPld();
            bpPayload.setDevUniqId(trecord.getDeviceId());
            Map<Integer, Pair<Byte,Object>> send = new HashMap<Integer, Pair<Byte,Object>>();
            send.put(sigId, new Pair<Byte, Object>((byte)4, sigValueEnum));
            bpPayload.setSignalValues(send);

            NetMessage message = new NetMessage(bpPpck,null);
            // getInstance() is this same object, so this is a plain pushMessage call.
            getInstance().pushMessage(message);
            ok = true;
        }catch (Exception e){
            Util.bcLogErr(e,logger);
        }

        return ok;
    }

    /**
     * Same as putSigValEnum, but with value type byte 7 and the caller's response callback
     * attached to the message.
     */
    public boolean putSigValBool(TableRecordInterface trecord, int sigId, Object sigValueBool, PacketResponse packetResponse){
        boolean ok = false;
        try {
            /* push message into network-communication thread */
            byte bpTypeAndFlag = 0;
            bpTypeAndFlag = (byte) BPPacketType.POST.getType();
            bpTypeAndFlag <<= 4;

            BPPacket bpPpck = BPPackFactory.createBPPack(BPPacketType.POST);
            bpPpck.getFxHead().setBPType(bpTypeAndFlag);
            VariableHeader variableHeader = bpPpck.getVrbHead();
            variableHeader.setSigValueFlag();
            Payload bpPayload = bpPpck.getPld();
            bpPayload.setDevUniqId(trecord.getDeviceId());
            Map<Integer, Pair<Byte, Object>> send = new HashMap<Integer, Pair<Byte, Object>>();
            send.put(sigId, new Pair<Byte, Object>((byte) 7, sigValueBool));
            bpPayload.setSignalValues(send);

            NetMessage message = new NetMessage(bpPpck, packetResponse);
            getInstance().pushMessage(message);
            ok = true;
        }catch (Exception e){
            Util.bcLogErr(e,logger);
        }

        return ok;
    }

    /**
     * Like putSigValBool, but with the caller's value type, of which only the low four bits are
     * kept: 0x17 becomes 7.
     */
    public boolean putSigVal(TableRecordInterface trecord, int sigId, int sigType, Object value, PacketResponse packetResponse){
        boolean ok = false;
        try {
            /* push message into network-communication thread */
            byte bpTypeAndFlag = 0;
            bpTypeAndFlag = (byte) BPPacketType.POST.getType();
            bpTypeAndFlag <<= 4;

            BPPacket bpPpck = BPPackFactory.createBPPack(BPPacketType.POST);
            bpPpck.getFxHead().setBPType(bpTypeAndFlag);
            VariableHeader variableHeader = bpPpck.getVrbHead();
            variableHeader.setSigValueFlag();
            Payload bpPayload = bpPpck.getPld();
            bpPayload.setDevUniqId(trecord.getDeviceId());
            Map<Integer, Pair<Byte, Object>> send = new HashMap<Integer, Pair<Byte, Object>>();
            send.put(sigId, new Pair<Byte, Object>((byte) (sigType&0x0f), value));
            bpPayload.setSignalValues(send);

            NetMessage message = new NetMessage(bpPpck, packetResponse);
            getInstance().pushMessage(message);
            ok = true;
        }catch (Exception e){
            Util.bcLogErr(e,logger);
        }

        return ok;
    }

    /**
     * Like putSigValBool, but with value type byte 5.
     */
    public boolean putSigValFloat(TableRecordInterface trecord, int sigId, Object value, PacketResponse packetResponse){
        boolean ok = false;
        try {
            /* push message into network-communication thread */
            byte bpTypeAndFlag = 0;
            bpTypeAndFlag = (byte) BPPacketType.POST.getType();
            bpTypeAndFlag <<= 4;

            BPPacket bpPpck = BPPackFactory.createBPPack(BPPacketType.POST);
            bpPpck.getFxHead().setBPType(bpTypeAndFlag);
            VariableHeader variableHeader = bpPpck.getVrbHead();
            variableHeader.setSigValueFlag();
            Payload bpPayload = bpPpck.getPld();
            bpPayload.setDevUniqId(trecord.getDeviceId());
            Map<Integer, Pair<Byte, Object>> send = new HashMap<Integer, Pair<Byte, Object>>();
            send.put(sigId, new Pair<Byte, Object>((byte) 5, value));
            bpPayload.setSignalValues(send);

            NetMessage message = new NetMessage(bpPpck, packetResponse);
            getInstance().pushMessage(message);
            ok = true;
        }catch (Exception e){
            Util.bcLogErr(e,logger);
        }

        return ok;
    }

    /**
     * Queues a POST that writes one signal value, sent with the value type that the system signal
     * map gives for sigId.
     */
    public boolean putSigVal(DeviceInfo deviceInfo, int sigId, Object value){
        boolean ok = false;
        try {
            /* push message into network-communication thread */
            byte bpTypeAndFlag = 0;
            bpTypeAndFlag = (byte) BPPacketType.POST.getType();
            bpTypeAndFlag <<= 4;

            BPPacket bpPpck = BPPackFactory.createBPPack(BPPacketType.POST);
            bpPpck.getFxHead().setBPType(bpTypeAndFlag);
            VariableHeader variableHeader = bpPpck.getVrbHead();
            // Marks the packet with the custom signal flag, where the TableRecordInterface
            // variants use the signal value flag.
            variableHeader.setCustomSignalFlag();
            Payload bpPayload = bpPpck.getPld();
            bpPayload.setDevUniqId(deviceInfo.getUniqDeviceId());

            SystemSignalTable systemSignalTable = SystemSignalTable.getInstance();
            // An id that is missing from the system signal map gives null here, so getValType
            // throws, the error is logged and false is returned.
            SignalInfo signalInfo = systemSignalTable.getSysSigMap().getSysSigId2SignalInfoMap().get(sigId);
            Map<Integer, Pair<Byte, Object>> send = new HashMap<Integer, Pair<Byte, Object>>();
            send.put(sigId, new Pair<Byte, Object>(signalInfo.getValType(), value));
            bpPayload.setSignalValues(send);

            NetMessage message = new NetMessage(bpPpck,null);
            getInstance().pushMessage(message);
            ok = true;
        }catch (Exception e){
            Util.bcLogErr(e,logger);
        }

        return ok;
    }

    /**
     * Writes a boolean table value with value type byte 7 and the custom signal flag, keyed by the
     * device's unique id, with no response callback.
     */
    public boolean putSigVal(DeviceInfo deviceInfo, int sigId, SignalValueTableBool signalValueTableBool){
        boolean ok = false;
        try {
            /* push message into network-communication thread */
            byte bpTypeAndFlag = 0;
            bpTypeAndFlag = (byte) BPPacketType.POST.getType();
            bpTypeAndFlag <<= 4;

            BPPacket bpPpck = BPPackFactory.createBPPack(BPPacketType.POST);
            bpPpck.getFxHead().setBPType(bpTypeAndFlag);
            VariableHeader variableHeader = bpPpck.getVrbHead();
            variableHeader.setCustomSignalFlag();
            Payload bpPayload = bpPpck.getPld();
            bpPayload.setDevUniqId(deviceInfo.getUniqDeviceId());

            SystemSignalTable systemSignalTable = SystemSignalTable.getInstance();
            systemSignalTable.getSysSigMap();
            Map<Integer, Pair<Byte, Object>> send = new HashMap<Integer, Pair<Byte, Object>>();
            send.put(sigId, new Pair<Byte, Object>((byte) 7, signalValueTableBool.getSignalValue()));
            bpPayload.setSignalValues(send);

            NetMessage message = new NetMessage(bpPpck,null);
            getInstance().pushMessage(message);
            ok = true;
        }catch (Exception e){
            Util.bcLogErr(e,logger);
        }

        return ok;
    }

    /**
     * Unbinds the connection that init bound, so it must follow init.
     */
    public void destroy(){
        appContext.unbindService(netCommServerConnection);
        netCommServerConnection = null;
    }

    /**
     * Sends the current address to the service only while it is connected; otherwise
     * onServiceConnected sends it on the next connect.
     */
    public void setServerChanged(){
        if (null!=netCommServiceBinder){
            LogUtil.d(MODULE_NAME,"setServerChanged: "+serverIpAddress);
            netCommServiceBinder.serverChanged(serverIpAddress);
        }
    }

    /**
     * Stores the index without a range check; init resets an out-of-range index to 0 at its next
     * run.
     */
    public void setServerSelection(int serverSelection){
        this.serverSelection = serverSelection;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_SP_SERVER_SELECTION, Integer.toString(this.serverSelection));
        editor.apply();
    }

    public int getServerSelection(){
        return serverSelection;
    }

    /**
     * Only stores the address; setServerChanged must be called afterwards for a connected service
     * to use it.
     */
    public void setServerIpAddress(String ipAddress){
        serverIpAddress = new String(ipAddress);

        LogUtil.d(MODULE_NAME,"setServerIpAddress: "+serverIpAddress);
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_SP_SERVER_IP_ADDRESS, serverIpAddress);
        editor.apply();
    }

    public String getServerIpAddress(){
        return serverIpAddress;
    }

    /**
     * Posts the values of the map (signal id to value), each sent with the value type that the
     * system signal map gives for its id.
     */
    public void postSigVal(DeviceInfo deviceInfo, Map<Integer, Object> map, PacketResponse packetResponse){
        try {
            byte bpTypeAndFlag = 0;
            bpTypeAndFlag = (byte) BPPacketType.POST.getType();
            bpTypeAndFlag <<= 4;
            BPPacket bpp = BPPackFactory.createBPPack(BPPacketType.POST);
            bpp.getFxHead().setBPType(bpTypeAndFlag);
            VariableHeader vrbHead = bpp.getVrbHead();
            // The client id is fixed at 0 for this request.
            vrbHead.setClientId(0);
            vrbHead.setSigValueFlag();
            Payload pld = bpp.getPld();

            DevSigData devSigData = new DevSigData();
            devSigData.setDevID(deviceInfo.getUniqDeviceId());
            devSigData.addSigId(0);
            pld.setDevUniqId(deviceInfo.getUniqDeviceId());
            Map<Integer, SignalInfo> sysSigInfoMap = SystemSignalTable.getInstance().getSysSigMap().getSysSigId2SignalInfoMap();
            Map<Integer, Pair<Byte, Object>> send = new HashMap<Integer, Pair<Byte, Object>>();
            for (Map.Entry<Integer, Object> entry : map.entrySet()) {
                // If any key is missing from the system signal map, getValType throws, the stack
                // trace is printed and nothing is sent for the whole map.
                send.put(entry.getKey(), new Pair<Byte, Object>(sysSigInfoMap.get(entry.getKey()).getValType(), entry.getValue()));
            }
            pld.setSignalValues(send);

            NetMessage nm = new NetMessage(bpp,packetResponse);
            pushMessage(nm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSigVal(DeviceInfo deviceInfo, List<Integer> sigIdList, PacketResponse packetResponse){
        try {
            byte bpTypeAndFlag = 0;
            bpTypeAndFlag = (byte) BPPacketType.GET.getType();
            bpTypeAndFlag <<= 4;
            BPPacket bpp = BPPackFactory.createBPPack(BPPacketType.GET);
            bpp.getFxHead().setBPType(bpTypeAndFlag);
            VariableHeader vrbHead = bpp.getVrbHead();
            vrbHead.setClientId(0);
            Payload pld = bpp.getPld();

            DevSigData devSigData = new DevSigData();

            for (int i = 0; i<sigIdList.size();i++) {
                int sigId = sigIdList.get(i);
                // Ids below 57344 set the custom flag and higher ids set the system flag; both ask
                // for signal values, so a mixed list is one request.
                if (sigId < 57344) {
                    vrbHead.setCustomSignalFlag();
                }else {
                    vrbHead.setSystemSignalFlag();
                }
                devSigData.addSigId(sigId);
            }
            devSigData.setDevID(deviceInfo.getUniqDeviceId());
            pld.setDevUniqId(deviceInfo.getUniqDeviceId());
            // The payload gets the caller's list itself. An empty list sets neither flag, and the
            // request is still queued.
            pld.setSignalLst(sigIdList);

            NetMessage nm = new NetMessage(bpp,packetResponse);
            pushMessage(nm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests every device id, with no response callback; when the login reports no server
     * connection it returns silently without queueing.
     */
    public void getDeviceIDList() {
        try {
            byte bpTypeAndFlag = 0;

            BeecomLogin beecomLogin = BeecomLogin.getInstance();
            if (!beecomLogin.isBcServerConnected()){
                LogUtil.d(MODULE_NAME,"!beecomLogin.isBcServerConnected()");
                return;
            }
            bpTypeAndFlag = (byte) BPPacketType.GET.getType();
            bpTypeAndFlag <<= 4;
            BPPacket bpp = BPPackFactory.createBPPack(BPPacketType.GET);
            bpp.getFxHead().setBPType(bpTypeAndFlag);
            VariableHeader vrbHead = bpp.getVrbHead();
            vrbHead.setReqAllDeviceIdFlag();

            NetMessage nm = new NetMessage(bpp,null);
            pushMessage(nm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns 0; handler ids come from bcAttach through the binder.
     */
    public int bcGenerateHandler(){
        return 0;
    }

    public int bcAttach(BcObserver bcObserver){
        int nret = 0;
        try {
            nret = netCommServiceBinder.bcAttach(bcObserver);
        }catch (Exception e){
            LogUtil.logger(logger,LogUtil.ERROR,e);
            // 0xFFFFFFFF as an int is -1, the failure value, returned for example when the binder
            // is not yet connected.
            nret = 0xFFFFFFFF;
        }
        return nret;
    }

    public void bcDetach(BcObserver bcObserver){
        // Unlike bcAttach, there is no exception handling here, so the binder must be connected.
        netCommServiceBinder.bcDetach(bcObserver);
    }

    public void bcDetach(int bcObserverHandlerId){
        netCommServiceBinder.bcDetach(bcObserverHandlerId);
    }

    /**
     * The three bcNotify overloads do nothing in this class.
     */
    public void bcNotify(){

    }

    public void bcNotify(int bcObserverHandlerId){

    }

    public void bcNotify(int bcObserverHandlerId,Object arg){

    }

    public void setNetStateNotify(NetStateNotify netStateNotify){
        this.netStateNotify = netStateNotify;
        // When the binder is absent, the listener is passed on later in onServiceConnected.
        if (netCommServiceBinder!=null) {
            netCommServiceBinder.setNetStateNotify(this.netStateNotify);
        }
    }

    /**
     * Returns null until the service connects and again after it disconnects.
     */
    public NetCommService.NetCommServiceBinder getNetCommServiceBinder(){
        return netCommServiceBinder;
    }

    /**
     * Requests one signal value for deviceId; when the login reports no server connection it
     * returns without queueing. Exceptions are not caught here.
     */
    public void getSignalValue(long deviceId,int signalId){
        BeecomLogin beecomLogin = BeecomLogin.getInstance();
        if (!beecomLogin.isBcServerConnected()){
            LogUtil.d(MODULE_NAME,"!beecomLogin.isBcServerConnected()");
            return ;
        }

        BeecomServerMng beecomServerMng = getInstance();
        byte bpTypeAndFlag = 0;
        bpTypeAndFlag = (byte)BPPacketType.GET.getType();
        bpTypeAndFlag <<= 4;

        BPPacket bpPpck = BPPackFactory.createBPPack(BPPacketType.GET);
        bpPpck.getFxHead().setBPType(bpTypeAndFlag);
        bpPpck.getVrbHead().setSigValueFlag();
        Payload bpPayload = bpPpck.getPld();
        List<Integer> signalIdList = new ArrayList<Integer>();
        signalIdList.add(signalId);
        bpPayload.setSignalLst(signalIdList);
        bpPayload.setDevUniqId(deviceId);


        NetMessage message = new NetMessage(bpPpck,null);
        beecomServerMng.pushMessage(message);
    }

    public void getSignalValue(long deviceId, List<Integer> signalIdList){
        // A non-positive device id or a null or empty list returns without sending; unlike the
        // single-signal version, the server connection is not checked.
        if(deviceId<=0){
            return;
        }
        if (signalIdList==null){
            return;
        }
        if (signalIdList.isEmpty()){
            return;
        }

        BeecomServerMng beecomServerMng = getInstance();
        byte bpTypeAndFlag = 0;
        bpTypeAndFlag = (byte)BPPacketType.GET.getType();
        bpTypeAndFlag <<= 4;

        BPPacket bpPpck = BPPackFactory.createBPPack(BPPacketType.GET);
        bpPpck.getFxHead().setBPType(bpTypeAndFlag);
        bpPpck.getVrbHead().setSigValueFlag();
        Payload bpPayload = bpPpck.getPld();
        bpPayload.setSignalLst(signalIdList);
        bpPayload.setDevUniqId(deviceId);


        NetMessage message = new NetMessage(bpPpck,null);
        beecomServerMng.pushMessage(message);
    }


}
