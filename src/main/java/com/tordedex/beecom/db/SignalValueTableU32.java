/*
 * Stores the values of 32-bit user-defined signals as LitePal rows, holding each value in a long
 * so it covers the full unsigned 32-bit range. A save first looks up any stored row for the same
 * device and signal and copies its id into a fresh instance. It then sets the new device, signal,
 * value and time and passes both records to BeecomDataBase. Reads scan the cached table list from
 * the end for the last matching entry. The disk methods keep a caller-supplied list of loaded
 * records in step with the database, and the unrelated interface getters return fixed defaults.
 */
package com.tordedex.beecom.db;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 信号数值表
 *
 * 该表用于管理信号数值，包括自定义信号，该表为类型为U32的用户自定义信号数值表。
 */
public class SignalValueTableU32 extends DataSupport implements SignalValueTableInterface, TableRecordRwInterface {
    private final static String MODULE_NAME = "SignalValueTableU32";
    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    /**
     * Static switches for adding, updating and removing, all true here; when the add or remove
     * switch is false, the matching method returns true and does nothing.
     */
    private static boolean ADD_SUPPORTED = true, UPDATE_SUPPORTED = true, REMOVE_SUPPORTED = true;
    private static int DEFAULT_SIGNAL_ID = -1;
    private static Long DEFAULT_SIGNAL_VALUE = 0L;
    private int id;
    /**
     * -1 marks an unset signal, since only ids of zero or more pass the checks in the static
     * methods.
     */
    private int signalId = DEFAULT_SIGNAL_ID;
    private long signalValue = DEFAULT_SIGNAL_VALUE;
    /**
     * Set at construction; saveNew2Disk overwrites it with the save time.
     */
    private long timestamp = System.currentTimeMillis();
    private long deviceId;//设备ID

    public SignalValueTableU32() {
        super();
    }

    /**
     * 将数据写入磁盘中。
     * @param deviceId 设备ID
     * @param signalId 信号ID
     * @param signalValue 信号数值
     * @return 返回当前添加到数据库中的记录，失败时返回null
     */
    public static SignalValueTableInterface saveNew2Disk(long deviceId, int signalId, long signalValue) {
        SignalValueTableU32 record = null;

        // A device id under 1 or a negative signal id returns null without touching the database.
        if(deviceId < 1 || signalId < 0) {
            return record;
        }

        try {
            BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
            SignalValueTableU32 newRecord = new SignalValueTableU32();
            // The stored row for this device and signal pair, or null when the pair has never been
            // saved.
            TableRecordInterface recordInterface = beecomDataBase.
                    getTableRecord(SignalValueTableU32.class,
                            BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID, deviceId, signalId);

            if(recordInterface != null) {
                // Carries over the stored id; a stored row with id 12 gives newRecord id 12 before
                // saveOrUpdateTableRecord sees it.
                newRecord.copy(recordInterface);
            }
            // Applied after copy so the arguments override the copied values; the device id is set
            // only here, because copy skips it.
            newRecord.setDeviceId(deviceId);
            newRecord.setSignalId(signalId);
            newRecord.setSignalValue(signalValue);
            newRecord.setTimestamp(System.currentTimeMillis());
            // The stored record, possibly null, goes along with the new one.
            beecomDataBase.saveOrUpdateTableRecord(newRecord, recordInterface, false);
            record = newRecord;
        }catch (Exception e) {
            // Exceptions are logged and the method falls through to return null.
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return record;
    }

    /**
     * 获取指定设备的指定信号的最新数值。
     * @param deviceId 设备ID
     * @param signalId 信号ID
     * @return 返回当前查找到的最新的信号数值，查找到返回其信号数值，未查找到返回null。
     */
    public static Long getLatestValue(long deviceId, int signalId) {
        Long value = null;

        if(deviceId < 1 || signalId < 0) {
            return value;
        }

        try {
            List<SignalValueTableInterface> list = BeecomDataBase.getInstance().
                    getSignalTableRecordList(SignalValueTableU32.class);

            if(list != null) {
                // Iterates from the end, so the last match in list order is returned; entries of
                // 100 then 4000000000 for the same pair give 4000000000.
                for(int i = list.size() - 1; i >= 0; --i) {
                    SignalValueTableInterface current = list.get(i);

                    if(current.getDeviceId() == deviceId && current.getSignalId() == signalId) {
                        // The value must be a boxed Long; an Integer here throws
                        // ClassCastException, which is logged and yields null.
                        return (long)current.getSignalValue();
                    }
                }
            }
        }catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return value;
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
    public void setSignalId(int signalId) {
        this.signalId = signalId;
    }

    @Override
    public int getSignalId() {
        return this.signalId;
    }

    @Override
    public void setSignalValue(Object signalValue) {
        // Only a boxed Long is accepted; saveNew2Disk passes a long, which autoboxes to one.
        this.signalValue = (long)signalValue;
    }

    @Override
    public Object getSignalValue() {
        return this.signalValue;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public long getDeviceId() {
        return this.deviceId;
    }

    @Override
    public int getRecentlyUsedIndex() {
        return 0;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * These interface getters, and isChangeUnchecked and getRecentlyChangedSignalId further down,
     * have no column in this table and return fixed null, 0 or false values.
     */
    @Override
    public String getCellPhone() {
        return null;
    }

    @Override
    public String geteMail() {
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
    public String getSerialNumber() {
        return null;
    }

    @Override
    public Long getSigMapChecksum() { return null; }

    @Override
    public int getUserId() {
        return 0;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public String getDeviceLogoPath() {
        return null;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public String getServerIp() {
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
    public int getValType() {
        return 0;
    }

    @Override
    public int getUnitLangId() {
        return 0;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public short getAccuracy() {
        return 0;
    }

    @Override
    public short getPermission() {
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
    public int getLanguageConfigured() {
        return 0;
    }

    @Override
    public int getGroupLangId() {
        return 0;
    }

    @Override
    public long getCTime() {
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
    public int getCustomSignalId() {
        return 0;
    }

    @Override
    public int getCusSigUnitLangId() {
        return 0;
    }

    @Override
    public int getCusSigNameLangId() {
        return 0;
    }

    @Override
    public int getCusGroupLangId() {
        return 0;
    }

    @Override
    public boolean saveToDisk(List<TableRecordInterface> list) {
        if(!ADD_SUPPORTED) {
            return true;
        }

        // Only a null list is reported as failure.
        if (list == null) {
            return false;
        }

        // A record the list already holds, compared with equals, is not saved a second time.
        if (list.contains(this)) {
            return true;
        }

        // The list is updated only after LitePal's save returns, so an exception from save leaves
        // it as it was.
        save();
        list.add(this);

        return true;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> list) {
        if(!REMOVE_SUPPORTED) {
            return true;
        }

        if (list == null) {
            return false;
        }

        // Dropping the record from the list is conditional, but the row with this id is deleted
        // regardless.
        if (list.contains(this)) {
            list.remove(this);
        }

        DataSupport.delete(getClass(), id);

        return true;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> list) {
        // Nothing is written, and true is returned whatever the flag holds.
        if(!UPDATE_SUPPORTED) {

        }

        return true;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }

    @Override
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface record) {
        // A null source is ignored.
        if (record != null) {
            try {
                // Id, signal id and timestamp are copied before the value cast, so a non-Long
                // value is logged after those three have changed; the device id is not copied.
                this.id = record.getId();
                this.signalId = record.getSignalId();
                this.timestamp = record.getTimestamp();
                this.signalValue = (long)record.getSignalValue();
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
        }

        // Callers get no record back; saveNew2Disk keeps using its own instance.
        return null;
    }
}
