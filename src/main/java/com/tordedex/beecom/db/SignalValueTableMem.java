/*
 * Stores whole byte-array signal values as LitePal rows keyed by device id and signal id, and
 * reads the most recent one back. saveNew2Disk finds any stored record for the pair through the
 * BeecomDataBase singleton and copies it into a new object. It then replaces the value and
 * timestamp and passes both objects to saveOrUpdateTableRecord. getLatestValue searches the list
 * the database returns for this class from its end. saveToDisk and removeFromDisk keep a caller's
 * record list in step with the rows written or deleted, and the other interface accessors return
 * fixed values.
 */
package com.tordedex.beecom.db;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignalValueTableMem extends DataSupport implements SignalValueTableInterface, TableRecordRwInterface {
    private final static String MODULE_NAME = "SignalValueTableMem";
    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * When ADD_SUPPORTED or REMOVE_SUPPORTED is false, saveToDisk or removeFromDisk returns true
     * immediately, changing neither the list nor the database.
     */
    private static boolean ADD_SUPPORTED = true;
    private static boolean UPDATE_SUPPORTED = true;
    private static boolean REMOVE_SUPPORTED = true;

    private static int DEFAULT_SIGNAL_ID = -1;
    /**
     * Every record created without a value shares this single one-element array until
     * setSignalValue or copy replaces it.
     */
    private static byte[] DEFAULT_SIGNAL_VALUE = new byte[1];

    /**
     * Row id; copy brings it over from the stored record, tying the new object to that row, and
     * removeFromDisk deletes by it.
     */
    private int id;
    /**
     * The -1 default can never match a lookup, because the static helpers refuse negative signal
     * ids.
     */
    private int signalId = DEFAULT_SIGNAL_ID;
    private byte[] signalValue = DEFAULT_SIGNAL_VALUE;
    private long timestamp = System.currentTimeMillis();
    /**
     * Not filled by copy; saveNew2Disk sets it afterwards.
     */
    private long deviceId;

    public static SignalValueTableInterface saveNew2Disk(long deviceId, int signalId, byte[] signalValueWhole) {
        SignalValueTableInterface svti = null;

        // deviceId must be at least 1 and signalId at least 0; for example deviceId 0 returns null
        // with no database access.
        if(deviceId < 1 || signalId < 0) {
            return svti;
        }

        try {
            BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
            SignalValueTableMem recordNew = new SignalValueTableMem();
            TableRecordInterface record = beecomDataBase.getTableRecord(
                    SignalValueTableMem.class, BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID,
                    deviceId, signalId);
            if (record != null) {
                // Of the copied fields only the id is left unchanged by the setters that follow.
                recordNew.copy(record);
            }

            recordNew.setDeviceId(deviceId);
            recordNew.setSignalId(signalId);
            recordNew.setSignalValue(signalValueWhole);
            // Taken after copy, which would otherwise keep the stored record's timestamp.
            recordNew.setTimestamp(System.currentTimeMillis());

            // record may be null when nothing matched; the new object is passed together with it
            // either way.
            beecomDataBase.saveOrUpdateTableRecord(recordNew, record, false);

            svti = recordNew;
        } catch (Exception e) {
            // Any exception is logged and null returned, because svti is set only after the save
            // call completes.
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return svti;
    }

    public static byte[] getLatestValue(long deviceId, int signalId) {
        byte[] latestValue = null;

        if(deviceId < 1 || signalId < 0) {
            return latestValue;
        }

        try {
            BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
            List<SignalValueTableInterface> svtiList = beecomDataBase.getSignalTableRecordList(SignalValueTableMem.class);
            if (svtiList != null) {
                // The scan runs from the last index to the first and stops at the first match, so
                // with two matches holding arrays A then B it returns B.
                for (int index = svtiList.size() - 1; index >= 0; index--) {
                    SignalValueTableInterface svti = svtiList.get(index);
                    if (svti.getDeviceId() == deviceId && svti.getSignalId() == signalId) {
                        // The stored array itself is returned, not a copy, so writing into it
                        // changes the value held by that record object.
                        latestValue = (byte[]) svti.getSignalValue();
                        break;
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return latestValue;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setSignalId(int signalId) {
        this.signalId = signalId;
    }

    @Override
    public int getSignalId() {
        return signalId;
    }

    @Override
    public void setSignalValue(Object signalValue) {
        // Stores the caller's array reference; a null argument is accepted, while a non-array
        // throws ClassCastException.
        this.signalValue = (byte[]) signalValue;
    }

    @Override
    public Object getSignalValue() {
        return signalValue;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public boolean saveToDisk(List<TableRecordInterface> tableRecordList) {
        if(!ADD_SUPPORTED) {
            return true;
        }

        if(tableRecordList == null) {
            return false;
        }

        // A record already present in the list is not saved a second time.
        if(tableRecordList.contains(this)) {
            return true;
        } else {
            // Saving comes before the list add, so a save that throws leaves the list unchanged.
            this.save();
            tableRecordList.add(this);
        }

        return true;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> tableRecordList) {
        if(!REMOVE_SUPPORTED) {
            return true;
        }

        if(tableRecordList == null) {
            return false;
        }

        if(tableRecordList.contains(this)) {
            tableRecordList.remove(this);
        }

        // Deletes the row by id even when the record was missing from the list.
        DataSupport.delete(getClass(), this.id);
        return true;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> tableRecordList) {
        if(!UPDATE_SUPPORTED) {
        }

        return true;
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface record) {
        if(record != null) {
            // Assignments happen in order within one try, so a failed array cast leaves id, signal
            // id and timestamp already replaced but the value unchanged; the array is shared with
            // the source record, not copied.
            try {
                this.id = record.getId();
                this.signalId = record.getSignalId();
                this.timestamp = record.getTimestamp();
                this.signalValue = (byte[]) record.getSignalValue();
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
        }

        return null;
    }







    //UNSUPPORTED
    @Override
    public boolean isDisplay() {
        // This accessor and the ones after it read no field and return fixed false, zero or null.
        return false;
    }

    @Override
    public boolean isNotifying() {
        return false;
    }

    @Override
    public short getPermission() {
        return 0;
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
    public boolean getEnStatistics() {
        return false;
    }

    @Override
    public int getGroupLangId() {
        return 0;
    }

    @Override
    public int getCusGroupLangId() {
        return 0;
    }

    @Override
    public int getUnitLangId() {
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
    public Object getMaxValue() {
        // Object and String accessors here return null, so dereferencing their result throws
        // NullPointerException.
        return null;
    }

    @Override
    public Object getMinValue() {
        return null;
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

    @Override
    public int getValType() {
        return 0;
    }

    @Override
    public short getAccuracy() {
        return 0;
    }

    @Override
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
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
    public Long getSigMapChecksum() {
        return null;
    }

    @Override
    public String getNickName() {
        return null;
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
    public String geteMail() {
        return null;
    }

    @Override
    public String getCellPhone() {
        return null;
    }

    @Override
    public int getUserId() {
        return 0;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
    }

    @Override
    public long getCTime() {
        return 0;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getDeviceLogoPath() {
        return null;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public int getRecentlyUsedIndex() {
        return 0;
    }

    @Override
    public String getServerIp() {
        return null;
    }
}
