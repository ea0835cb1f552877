/*
 * Stores one float signal value per device and signal as a LitePal row. saveNew2Disk looks up the
 * stored row for that pair through BeecomDataBase, copies it into a new record, writes the new
 * value and time, and gives both records to saveOrUpdateTableRecord. getLatestValue scans the
 * table list and returns the last matching entry. saveToDisk and removeFromDisk keep a
 * caller-supplied list in step with the table.
 */
package com.tordedex.beecom.db;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignalValueTableFloat extends DataSupport implements SignalValueTableInterface, TableRecordRwInterface {
    /**
     * MODULE_NAME is read before it is declared. This works because a static final String with a
     * literal initializer is a compile-time constant and is inlined.
     */
    private static final Logger logger = LoggerFactory.getLogger(SignalValueTableFloat.MODULE_NAME);
    private static final String MODULE_NAME = "SignalValueTableFloat";
    /**
     * When a flag is false, its operation reports success without doing anything. All three start
     * true, and nothing in this class changes them.
     */
    private static boolean ADD_SUPPORTED = true;
    private static boolean UPDATE_SUPPORTED = true;
    private static boolean REMOVE_SUPPORTED = true;

    private long deviceId;
    private int id;
    private int signalId;
    private float signalValue;
    private long timestamp;
    /**
     * A signalId of -1 marks an unset signal, and the static methods reject any signalId below 0.
     */
    private static int DEFAULT_SIGNAL_ID = -1;
    private static Float DEFAULT_SIGNAL_VALUE = 0.0f;
    /**
     * A new record starts with signal -1, value 0.0, deviceId 0 and the current time.
     */
    public SignalValueTableFloat() {
        signalId = DEFAULT_SIGNAL_ID;
        signalValue = DEFAULT_SIGNAL_VALUE;
        timestamp = System.currentTimeMillis();
    }

    /**
     * Returns the saved record, or null when deviceId is under 1, signalId is negative or any step
     * throws; the exception is only logged. result is assigned after saveOrUpdateTableRecord, so a
     * failed save returns null too.
     */
    public static SignalValueTableInterface saveNew2Disk(long deviceId,
                                                         int signalId,
                                                         float signalValue) {
        SignalValueTableInterface result = null;
        if (deviceId < 1 || signalId < 0) return result;

        try {
            BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
            SignalValueTableFloat newRecord = new SignalValueTableFloat();
            TableRecordInterface formerRecord = beecomDataBase.getTableRecord(SignalValueTableFloat.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID,
                    deviceId,
                    signalId);
            // Copying the stored record first carries over its id and timestamp. The fields set
            // below then override signalId, the value and the timestamp, and deviceId is set
            // because copy does not take it.
            if (formerRecord != null) {
                newRecord.copy(formerRecord);
            }
            newRecord.setDeviceId(deviceId);
            newRecord.setSignalId(signalId);
            // The float is boxed to a Float, the one type the cast in setSignalValue accepts.
            newRecord.setSignalValue(signalValue);
            newRecord.setTimestamp(System.currentTimeMillis());
            beecomDataBase.saveOrUpdateTableRecord(newRecord, formerRecord, false);
            result = newRecord;
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return result;
    }

    /**
     * Walks the list backwards and returns the first entry whose device and signal both match, so
     * the latest in list order wins. For example, (5, 2, 1.5) then (5, 2, 2.5) give 2.5 for device
     * 5, signal 2. Null covers bad ids, a null list, no match or a logged exception.
     */
    public static Float getLatestValue(long deviceId, int signalId) {
        Float result = null;
        if (deviceId < 1 || signalId < 0) return result;

        try {
            BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
            List<SignalValueTableInterface> signalValueTableList = beecomDataBase.getSignalTableRecordList(
                    SignalValueTableFloat.class);
            if (signalValueTableList != null) {
                for (int i = signalValueTableList.size() - 1; i >= 0 ; i--) {
                    SignalValueTableInterface current = signalValueTableList.get(i);
                    if (current.getDeviceId() == deviceId && current.getSignalId() == signalId) {
                        // getSignalValue boxes the float field as a Float, so this cast holds for
                        // records of this class.
                        return (Float) current.getSignalValue();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return result;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public void setSignalId(int id) {
        this.signalId = id;
    }

    @Override
    public int getSignalId() {
        return this.signalId;
    }

    /**
     * The argument must be a Float. A null throws NullPointerException, and a Double or any other
     * boxed type throws ClassCastException.
     */
    @Override
    public void setSignalValue(Object signalValue) {
        this.signalValue = (float) signalValue;
    }

    @Override
    public Object getSignalValue() {
        return this.signalValue;
    }

    @Override
    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A null list gives false and nothing is saved, and a record already in the list gives true
     * without saving again. Otherwise the row is saved, the record is added to the list and true
     * is returned.
     */
    @Override
    public boolean saveToDisk(List<TableRecordInterface> diskRecord) {
        boolean result = false;
        if (!ADD_SUPPORTED) return true;
        if (diskRecord == null) return result;
        if (diskRecord.contains(this)) return true;
        save();
        diskRecord.add(this);

        return true;
    }

    /**
     * A null list returns false with nothing deleted. Otherwise the record is dropped from the
     * list if present, and the row with this id is deleted in both cases.
     */
    @Override
    public boolean removeFromDisk(List<TableRecordInterface> diskRecord) {
        boolean result = false;
        if (!REMOVE_SUPPORTED) return true;
        if (diskRecord == null) return result;
        if (diskRecord.contains(this)) {
            diskRecord.remove(this);
        }
        DataSupport.delete(this.getClass(), this.id);

        return true;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> diskRecord) {
        if (!UPDATE_SUPPORTED) {

        }

        return true;
    }

    /**
     * Copies id, signalId, timestamp and value, but not deviceId. If the value cast throws, the
     * error is logged, the three fields already copied keep their new values and signalValue stays
     * as it was. Always returns null, not this.
     */
    @Override
    public TableRecordRwInterface copy(TableRecordInterface tableRecord) {
        if (tableRecord != null) {
            try {
                this.id = tableRecord.getId();
                this.signalId = tableRecord.getSignalId();
                this.timestamp = tableRecord.getTimestamp();
                this.signalValue = (float) tableRecord.getSignalValue();
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
        }

        return null;
    }

    /**
     * None of the getters from here down has a backing field; each answers null, 0 or false.
     */
    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public String getCellPhone() {
        return null;
    }

    @Override
    public String geteMail() {
        return null;
    }

    @Override
    public short getAlmClass() {
        return 0;
    }

    @Override
    public short getAlmDlyAft() {
        return 0;
    }

    @Override
    public short getAlmDlyBef() {
        return 0;
    }

    @Override
    public int getSystemSignalId() {
        return 0;
    }

    @Override
    public short getPermission() {
        return 0;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public int getUserId() {
        return 0;
    }

    @Override
    public long getCTime() {
        return 0;
    }

    @Override
    public int getValType() {
        return 0;
    }

    @Override
    public boolean isNotifying() {
        return false;
    }

    @Override
    public short getAccuracy() {
        return 0;
    }

    @Override
    public Object getMinValue() {
        return null;
    }

    @Override
    public Object getMaxValue() {
        return null;
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

    @Override
    public int getRecentlyUsedIndex() {
        return 0;
    }

    @Override
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
    }

    @Override
    public String getUser() {
        return null;
    }

    @Override
    public String getDeviceLogoPath() {
        return null;
    }

    @Override
    public String getServerIp() {
        return null;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public boolean getEnStatistics() {
        return false;
    }

    @Override
    public int getSystemSignalCustomFlags() {
        return 0;
    }

    @Override
    public int getCustomSignalId() {
        return 0;
    }

    @Override
    public int getGroupLangId() {
        return 0;
    }

    @Override
    public int getCusSigNameLangId() {
        return 0;
    }

    @Override
    public int getUnitLangId() {
        return 0;
    }

    @Override
    public int getCusSigUnitLangId() {
        return 0;
    }

    @Override
    public int getCusGroupLangId() {
        return 0;
    }

    /**
     * Returns a null Long, so callers must check it before unboxing.
     */
    @Override
    public Long getSigMapChecksum() {
        return null;
    }
}
