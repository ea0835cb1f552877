/*
 * Saves one custom unsigned 32-bit signal definition as a chain of linked rows: the device's
 * signal row, its custom-signal row, up to three per-language text rows, and last this row, which
 * holds permission, range, default and the statistics flag. Each step looks up any stored record
 * by its parent's generated id, copies that record into a fresh object, lays the entry's values
 * over it, and saves or updates it. Because of this, each parent must be saved before its child
 * can be keyed. Many interface getters return a fixed zero, false or null, since this row carries
 * only value-range fields, and copy pulls those same fields from any TableRecordInterface.
 */
package com.tordedex.beecom.db;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPCustomSignalMapEntry;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 自定义信号32位无符号
public class CustomSignalU32InfoHbn extends DataSupport implements TableRecordRwInterface {

    private static final Logger logger = LoggerFactory.getLogger("CustomSignalU32InfoHbn");
    public static final String MODULE_NAME = "CustomSignalU32InfoHbn";

    private int id;
    private short permission; // 读写权限
    private long minVal; // 最小值
    /**
     * long rather than int, so a full unsigned 32-bit value up to 4294967295 fits without turning
     * negative; the same holds for maxVal and defVal.
     */
    private long maxVal; // 最大值
    private long defVal; // 默认值
    private boolean enStatistics; // 是否启用统计
    /**
     * Links to the id of the CustomSignalInfoHbn row; saveNew2Disk sets it from that row's id once
     * the row has been saved.
     */
    private int customSignalId; // 自定义信号id

    /**
     * 将自定义信号写入磁盘中
     */
    public static TableRecordInterface saveNew2Disk(
            BPCustomSignalMapEntry customSignalMapEntry, long deviceId) {
        // Returns the saved U32 row, or null when the entry is null, deviceId is below 1, any save
        // in the chain fails, or any exception is thrown on the way.
        BeecomDataBase beecomDataBase;
        CustomSignalU32InfoHbn customSignalU32InfoHbn = null;
        // A deviceId of 0 or below skips all work, so the method returns null.
        if (customSignalMapEntry != null && deviceId >= 1L) {
            try {
                beecomDataBase = BeecomDataBase.getInstance();
                TableRecordInterface signalInfoHbn = beecomDataBase.getTableRecord(SignalInfoHbn.class,
                        BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID, deviceId, customSignalMapEntry.getSignalId());
                // Device and signal ids are set before copy runs, and display and alarm fields are
                // set after it, so the entry's values win over the stored ones.
                SignalInfoHbn newSignalInfoHbn = new SignalInfoHbn();
                newSignalInfoHbn.setDeviceId(deviceId);
                newSignalInfoHbn.setSignalId(customSignalMapEntry.getSignalId());
                if (signalInfoHbn != null) {
                    newSignalInfoHbn.copy(signalInfoHbn);
                }
                newSignalInfoHbn.setDisplay(customSignalMapEntry.isDisplay());
                // Alarm class and delays are written only for alarm entries; otherwise the values
                // copied from the stored row, or the defaults, stay.
                if (customSignalMapEntry.isAlarm()) {
                    newSignalInfoHbn.setAlmClass(customSignalMapEntry.getAlarmClass());
                    newSignalInfoHbn.setAlmDlyBef(customSignalMapEntry.getDelayBeforeAlarm());
                    newSignalInfoHbn.setAlmDlyAft(customSignalMapEntry.getDelayAfterAlarm());
                }
                if (!beecomDataBase.saveOrUpdateTableRecord(newSignalInfoHbn, signalInfoHbn, true)) {
                    return null;
                }

                // The custom-signal row is keyed by the signal row's id, which is read only after
                // the save above, so this lookup must follow that save.
                TableRecordInterface customSignalInfoHbnTableRecord = beecomDataBase.getTableRecord(CustomSignalInfoHbn.class,
                        BeecomDataBase.GET_TABLE_INTERFACE_1_SIGNAL_ID, newSignalInfoHbn.getId());
                CustomSignalInfoHbn newCustomSignalInfoHbn = new CustomSignalInfoHbn();
                newCustomSignalInfoHbn.setSignalId(newSignalInfoHbn.getId());
                if (customSignalInfoHbnTableRecord != null) {
                    newCustomSignalInfoHbn.copy(customSignalInfoHbnTableRecord);
                }
                newCustomSignalInfoHbn.setIfAlarm(customSignalMapEntry.isAlarm());
                // Set to 0 on every call after copy, so any stored value type is replaced.
                newCustomSignalInfoHbn.setValType(0);
                // 信号名称
                Map<Integer, String> customSignalNameLangMap = customSignalMapEntry.getCustomSignalNameLangMap();
                if (customSignalNameLangMap != null) {
                    CustomNameLangEntityInfoHbnTableRecord customNameLangEntityInfoHbn = new CustomNameLangEntityInfoHbnTableRecord();
                    // Uses the name-language id copied from the stored custom-signal row, so an
                    // existing translation set is found and updated; languages missing from the
                    // map keep their copied text.
                    LanguageTableRecordInterface customSignalNameTableRecord = beecomDataBase.getLanguageTableRecord(CustomNameLangEntityInfoHbnTableRecord.class,
                            newCustomSignalInfoHbn.getCusSigNameLangId());
                    if (customSignalNameTableRecord != null) {
                        customNameLangEntityInfoHbn.copy(customSignalNameTableRecord);
                    }
                    for (Map.Entry<Integer, String> entry: customSignalNameLangMap.entrySet()) {
                        customNameLangEntityInfoHbn.updateLanguage(entry.getKey(), entry.getValue());
                    }
                    if (!beecomDataBase.saveOrUpdateTableRecord(customNameLangEntityInfoHbn, customSignalNameTableRecord, true)) {
                        // A failed save aborts with null, leaving the signal row already saved
                        // above in place.
                        return null;
                    }
                    // The language row's id is read after its save and stored on the custom-signal
                    // row, which is why that row is saved only after all three language tables.
                    newCustomSignalInfoHbn.setCusSigNameLangId(customNameLangEntityInfoHbn.getId());
                }
                // 分类名称
                Map<Integer, String> customSignalGroupLangMap = customSignalMapEntry.getCustomSignalGroupLangMap();
                // Same pattern for the group text; a null map leaves the copied group-language id
                // untouched.
                if (customSignalGroupLangMap != null) {
                    CustomGroupLangEntityInfoHbnTableRecord customGroupLangEntityInfoHbn = new CustomGroupLangEntityInfoHbnTableRecord();
                    LanguageTableRecordInterface customSignalGroupTableRecord = beecomDataBase.getLanguageTableRecord(CustomGroupLangEntityInfoHbnTableRecord.class,
                            newCustomSignalInfoHbn.getCusGroupLangId());
                    if (customSignalGroupTableRecord != null) {
                        customGroupLangEntityInfoHbn.copy(customSignalGroupTableRecord);
                    }
                    for (Map.Entry<Integer, String> entry: customSignalGroupLangMap.entrySet()) {
                        customGroupLangEntityInfoHbn.updateLanguage(entry.getKey(), entry.getValue());
                    }
                    if (!beecomDataBase.saveOrUpdateTableRecord(customGroupLangEntityInfoHbn, customSignalGroupTableRecord, true)) {
                        return null;
                    }
                    newCustomSignalInfoHbn.setCusGroupLangId(customGroupLangEntityInfoHbn.getId());
                }
                // 单位名称
                Map<Integer, String> customSignalUnitLangMap = customSignalMapEntry.getCustomSignalUnitLangMap();
                // Same pattern for the unit text, using CustomUnitLangEntityInfoHbn.
                if (customSignalUnitLangMap != null) {
                    CustomUnitLangEntityInfoHbn customUnitLangEntityInfoHbn = new CustomUnitLangEntityInfoHbn();
                    LanguageTableRecordInterface customSignalUnitTableRecord = beecomDataBase.getLanguageTableRecord(CustomUnitLangEntityInfoHbn.class,
                            newCustomSignalInfoHbn.getCusSigUnitLangId());
                    if (customSignalUnitTableRecord != null) {
                        customUnitLangEntityInfoHbn.copy(customSignalUnitTableRecord);
                    }
                    for (Map.Entry<Integer, String> entry: customSignalUnitLangMap.entrySet()) {
                        customUnitLangEntityInfoHbn.updateLanguage(entry.getKey(), entry.getValue());
                    }
                    if (!beecomDataBase.saveOrUpdateTableRecord(customUnitLangEntityInfoHbn, customSignalUnitTableRecord, true)) {
                        return null;
                    }
                    newCustomSignalInfoHbn.setCusSigUnitLangId(customUnitLangEntityInfoHbn.getId());
                }

                // Its generated id is the key below, so a failed save aborts with null.
                if (!beecomDataBase.saveOrUpdateTableRecord(newCustomSignalInfoHbn, customSignalInfoHbnTableRecord, true)) {
                    return null;
                }

                // The U32 row is keyed by the custom-signal row's id, read after the save just
                // above.
                TableRecordInterface customSignalU32InfoHbnTableRecord = beecomDataBase.getTableRecord(CustomSignalU32InfoHbn.class,
                        BeecomDataBase.GET_TABLE_INTERFACE_1_CUSTOM_SIGNAL_ID, newCustomSignalInfoHbn.getId());
                customSignalU32InfoHbn = new CustomSignalU32InfoHbn();
                // copy then overwrites customSignalId with the stored value, which matches,
                // because the stored row was found by this same id.
                customSignalU32InfoHbn.setCustomSignalId(newCustomSignalInfoHbn.getId());
                if (customSignalU32InfoHbnTableRecord != null) {
                    customSignalU32InfoHbn.copy(customSignalU32InfoHbnTableRecord);
                }
                // setPermission and setEnStatistics take boxed values, so a null from the entry
                // throws a NullPointerException, which the catch below turns into a null result.
                customSignalU32InfoHbn.setPermission(customSignalMapEntry.getPermission());
                customSignalU32InfoHbn.setEnStatistics(customSignalMapEntry.enStatistics());
                // The entry's values must be Long; an Integer, for example, throws
                // ClassCastException, and the catch below turns it into a null result.
                customSignalU32InfoHbn.setMinVal((Long) customSignalMapEntry.getMinValue());
                customSignalU32InfoHbn.setMaxVal((Long) customSignalMapEntry.getMaxValue());
                customSignalU32InfoHbn.setDefVal((Long) customSignalMapEntry.getDefValue());
                if (!beecomDataBase.saveOrUpdateTableRecord(customSignalU32InfoHbn, customSignalU32InfoHbnTableRecord, true)) {
                    customSignalU32InfoHbn = null; // 保存失败，则置为null
                }
            } catch (Exception e) {
                // Rows saved earlier in this call are not rolled back; only the return value
                // reports the failure.
                customSignalU32InfoHbn = null;
                LogUtil.logger(logger, Log.WARN, e);
            }
        }
        return customSignalU32InfoHbn;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns 0 because this row has no system signal id; the other interface getters below that
     * return a constant 0, false or null follow the same reasoning.
     */
    @Override
    public int getSystemSignalId() {
        return 0;
    }

    @Override
    public int getCustomSignalId() {
        return customSignalId;
    }

    @Override
    public int getSignalId() {
        return 0;
    }

    @Override
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public int getValType() {
        return 0;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public Object getSignalValue() {
        return null;
    }

    @Override
    public int getRecentlyUsedIndex() {
        return 0;
    }

    @Override
    public short getPermission() {
        return permission;
    }

    public void setPermission(Short permission) {
        this.permission = permission;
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
    public boolean isNotifying() {
        return false;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
    }

    public long getMinVal() {
        return minVal;
    }

    public void setMinVal(long minVal) {
        this.minVal = minVal;
    }

    public long getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(long maxVal) {
        this.maxVal = maxVal;
    }

    public long getDefVal() {
        return defVal;
    }

    public void setDefVal(long defVal) {
        this.defVal = defVal;
    }

    @Override
    public boolean getEnStatistics() {
        return enStatistics;
    }

    /**
     * defVal is autoboxed to Long, which matches the (Long) casts in copy when the source is
     * another CustomSignalU32InfoHbn; getMinValue and getMaxValue work the same way.
     */
    @Override
    public Object getDefaultValue() {
        return defVal;
    }

    @Override
    public Object getMinValue() {
        return minVal;
    }

    @Override
    public Object getMaxValue() {
        return maxVal;
    }

    @Override
    public short getAccuracy() {
        return 0;
    }

    public void setEnStatistics(Boolean enStatistics) {
        this.enStatistics = enStatistics;
    }

    public void setCustomSignalId(int customSignalId) {
        this.customSignalId = customSignalId;
    }

    @Override
    public int getSystemSignalCustomFlags() {
        return 0;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }

    /**
     * Returns false without writing; rows of this type are written through saveNew2Disk.
     * removeFromDisk and updateToDisk behave the same way.
     */
    @Override
    public boolean saveToDisk(List<TableRecordInterface> changedData) {
        return false;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> changedData) {
        return false;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> changedData) {
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomSignalU32InfoHbn [id=" + id + ", permission=" + permission + ", minVal=" + minVal + ", maxVal="
                + maxVal + ", defVal=" + defVal + ", enStatistics=" + enStatistics + ", customSignalId="
                + customSignalId + "]";
    }

    /**
     * Copies id, permission, the statistics flag, the link id and the three values; a null
     * argument changes nothing. The result is always null, not this, so callers keep using the
     * receiver.
     */
    @Override
    public TableRecordRwInterface copy(TableRecordInterface copyData) {
        if (copyData != null) {
            try {
                this.id = copyData.getId();
                this.permission = copyData.getPermission();
                this.enStatistics = copyData.getEnStatistics();
                this.customSignalId = copyData.getCustomSignalId();
                // If a cast throws here, the fields already assigned keep their new values and the
                // later ones keep their old values, because the catch only logs.
                this.minVal = (Long) copyData.getMinValue();
                this.defVal = (Long) copyData.getDefaultValue();
                this.maxVal = (Long) copyData.getMaxValue();
            } catch (Exception e) {
                LogUtil.logger(logger, Log.WARN, e);
            }
        }
        return null;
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
    public Long getSigMapChecksum() {
        return null;
    }

    @Override
    public long getDeviceId() {
        return 0;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public String getServerIp() {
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
    public int getGroupLangId() {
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
    public int getCusGroupLangId() {
        return 0;
    }

    @Override
    public int getUnitLangId() {
        return 0;
    }

    @Override
    public long getCTime() {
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
    public String getNickName() {
        return null;
    }

    @Override
    public String getDeviceName() {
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
}
