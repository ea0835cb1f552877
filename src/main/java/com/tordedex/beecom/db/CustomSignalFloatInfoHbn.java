/*
 * Persists the float-typed settings of a user-defined signal as a LitePal row and builds the chain
 * of rows that row depends on. The static saveNew2Disk walks one BPCustomSignalMapEntry through
 * four stages: the device's signal row, up to three language rows for name, group and unit text,
 * the custom signal row holding those language ids, and finally this class's row keyed by the
 * custom signal row's id. At each stage an existing row is looked up, its values are pulled in
 * with copy, the entry's values are laid over them, and the merged record is saved with the old
 * one passed alongside. Instances also act as TableRecordInterface sources, answering the key,
 * range, permission, accuracy and statistics getters from their fields and the rest with 0, false
 * or null.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPCustomSignalMapEntry;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomSignalFloatInfoHbn extends DataSupport implements TableRecordRwInterface {
    /**
     * Also used as the logger name, so log lines from this class carry it.
     */
    public static final String MODULE_NAME = "CustomSignalFloatInfoHbn";
    private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Primary key of this row; copy takes it from a stored record so the merged object keeps the
     * stored row's id.
     */
    private int id;
    private short permission;
    private short accuracy;
    private float minVal;
    private float maxVal;
    private float defVal;
    private boolean enStatistics;

    /**
     * Id of the CustomSignalInfoHbn row this float row belongs to; saveNew2Disk both looks the row
     * up by it and sets it.
     */
    private int customSignalId;

    /**
     * Returns the saved float row, or null on bad input, on any failed save, or on any exception.
     * Nothing here rolls back rows saved in earlier stages, so a null result can follow partial
     * writes, for example a saved signal row when a language save fails.
     */
    public static TableRecordInterface saveNew2Disk(BPCustomSignalMapEntry customSignalMapEntry, long deviceId) {
        // A deviceId of 0 or any negative value is rejected before the database is touched.
        if (customSignalMapEntry == null || deviceId < 1) {
            return null;
        }

        TableRecordInterface tableRecordInterface;

        try {
            LanguageTableRecordInterface oldTableRecord;

            BeecomDataBase db = BeecomDataBase.getInstance();
            SignalInfoHbn signalInfoHbn = new SignalInfoHbn();
            // The lookup uses the (deviceId, signalId) pair; the result is kept in
            // tableRecordInterface so it can be both copied from and handed to the save as the old
            // record.
            tableRecordInterface = db.getTableRecord(signalInfoHbn.getClass(),
                    BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID, deviceId, customSignalMapEntry.getSignalId());
            // Keys are set before the copy so that a brand-new row still carries them when no
            // stored row is found.
            signalInfoHbn.setDeviceId(deviceId);
            signalInfoHbn.setSignalId(customSignalMapEntry.getSignalId());
            if (tableRecordInterface != null) {
                signalInfoHbn.copy(tableRecordInterface);
            }
            signalInfoHbn.setDisplay(customSignalMapEntry.isDisplay());
            // Alarm settings are only overwritten for alarm signals; otherwise the values copied
            // from a stored row are left as they were.
            if (customSignalMapEntry.isAlarm()) {
                signalInfoHbn.setAlmClass(customSignalMapEntry.getAlarmClass());
                signalInfoHbn.setAlmDlyBef(customSignalMapEntry.getDelayBeforeAlarm());
                signalInfoHbn.setAlmDlyAft(customSignalMapEntry.getDelayAfterAlarm());
            }
            // The custom signal row below is keyed by the id the signal row holds afterwards, so a
            // failed save ends here.
            if (!db.saveOrUpdateTableRecord(signalInfoHbn, tableRecordInterface, true)) {
                return null;
            }

            CustomSignalInfoHbn customSignalInfoHbn = new CustomSignalInfoHbn();
            // From here tableRecordInterface holds the stored custom signal row; the language
            // stages use oldTableRecord instead so this value is still intact for the save at the
            // end of that stage.
            tableRecordInterface = db.getTableRecord(customSignalInfoHbn.getClass(),
                    BeecomDataBase.GET_TABLE_INTERFACE_1_SIGNAL_ID, signalInfoHbn.getId());
            customSignalInfoHbn.setSignalId(signalInfoHbn.getId());
            if (tableRecordInterface != null) {
                customSignalInfoHbn.copy(tableRecordInterface);
            }
            customSignalInfoHbn.setIfAlarm(customSignalMapEntry.isAlarm());
            customSignalInfoHbn.setValType(5);
            Map<Integer, String> customNameEntityInfoHbnMap = customSignalMapEntry.getCustomSignalNameLangMap();
            if (customNameEntityInfoHbnMap != null) {
                CustomNameLangEntityInfoHbnTableRecord customNameEntityInfoHbnTableRecord = new CustomNameLangEntityInfoHbnTableRecord();
                 // The language id is read after the copy, so an existing custom signal row's name
                 // record is fetched, merged and passed as the old record instead of starting from
                 // an empty one.
                 oldTableRecord = db.getLanguageTableRecord(
                        customNameEntityInfoHbnTableRecord.getClass(), customSignalInfoHbn.getCusSigNameLangId());
                if (oldTableRecord != null) {
                    customNameEntityInfoHbnTableRecord.copy(oldTableRecord);
                }
                // Each map key goes to updateLanguage together with its text; languages absent
                // from the map keep whatever the copied record held.
                for (Map.Entry<Integer, String> entry : customNameEntityInfoHbnMap.entrySet()) {
                    customNameEntityInfoHbnTableRecord.updateLanguage(entry.getKey(), entry.getValue());
                }
                if (!db.saveOrUpdateTableRecord(customNameEntityInfoHbnTableRecord, oldTableRecord, true)) {
                    return null;
                }
                // The id is read after the save so that a newly stored language row's id ends up
                // in the custom signal row.
                customSignalInfoHbn.setCusSigNameLangId(customNameEntityInfoHbnTableRecord.getId());
            }
            Map<Integer, String> customGroupEntityInfoHbnMap = customSignalMapEntry.getCustomSignalGroupLangMap();
            // A null map skips this stage entirely, leaving the group language id copied from the
            // stored row untouched.
            if (customGroupEntityInfoHbnMap != null) {
                CustomGroupLangEntityInfoHbnTableRecord customGroupEntityInfoHbnTableRecord = new CustomGroupLangEntityInfoHbnTableRecord();
                oldTableRecord = db.getLanguageTableRecord(
                        customGroupEntityInfoHbnTableRecord.getClass(), customSignalInfoHbn.getCusGroupLangId());
                if (oldTableRecord != null) {
                    customGroupEntityInfoHbnTableRecord.copy(oldTableRecord);
                }
                for (Map.Entry<Integer, String> entry : customGroupEntityInfoHbnMap.entrySet()) {
                    customGroupEntityInfoHbnTableRecord.updateLanguage(entry.getKey(), entry.getValue());
                }
                if (!db.saveOrUpdateTableRecord(customGroupEntityInfoHbnTableRecord, oldTableRecord, true)) {
                    return null;
                }
                customSignalInfoHbn.setCusGroupLangId(customGroupEntityInfoHbnTableRecord.getId());
            }
            Map<Integer, String> customUnitEntityInfoHbnMap = customSignalMapEntry.getCustomSignalUnitLangMap();
            // Same merge-then-save pattern as the name and group stages, applied to the unit text.
            if (customUnitEntityInfoHbnMap != null) {
                CustomUnitLangEntityInfoHbn customUnitEntityInfoHbn = new CustomUnitLangEntityInfoHbn();
                oldTableRecord = db.getLanguageTableRecord(
                        customUnitEntityInfoHbn.getClass(), customSignalInfoHbn.getCusSigUnitLangId());
                if (oldTableRecord != null) {
                    customUnitEntityInfoHbn.copy(oldTableRecord);
                }
                for (Map.Entry<Integer, String> entry : customUnitEntityInfoHbnMap.entrySet()) {
                    customUnitEntityInfoHbn.updateLanguage(entry.getKey(), entry.getValue());
                }
                if (!db.saveOrUpdateTableRecord(customUnitEntityInfoHbn, oldTableRecord, true)) {
                    return null;
                }
                customSignalInfoHbn.setCusSigUnitLangId(customUnitEntityInfoHbn.getId());
            }
            // Saved last so that every language id set above is stored with it.
            if (!db.saveOrUpdateTableRecord(customSignalInfoHbn, tableRecordInterface, true)) {
                return null;
            }

            CustomSignalFloatInfoHbn customSignalFloatInfoHbn = new CustomSignalFloatInfoHbn();
            // Looked up by the custom signal row's id, which is only reliable after that row has
            // been saved above.
            tableRecordInterface = db.getTableRecord(customSignalFloatInfoHbn.getClass(),
                    BeecomDataBase.GET_TABLE_INTERFACE_1_CUSTOM_SIGNAL_ID, customSignalInfoHbn.getId());
            customSignalFloatInfoHbn.setCustomSignalId(customSignalInfoHbn.getId());
            if (tableRecordInterface != null) {
                customSignalFloatInfoHbn.copy(tableRecordInterface);
            }
            customSignalFloatInfoHbn.setPermission(customSignalMapEntry.getPermission());
            customSignalFloatInfoHbn.setEnStatistics(customSignalMapEntry.enStatistics());
            // A min, max or default value that is not a Float throws ClassCastException, which the
            // catch below turns into a null result after the earlier rows are already stored.
            customSignalFloatInfoHbn.setMinVal(((Float) customSignalMapEntry.getMinValue()).floatValue());
            customSignalFloatInfoHbn.setMaxVal(((Float) customSignalMapEntry.getMaxValue()).floatValue());
            customSignalFloatInfoHbn.setDefVal(((Float) customSignalMapEntry.getDefValue()).floatValue());
            customSignalFloatInfoHbn.setAccuracy((short) customSignalMapEntry.getAccuracy());
            if (!db.saveOrUpdateTableRecord(customSignalFloatInfoHbn, tableRecordInterface, true)) {
                return null;
            }
            // On success the caller receives this merged, saved float row rather than the stored
            // one found by the lookup.
            tableRecordInterface = customSignalFloatInfoHbn;

        } catch (Exception e) {
            // Any exception from the lookups, saves or casts is logged and turned into null.
            LogUtil.logger(logger, LogUtil.ERROR, e);
            tableRecordInterface = null;
        }
        return tableRecordInterface;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

   @Override
    public short getPermission() {
        return permission;
    }

    /**
     * The Short argument is unboxed, so passing null throws NullPointerException; the same holds
     * for the other boxed setters below.
     */
    public void setPermission(Short permission) {
        this.permission = permission;
    }

    @Override
    public short getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Short accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Returns the primitive field boxed as a Float, so the result is never null.
     */
    public Float getMinVal() {
        return minVal;
    }

    public void setMinVal(Float minVal) {
        this.minVal = minVal;
    }

    public Float getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(Float maxVal) {
        this.maxVal = maxVal;
    }

    public Float getDefVal() {
        return defVal;
    }

    public void setDefVal(Float defVal) {
        this.defVal = defVal;
    }

    @Override
    public boolean getEnStatistics() {
        return enStatistics;
    }

    /**
     * Autoboxes the float to a Float, which copy casts back with (float) when the source is
     * another instance of this class.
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

    public void setEnStatistics(Boolean enStatistics) {
        this.enStatistics = enStatistics;
    }

    @Override
    public int getCustomSignalId() {
        return customSignalId;
    }

    public void setCustomSignalId(int customSignalId) {
        this.customSignalId = customSignalId;
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomSignalFloatInfoHbn [" +
                "id=" + id +
                ", permission=" + permission +
                ", accuracy=" + accuracy +
                ", minVal=" + minVal +
                ", maxVal=" + maxVal +
                ", defVal=" + defVal +
                ", enStatistics=" + enStatistics +
                ", customSignalId=" + customSignalId +
                "]";
    }

    @Override
    public boolean saveToDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        return false;
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface tableRecordInterface) {
        if (tableRecordInterface == null) {
            return null;
        }
        try {
            id = tableRecordInterface.getId();
            permission = tableRecordInterface.getPermission();
            enStatistics = tableRecordInterface.getEnStatistics();
            customSignalId = tableRecordInterface.getCustomSignalId();
            accuracy = tableRecordInterface.getAccuracy();
            // Casting an Object with (float) casts to Float and then unboxes, so a null value or
            // any other boxed type throws here and ends the copy at this point.
            minVal = (float) tableRecordInterface.getMinValue();
            defVal = (float) tableRecordInterface.getDefaultValue();
            maxVal = (float) tableRecordInterface.getMaxValue();
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        return null;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        return false;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        return false;
    }

    /**
     * This row holds none of the remaining interface fields; every getter from here to the end of
     * the class returns 0, false or null.
     */
    @Override
    public long getDeviceId() {
        return 0;
    }

    @Override
    public int getSignalId() {
        return 0;
    }

    @Override
    public int getSystemSignalCustomFlags() {
        return 0;
    }

    @Override
    public int getGroupLangId() {
        return 0;
    }

    @Override
    public int getUnitLangId() {
        return 0;
    }

    @Override
    public Object getSignalValue() {
        return null;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public boolean isNotifying() {
        return false;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }

    @Override
    public long getCTime() {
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
    public long getTimestamp() {
        return 0;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
    }

    /**
     * Boxed return type, so the stub answers null rather than 0.
     */
    @Override
    public Long getSigMapChecksum() {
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
    public int getValType() {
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
    public int getCusSigUnitLangId() {
        return 0;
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
    public String getCellPhone() {
        return null;
    }

    @Override
    public String geteMail() {
        return null;
    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public int getSystemSignalId() {
        return 0;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public String getDeviceLogoPath() {
        return null;
    }
}
