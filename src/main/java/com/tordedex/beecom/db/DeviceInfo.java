/*
 * Keeps a device's latest signal values and stores them through LitePal. saveToDisk flattens the
 * in-memory id-to-value map into two parallel lists, which are stored as columns; the maps marked
 * with ignore are not stored. restoreFromDisk rebuilds the map from those lists. Values are saved
 * as their toString text, so after a restore the map holds Strings, not the original types.
 */
package com.tordedex.beecom.db;

import com.tordedex.beecom.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class DeviceInfo extends DataSupport {

    private final static String LOG_TAG = "DeviceInfo";

    private int id; // 表ID
    private long uniqDeviceId; // 唯一的设备ID
    private String serialNumber = new String("");

    // 是否已配置
    private boolean configured;

    @Column(ignore = true)
    private Map<Integer, SignalInfo> signalId2ValInfo;

    // signalId => signalValue
    @Column(ignore = true)
    private Map<Integer, Object> signalId2ValMap = new LinkedHashMap<>();

    private List<Integer> signalIdLst = new ArrayList<>();
    private List<String> signalValLst = new ArrayList<>();

    public void signalMapDump() {
        Iterator<Map.Entry<Integer, Object>> iterator = signalId2ValMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Object> entry = iterator.next();
            // A null value throws NullPointerException here.
            LogUtil.d("DeviceInfo", "" + entry.getKey() + "=>" + entry.getValue().toString());
        }
    }

    public void saveToDisk() {
        // Clearing first stops repeated saves from appending duplicate pairs.
        signalIdLst.clear();
        signalValLst.clear();
        Iterator<Map.Entry<Integer, Object>> iterator = signalId2ValMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Object> entry = iterator.next();
            signalIdLst.add(entry.getKey());
            // A null value throws NullPointerException before save runs, so nothing is stored.
            signalValLst.add(entry.getValue().toString());
        }
        save();
    }

    public void restoreFromDisk() {
        try {
            // For example, 3 ids and 2 values throw here; the exception is printed and the map is
            // left as it was, because the clear comes after this check.
            if (signalIdLst.size() != signalValLst.size()) {
                throw new Exception("signal map damaged");
            }

            signalId2ValMap.clear();
            for (int i = 0; i < signalIdLst.size(); ++i) {
                // Element i of each list forms one pair; every value comes back as a String.
                signalId2ValMap.put(signalIdLst.get(i), signalValLst.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public DeviceInfo() {

    }


    /**
     * Replaces any earlier value for the same id; the change stays in memory until saveToDisk.
     */
    public void pushSignalData(int signalId, Object signalData) {
        signalId2ValMap.put(signalId, signalData);
    }

    public List<String> getSignalValLst() {
        return signalValLst;
    }

    public void setSignalValLst(List<String> signalValLst) {
        this.signalValLst = signalValLst;
    }

    public List<Integer> getSignalIdLst() {
        return signalIdLst;
    }

    public void setSignalIdLst(List<Integer> signalIdLst) {
        this.signalIdLst = signalIdLst;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUniqDeviceId() {
        return uniqDeviceId;
    }

    public void setUniqDeviceId(long uniqDeviceId) {
        this.uniqDeviceId = uniqDeviceId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public Map<Integer, SignalInfo> getSignalId2ValInfo() {
        return signalId2ValInfo;
    }

    public void setSignalId2ValInfo(Map<Integer, SignalInfo> signalId2ValInfo) {
        this.signalId2ValInfo = signalId2ValInfo;
    }


}
