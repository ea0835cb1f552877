/*
 * Stores the value limits, default, permission and statistics flag of a U16 custom signal as a
 * LitePal row linked to a custom signal record. saveNew2Disk takes one BPCustomSignalMapEntry and
 * writes a chain of rows through BeecomDataBase: a SignalInfoHbn row keyed by device and signal
 * id, then a CustomSignalInfoHbn row keyed on that row's id, then optional name, group and unit
 * language rows whose ids go onto the custom signal row, and last this class's row keyed on the
 * custom signal row's id. Each step looks up an existing row, copies it into a fresh object, lays
 * the entry's values over it and saves; a failed save stops the chain and returns null. copy fills
 * an instance from any TableRecordInterface, and the interface getters for columns this table
 * lacks return fixed zero, false or null values.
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

/**
 * As a LitePal DataSupport subclass, its private fields are the table columns; it also serves the
 * shared record interfaces so BeecomDataBase can look it up, copy it and save it like the other
 * record types.
 */
public class CustomSignalU16InfoHbn extends DataSupport implements TableRecordRwInterface {
    public static final String MODULE_NAME = "CustomSignalU16InfoHbn";
    private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Row id; copy takes it from an existing record, which is how a found row's id reaches the
     * final save.
     */
    private int id;

    private short permission;

    private int minVal;

    private int maxVal;

    private int defVal;

    private boolean enStatistics;

    /**
     * Id of the CustomSignalInfoHbn row this row belongs to, and the key used by the
     * GET_TABLE_INTERFACE_1_CUSTOM_SIGNAL_ID lookup in saveNew2Disk.
     */
    private int customSignalId;

    /**
     * Returns the saved U16 record, or null when the entry is null, deviceId is below 1, any save
     * in the chain reports failure, or any step throws.
     */
    public static TableRecordInterface saveNew2Disk(BPCustomSignalMapEntry bpCustomSignalMapEntry, long deviceId){
        CustomSignalU16InfoHbn ret = null;
        // A deviceId of 0 or less returns null before the database is touched.
        if(bpCustomSignalMapEntry == null || deviceId < 1){
            return ret;
        }
        try {
            BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
            TableRecordInterface signalInfoHbn = beecomDataBase.getTableRecord(SignalInfoHbn.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID,
                    deviceId, bpCustomSignalMapEntry.getSignalId());

            // The keys are set before copy, and the entry's fields are set after it, so entry
            // values win over whatever copy brings in.
            SignalInfoHbn signalInfoHbnTmp = new SignalInfoHbn();
            signalInfoHbnTmp.setDeviceId(deviceId);
            signalInfoHbnTmp.setSignalId(bpCustomSignalMapEntry.getSignalId());
            if(signalInfoHbn != null){
                signalInfoHbnTmp.copy(signalInfoHbn);
            }
            signalInfoHbnTmp.setDisplay(bpCustomSignalMapEntry.isDisplay());
            // Alarm settings are written only for alarm entries; otherwise the values from copy,
            // or the new object's defaults, stay as they are.
            if(bpCustomSignalMapEntry.isAlarm()) {
                signalInfoHbnTmp.setAlmClass(bpCustomSignalMapEntry.getAlarmClass());
                signalInfoHbnTmp.setAlmDlyBef(bpCustomSignalMapEntry.getDelayBeforeAlarm());
                signalInfoHbnTmp.setAlmDlyAft(bpCustomSignalMapEntry.getDelayAfterAlarm());
            }
            if(!beecomDataBase.saveOrUpdateTableRecord(signalInfoHbnTmp, signalInfoHbn, true)){
                return ret;
            }

            // Keyed on the signal row's id, which is only read after the save above has succeeded.
            TableRecordInterface customSignalInfoHbn = beecomDataBase.getTableRecord(CustomSignalInfoHbn.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_1_SIGNAL_ID, signalInfoHbnTmp.getId());
            CustomSignalInfoHbn customSignalInfoHbnTmp = new CustomSignalInfoHbn();
            customSignalInfoHbnTmp.setSignalId(signalInfoHbnTmp.getId());
            if(customSignalInfoHbn != null){
                customSignalInfoHbnTmp.copy(customSignalInfoHbn);
            }
            customSignalInfoHbnTmp.setIfAlarm(bpCustomSignalMapEntry.isAlarm());
            // value type of a U16 custom signal
            customSignalInfoHbnTmp.setValType(1);
            // Each of the three language maps is optional; a null map skips its block and leaves
            // the matching language id on the custom signal row as copy set it.
            Map<Integer, String> cusSignalNameLang = bpCustomSignalMapEntry.getCustomSignalNameLangMap();
            if(cusSignalNameLang != null){
                CustomNameLangEntityInfoHbnTableRecord customNameLangEntityInfoHbnTableRecord = new CustomNameLangEntityInfoHbnTableRecord();
                // Looks up the language row by the id the custom signal row already holds, and the
                // saved row's id is written back to that same field afterwards.
                LanguageTableRecordInterface languageTableRecordInterface =
                        beecomDataBase.getLanguageTableRecord(
                                CustomNameLangEntityInfoHbnTableRecord.class,
                                customSignalInfoHbnTmp.getCusSigNameLangId()
                        );
                if(languageTableRecordInterface != null){
                    customNameLangEntityInfoHbnTableRecord.copy(languageTableRecordInterface);
                }

                // Every entry in the map goes to updateLanguage in turn, keyed by its Integer key.
                for(Map.Entry<Integer, String> cusSignalNameLangEntity : cusSignalNameLang.entrySet()){
                    customNameLangEntityInfoHbnTableRecord.updateLanguage(cusSignalNameLangEntity.getKey(),
                            cusSignalNameLangEntity.getValue());
                }

                if(!beecomDataBase.saveOrUpdateTableRecord(customNameLangEntityInfoHbnTableRecord,
                        languageTableRecordInterface, true)){
                    return ret;
                }
                // Read after the save so the custom signal row points at the saved language row.
                customSignalInfoHbnTmp.setCusSigNameLangId(customNameLangEntityInfoHbnTableRecord.getId());
            }

            // Same steps as the name block, for the group language row and cusGroupLangId.
            Map<Integer, String> cusSignalGroupLang = bpCustomSignalMapEntry.getCustomSignalGroupLangMap();
            if(cusSignalGroupLang != null){
                CustomGroupLangEntityInfoHbnTableRecord customGroupLangEntityInfoHbnTableRecord = new CustomGroupLangEntityInfoHbnTableRecord();
                LanguageTableRecordInterface languageTableRecordInterface =
                        beecomDataBase.getLanguageTableRecord(
                                CustomGroupLangEntityInfoHbnTableRecord.class,
                                customSignalInfoHbnTmp.getCusGroupLangId()
                        );
                if(languageTableRecordInterface != null){
                    customGroupLangEntityInfoHbnTableRecord.copy(languageTableRecordInterface);
                }

                for(Map.Entry<Integer, String> cusSignalGroupLangEntity : cusSignalGroupLang.entrySet()){
                    customGroupLangEntityInfoHbnTableRecord.updateLanguage(cusSignalGroupLangEntity.getKey(),
                            cusSignalGroupLangEntity.getValue());
                }

                if(!beecomDataBase.saveOrUpdateTableRecord(customGroupLangEntityInfoHbnTableRecord,
                        languageTableRecordInterface, true)){
                    return ret;
                }
                customSignalInfoHbnTmp.setCusGroupLangId(customGroupLangEntityInfoHbnTableRecord.getId());
            }

            // Same steps again, for the unit language row and cusSigUnitLangId.
            Map<Integer, String> cusSignalUnitLang = bpCustomSignalMapEntry.getCustomSignalUnitLangMap();
            if(cusSignalUnitLang != null){
                CustomUnitLangEntityInfoHbn customUnitLangEntityInfoHbn = new CustomUnitLangEntityInfoHbn();
                LanguageTableRecordInterface languageTableRecordInterface =
                        beecomDataBase.getLanguageTableRecord(
                                CustomUnitLangEntityInfoHbn.class,
                                customSignalInfoHbnTmp.getCusSigUnitLangId()
                        );
                if(languageTableRecordInterface != null){
                    customUnitLangEntityInfoHbn.copy(languageTableRecordInterface);
                }

                for(Map.Entry<Integer, String> cusSignalUnitLangEntity : cusSignalUnitLang.entrySet()){
                    customUnitLangEntityInfoHbn.updateLanguage(cusSignalUnitLangEntity.getKey(),
                            cusSignalUnitLangEntity.getValue());
                }

                if(!beecomDataBase.saveOrUpdateTableRecord(customUnitLangEntityInfoHbn,
                        languageTableRecordInterface, true)){
                    return ret;
                }
                customSignalInfoHbnTmp.setCusSigUnitLangId(customUnitLangEntityInfoHbn.getId());
            }

            // The lookup below is keyed on the id this save gives, so a failed save ends here.
            if(!beecomDataBase.saveOrUpdateTableRecord(customSignalInfoHbnTmp,
                    customSignalInfoHbn, true)){
                return ret;
            }

            // Keyed on the custom signal row's id from the save just above.
            TableRecordInterface tableRecordInterface = beecomDataBase.getTableRecord(CustomSignalU16InfoHbn.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_1_CUSTOM_SIGNAL_ID, customSignalInfoHbnTmp.getId());

            CustomSignalU16InfoHbn customSignalU16InfoHbnTmp = new CustomSignalU16InfoHbn();
            customSignalU16InfoHbnTmp.setCustomSignalId(customSignalInfoHbnTmp.getId());

            if(tableRecordInterface != null){
                customSignalU16InfoHbnTmp.copy(tableRecordInterface);
            }

            // getPermission's value is passed to a Short parameter; a null value would throw
            // NullPointerException on unboxing and end in the catch below.
            customSignalU16InfoHbnTmp.setPermission(bpCustomSignalMapEntry.getPermission());
            customSignalU16InfoHbnTmp.setEnStatistics(bpCustomSignalMapEntry.enStatistics());
            // The entry's Object values must be Integers: another type throws ClassCastException,
            // and a null passes the cast but throws NullPointerException when unboxed into the int
            // field; either way the catch leaves the result null.
            customSignalU16InfoHbnTmp.setMinVal((Integer) bpCustomSignalMapEntry.getMinValue());
            customSignalU16InfoHbnTmp.setMaxVal((Integer) bpCustomSignalMapEntry.getMaxValue());
            customSignalU16InfoHbnTmp.setDefVal((Integer) bpCustomSignalMapEntry.getDefValue());

            // ret is set only on a successful save, so callers get either the saved object or
            // null.
            if(beecomDataBase.saveOrUpdateTableRecord(customSignalU16InfoHbnTmp, tableRecordInterface, true)){
                ret = customSignalU16InfoHbnTmp;
            }
        } catch (Exception e){
            // Any exception is logged and ret stays null; rows saved by earlier steps are not
            // undone here.
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        return ret;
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
     * Boxed parameters are unboxed into primitive fields, so passing null to any of these setters
     * throws NullPointerException.
     */
    public void setPermission(Short permission) {
        this.permission = permission;
    }

    /**
     * The int field comes back boxed as an Integer, so getMinValue and the other Object getters
     * return Integers that copy's casts accept.
     */
    public Integer getMinVal() {
        return minVal;
    }

    public void setMinVal(Integer minVal) {
        this.minVal = minVal;
    }

    public Integer getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(Integer maxVal) {
        this.maxVal = maxVal;
    }

    public Integer getDefVal() {
        return defVal;
    }

    public void setDefVal(Integer defVal) {
        this.defVal = defVal;
    }

    @Override
    public boolean getEnStatistics() {
        return enStatistics;
    }

    /**
     * These three give the value columns through the shared interface as Object, which is the form
     * copy reads and casts.
     */
    @Override
    public Object getDefaultValue() {
        return getDefVal();
    }

    @Override
    public Object getMinValue() {
        return getMinVal();
    }

    @Override
    public Object getMaxValue() {
        return getMaxVal();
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
        return "CustomSignalU16InfoHbn [id=" + id + ", permission=" + permission
                + ", minVal=" + minVal + ", maxVal=" + maxVal + ", defVal=" + defVal
                + ", enStatistics=" + enStatistics + ", customSignalId=" + customSignalId + "]";
    }

    /**
     * A null argument leaves every field unchanged.
     */
    @Override
    public TableRecordRwInterface copy(TableRecordInterface tableRecordInterface) {
        if(tableRecordInterface != null){
            try{
                // Fields are read in this order, so an exception part way keeps the earlier ones:
                // if getMinValue returns a Long, id, permission, enStatistics and customSignalId
                // are already replaced while minVal, defVal and maxVal keep their old values.
                id = tableRecordInterface.getId();
                permission = tableRecordInterface.getPermission();
                enStatistics = tableRecordInterface.getEnStatistics();
                customSignalId = tableRecordInterface.getCustomSignalId();
                minVal = (Integer) tableRecordInterface.getMinValue();
                defVal = (Integer) tableRecordInterface.getDefaultValue();
                maxVal = (Integer) tableRecordInterface.getMaxValue();
            } catch (Exception e){
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
        }
        return null;
    }

    /**
     * From here on, the interface getters for columns this table does not hold return fixed zero,
     * false or null values, and the three list methods return false.
     */
    @Override
    public long getDeviceId() {
        return 0;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }

    @Override
    public boolean saveToDisk(List<TableRecordInterface> list) {
        return false;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> list) {
        return false;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> list) {
        return false;
    }

    @Override
    public int getRecentlyUsedIndex() {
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
    public int getSignalId() {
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
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getDeviceLogoPath() {
        return null;
    }

    @Override
    public int getCusSigNameLangId() {
        return 0;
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
    public int getCusSigUnitLangId() {
        return 0;
    }

    @Override
    public String getServerIp() {
        return null;
    }

    @Override
    public String getSerialNumber() {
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
    public String getNickName() {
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
    public Object getSignalValue() {
        return null;
    }

    @Override
    public boolean isNotifying() {
        return false;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public short getAccuracy() {
        return 0;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
    }

    @Override
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public Long getSigMapChecksum() {
        return null;
    }
}
