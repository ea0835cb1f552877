/*
 * Stores timestamped boolean signal readings per device and signal as LitePal rows, with two
 * static entry points over BeecomDataBase. saveNew2Disk looks up an existing row for the same
 * device and signal and builds a fresh object. It carries the old row's id over through copy,
 * overwrites the value and timestamp, and hands both old and new to saveOrUpdateTableRecord.
 * getLatestValue scans the list BeecomDataBase returns for this class from the end and returns the
 * first matching value. The list-based saveToDisk and removeFromDisk keep a caller's list in step
 * with the table, and the other interface getters return fixed values.
 */
package com.tordedex.beecom.db;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignalValueTableBool extends DataSupport implements SignalValueTableInterface, TableRecordRwInterface {
    private final static String MODULE_NAME="SignalValueTableBool";
    private final static Logger logger=LoggerFactory.getLogger(MODULE_NAME);
    private static boolean ADD_SUPPORTED = true;
    private static boolean UPDATE_SUPPORTED = true;
    private static boolean REMOVE_SUPPORTED = true;
    private static int DEFAULT_SIGNAL_ID = -1;
    private static boolean DEFAULT_SIGNAL_VALUE = false;
    private int id;
    private int signalId;
    private long deviceId;
    private boolean signalValue;
    private long timestamp;

    /**
     * A new record starts with signal id -1, value false and the current wall-clock time in
     * milliseconds.
     */
    public SignalValueTableBool() {
        this.signalId = DEFAULT_SIGNAL_ID;
        this.signalValue = DEFAULT_SIGNAL_VALUE;
        this.timestamp = System.currentTimeMillis();
    }

    public static SignalValueTableInterface saveNew2Disk(long deviceId, int signalId, boolean signalValue) {
        SignalValueTableInterface rt = null;
        BeecomDataBase beecomDataBase;
        TableRecordInterface tableRecord;
        // Device ids must be positive and signal ids non-negative; otherwise null is returned
        // without touching the database.
        if (deviceId <=0 || signalId < 0) {
            return rt;
        }
        try {
            beecomDataBase = BeecomDataBase.getInstance();
            SignalValueTableBool signalValueTableBool = new SignalValueTableBool();
            // Looks up a stored record for this device and signal pair; a null result is handled
            // as no earlier record.
            tableRecord = beecomDataBase.getTableRecord(SignalValueTableBool.class, BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID,
                    deviceId, signalId);
            if (tableRecord != null) {
                // copy sets id, signal id, timestamp and value, but the setters below overwrite
                // all except the id. copy does not carry the device id, which is why setDeviceId
                // follows.
                signalValueTableBool.copy(tableRecord);
            }
            signalValueTableBool.setDeviceId(deviceId);
            signalValueTableBool.setSignalId(signalId);
            signalValueTableBool.setSignalValue(signalValue);
            signalValueTableBool.setTimestamp(System.currentTimeMillis());
            // The new object and the looked-up record, possibly null, are passed together; any
            // exception here or above is logged and null is returned.
            beecomDataBase.saveOrUpdateTableRecord(signalValueTableBool, tableRecord, false);
            rt = signalValueTableBool;
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        return rt;
    }

    public static Boolean getLatestValue(long deviceId, int signalId) {
        Boolean rt = null;
        BeecomDataBase beecomDataBase;
        List<SignalValueTableInterface> resultList;
        SignalValueTableInterface signalValueTable;
        if (deviceId <= 0 || signalId < 0) {
            return rt;
        }
        try {
            beecomDataBase = BeecomDataBase.getInstance();
            // Reads every stored bool record through BeecomDataBase and filters in memory by
            // device and signal id.
            resultList = beecomDataBase.getSignalTableRecordList(SignalValueTableBool.class);
            if (resultList != null) {
                // Newest records are at the end of the list
                for (int index = resultList.size() - 1; index >= 0; --index) {
                    signalValueTable = resultList.get(index);
                    if (signalValueTable.getDeviceId() == deviceId && signalValueTable.getSignalId() == signalId) {
                        // Scanning backwards, the first match wins: for rows (device 5, signal 2,
                        // true) then (device 5, signal 2, false) the result is false. No match, a
                        // null list or an exception gives null.
                        return (Boolean) signalValueTable.getSignalValue();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        return rt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSignalId(int signalId) {
        this.signalId = signalId;
    }

    public int getSignalId() {
        return signalId;
    }

    public void setSignalValue(Object signalValue) {
        // Unboxes through Boolean: null throws NullPointerException and any other type throws
        // ClassCastException.
        this.signalValue = (boolean)signalValue;
    }

    public Object getSignalValue() {
        return signalValue;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public boolean isDisplay() {
        // This getter and the interface getters below return fixed values rather than the stored
        // fields.
        return false;
    }

    @Override
    public int getUserId() {
        return 0;
    }

    @Override
    public String getUser() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getServerIp() {
        return null;
    }

    @Override
    public String geteMail() {
        return null;
    }

    @Override
    public String getCellPhone() {
        return null;
    }

    @Override
    public long getCTime() {
        return 0;
    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public int getGroupLangId() {
        return 0;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public String getDeviceLogoPath() {
        return null;
    }

    @Override
    public short getAccuracy() {
        return 0;
    }

    @Override
    public int getRecentlyUsedIndex() {
        return 0;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
    }

    @Override
    public int getValType() {
        return 0;
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

    @Override
    public Object getMaxValue() {
        return null;
    }

    @Override
    public Object getMinValue() {
        return null;
    }

    @Override
    public int getUnitLangId() {
        return 0;
    }

    @Override
    public short getPermission() {
        return 0;
    }

    @Override
    public int getCusGroupLangId() {
        return 0;
    }

    @Override
    public int getCusSigNameLangId() {
        return 0;
    }

    @Override
    public int getCusSigUnitLangId() {
        return 0;
    }

    @Override
    public int getCustomSignalId() {
        return 0;
    }

    @Override
    public int getSystemSignalId() {
        return 0;
    }

    @Override
    public int getSystemSignalCustomFlags() {
        return 0;
    }

    @Override
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public boolean getEnStatistics() {
        return false;
    }

    @Override
    public Long getSigMapChecksum() {
        return null;
    }

    @Override
    public boolean isNotifying() {
        return false;
    }

    @Override
    public short getAlmClass() {
        return 0;
    }

    @Override
    public short getAlmDlyBef() {
        return 0;
    }

    @Override
    public short getAlmDlyAft() {
        return 0;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }

    @Override
    public boolean saveToDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        if (!ADD_SUPPORTED) {
            return true;
        }
        if (tableRecordInterfaceList == null) {
            return false;
        }
        // A record already in the list, by equals, counts as saved and is not written again.
        if (tableRecordInterfaceList.contains(this)) {
            return true;
        }
        // The result of save() is not checked; the object is appended and true returned whether or
        // not the row was written.
        save();
        tableRecordInterfaceList.add(this);
        return true;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        if (!REMOVE_SUPPORTED) {
            return true;
        }
        if (tableRecordInterfaceList == null) {
            return false;
        }
        if (tableRecordInterfaceList.contains(this)) {
            tableRecordInterfaceList.remove(this);
        }
        // Deletes the row with this id whether or not the object was listed, returning true
        // without checking the delete.
        DataSupport.delete(getClass(), id);
        return true;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        // Writes nothing: true is returned for any list, including null, whatever the flag.
        if (!UPDATE_SUPPORTED) {
        }
        return true;
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface absTableRecord) {
        TableRecordRwInterface rt = null;
        if (absTableRecord != null) {
            try {
                setId(absTableRecord.getId());
                setSignalId(absTableRecord.getSignalId());
                setTimestamp(absTableRecord.getTimestamp());
                // The value cast needs a Boolean; a null or non-Boolean value throws, is logged
                // here, and leaves id, signal id and timestamp already overwritten.
                setSignalValue((boolean)absTableRecord.getSignalValue());
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
        }
        // Always null; the copied values are read from this object.
        return rt;
    }
}
