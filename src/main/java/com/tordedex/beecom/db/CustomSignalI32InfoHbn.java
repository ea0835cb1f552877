/*
 * Stores the 32-bit integer settings of one custom signal (permission, min, max, default value and
 * a statistics flag) as a LitePal row that points at a custom-signal row. The static saveNew2Disk
 * turns a signal map entry for a device into a chain of saves in a fixed order: the device's
 * signal row, then its custom-signal row, then up to three language rows, then this row. Each
 * later row is keyed by the id of a row saved before it. At every step, any stored record is
 * looked up first and copied into a fresh object, so the save updates the existing row instead of
 * adding a second one. copy reads another record through its TableRecordInterface getters; the
 * getters at the end return fixed zero, false or null values for fields this row does not hold.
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

public class CustomSignalI32InfoHbn extends DataSupport implements TableRecordRwInterface {
    public final static String MODULE_NAME = "CustomSignalI32InfoHbn";
    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    /**
     * Row id. copy overwrites it with the stored record's id, which is what lets a later save
     * update that row.
     */
    private int id;
    private short permission;
    private int minVal;
    private int maxVal;
    private int defVal;
    private boolean enStatistics;
    /**
     * Id of the owning custom-signal row. Used as the lookup key when searching for a stored row
     * of this class.
     */
    private int customSignalId;

    /**
     * Returns null when the entry is null or devId is below 1 (for example 0). Returns the saved
     * object only when every save in the chain reports true; otherwise it returns null. An
     * exception at any step is logged and also gives null, and rows saved before that step stay on
     * disk.
     */
    public static TableRecordInterface saveNew2Disk(BPCustomSignalMapEntry bpCsme, long devId) {
        if (bpCsme == null || devId < 1)
            return null;

        CustomSignalI32InfoHbn ret = null;

        try {
            BeecomDataBase tmpBeecomDataBase = BeecomDataBase.getInstance();
            // Finds the stored signal row by the pair (device id, signal id).
            TableRecordInterface tableRecordInterface = tmpBeecomDataBase.getTableRecord(SignalInfoHbn.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID, devId, bpCsme.getSignalId());
            // The ids are set before copy, so a row that was never stored still carries them when
            // saved.
            SignalInfoHbn tmpSignalInfoHbn = new SignalInfoHbn();
            tmpSignalInfoHbn.setDeviceId(devId);
            tmpSignalInfoHbn.setSignalId(bpCsme.getSignalId());
            if (tableRecordInterface != null)
                tmpSignalInfoHbn.copy(tableRecordInterface);

            tmpSignalInfoHbn.setDisplay(bpCsme.isDisplay());
            // The alarm fields are written only for alarm entries. A non-alarm entry keeps
            // whatever alarm values were copied from the stored row, or the new object's defaults.
            if (bpCsme.isAlarm()) {
                tmpSignalInfoHbn.setAlmClass(bpCsme.getAlarmClass());
                tmpSignalInfoHbn.setAlmDlyBef(bpCsme.getDelayBeforeAlarm());
                tmpSignalInfoHbn.setAlmDlyAft(bpCsme.getDelayAfterAlarm());
            }

            if (!tmpBeecomDataBase.saveOrUpdateTableRecord(tmpSignalInfoHbn, tableRecordInterface, true))
                return null;

            // Keyed by the signal row's id read after its save, so this lookup must follow the
            // save above.
            TableRecordInterface storedCustomSignalInfo = tmpBeecomDataBase.getTableRecord(CustomSignalInfoHbn.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_1_SIGNAL_ID, tmpSignalInfoHbn.getId());
            CustomSignalInfoHbn tmpCustomSignalInfoHbn = new CustomSignalInfoHbn();
            tmpCustomSignalInfoHbn.setSignalId(tmpSignalInfoHbn.getId());
            if (storedCustomSignalInfo != null)
                tmpCustomSignalInfoHbn.copy(storedCustomSignalInfo);

            // ifAlarm and valType are set after copy, so they replace the stored values on every
            // call.
            tmpCustomSignalInfoHbn.setIfAlarm(bpCsme.isAlarm());
            tmpCustomSignalInfoHbn.setValType(2);

            // Each of the three language maps is optional. A null map skips that block, and the
            // custom-signal row keeps the language id it copied.
            Map<Integer, String> map = bpCsme.getCustomSignalNameLangMap();
            if (map != null) {
                CustomNameLangEntityInfoHbnTableRecord tmpCustomNameLangEntityInfoHbnTableRecord = new CustomNameLangEntityInfoHbnTableRecord();
                // Looks up the language row by the name-language id the custom-signal row
                // currently holds, which came from the stored row if there was one.
                LanguageTableRecordInterface languageTableRecordInterface = tmpBeecomDataBase.getLanguageTableRecord(CustomNameLangEntityInfoHbnTableRecord.class,
                        tmpCustomSignalInfoHbn.getCusSigNameLangId());

                if (languageTableRecordInterface != null)
                    tmpCustomNameLangEntityInfoHbnTableRecord.copy(languageTableRecordInterface);

                // Map entries are applied one by one on top of the copied language record before
                // it is saved.
                for (Map.Entry<Integer, String> entry : map.entrySet())
                    tmpCustomNameLangEntityInfoHbnTableRecord.updateLanguage(entry.getKey(), entry.getValue());

                if (!tmpBeecomDataBase.saveOrUpdateTableRecord(tmpCustomNameLangEntityInfoHbnTableRecord, languageTableRecordInterface, true))
                    return null;

                // The language row's id is read after its save and stored in the custom-signal
                // row. That row's own save comes later, so it picks up this id.
                tmpCustomSignalInfoHbn.setCusSigNameLangId(tmpCustomNameLangEntityInfoHbnTableRecord.getId());
            }

            // Same pattern as the name block, for the group-language row.
            map = bpCsme.getCustomSignalGroupLangMap();
            if (map != null) {
                CustomGroupLangEntityInfoHbnTableRecord tmpCustomGroupLangEntityInfoHbnTableRecord = new CustomGroupLangEntityInfoHbnTableRecord();
                LanguageTableRecordInterface languageTableRecordInterface = tmpBeecomDataBase.getLanguageTableRecord(CustomGroupLangEntityInfoHbnTableRecord.class,
                        tmpCustomSignalInfoHbn.getCusGroupLangId());

                if (languageTableRecordInterface != null)
                    tmpCustomGroupLangEntityInfoHbnTableRecord.copy(languageTableRecordInterface);

                for (Map.Entry<Integer, String> entry : map.entrySet())
                    tmpCustomGroupLangEntityInfoHbnTableRecord.updateLanguage(entry.getKey(), entry.getValue());

                if (!tmpBeecomDataBase.saveOrUpdateTableRecord(tmpCustomGroupLangEntityInfoHbnTableRecord, languageTableRecordInterface, true))
                    return null;

                tmpCustomSignalInfoHbn.setCusGroupLangId(tmpCustomGroupLangEntityInfoHbnTableRecord.getId());
            }

            // Same pattern again, for the unit-language row.
            map = bpCsme.getCustomSignalUnitLangMap();
            if (map != null) {
                CustomUnitLangEntityInfoHbn tmpCustomUnitLangEntityInfoHbn = new CustomUnitLangEntityInfoHbn();
                LanguageTableRecordInterface languageTableRecordInterface = tmpBeecomDataBase.getLanguageTableRecord(CustomUnitLangEntityInfoHbn.class,
                        tmpCustomSignalInfoHbn.getCusSigUnitLangId());

                if (languageTableRecordInterface != null)
                    tmpCustomUnitLangEntityInfoHbn.copy(languageTableRecordInterface);

                for (Map.Entry<Integer, String> entry : map.entrySet())
                    tmpCustomUnitLangEntityInfoHbn.updateLanguage(entry.getKey(), entry.getValue());

                if (!tmpBeecomDataBase.saveOrUpdateTableRecord(tmpCustomUnitLangEntityInfoHbn, languageTableRecordInterface, true))
                    return null;

                tmpCustomSignalInfoHbn.setCusSigUnitLangId(tmpCustomUnitLangEntityInfoHbn.getId());
            }

            // This save runs only after all three language ids are set, so the row is written with
            // its final references.
            if (!tmpBeecomDataBase.saveOrUpdateTableRecord(tmpCustomSignalInfoHbn, storedCustomSignalInfo, true))
                return null;

            // This row is found through the custom-signal row's id, so the lookup must come after
            // that row's save above.
            TableRecordInterface storedI32Info = tmpBeecomDataBase.getTableRecord(CustomSignalI32InfoHbn.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_1_CUSTOM_SIGNAL_ID, tmpCustomSignalInfoHbn.getId());
            CustomSignalI32InfoHbn tmpCustomSignalI32InfoHbn = new CustomSignalI32InfoHbn();
            tmpCustomSignalI32InfoHbn.setCustomSignalId(tmpCustomSignalInfoHbn.getId());
            if (storedI32Info != null)
                tmpCustomSignalI32InfoHbn.copy(storedI32Info);

            tmpCustomSignalI32InfoHbn.setPermission(bpCsme.getPermission());
            tmpCustomSignalI32InfoHbn.setEnStatistics(bpCsme.enStatistics());
            // These casts throw ClassCastException if the entry holds a value that is not an
            // Integer. Unboxing a null value in the setters throws NullPointerException. Both
            // exceptions are caught below, so the method returns null and this row is not saved.
            tmpCustomSignalI32InfoHbn.setMinVal((Integer) bpCsme.getMinValue());
            tmpCustomSignalI32InfoHbn.setMaxVal((Integer) bpCsme.getMaxValue());
            tmpCustomSignalI32InfoHbn.setDefVal((Integer) bpCsme.getDefValue());

            // ret is set only when this last save succeeds.
            if (tmpBeecomDataBase.saveOrUpdateTableRecord(tmpCustomSignalI32InfoHbn, storedI32Info, true))
                ret = tmpCustomSignalI32InfoHbn;
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return ret;
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface trsi) {
        if (trsi != null) {
            try {
                id = trsi.getId();
                permission = trsi.getPermission();
                enStatistics = trsi.getEnStatistics();
                customSignalId = trsi.getCustomSignalId();
                minVal = (Integer) trsi.getMinValue();
                defVal = (Integer) trsi.getDefaultValue();
                maxVal = (Integer) trsi.getMaxValue();
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
        }

        return null;
    }

    /**
     * The list-based disk methods make no change and report false. Saving in this class goes
     * through BeecomDataBase in saveNew2Disk.
     */
    @Override
    public boolean saveToDisk(List<TableRecordInterface> trs) {
        return false;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> trs) {
        return false;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> trs) {
        return false;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public short getPermission() {
        return permission;
    }

    /**
     * This setter and the Integer and Boolean setters below unbox their arguments, so passing null
     * throws NullPointerException.
     */
    public void setPermission(Short permission) {
        this.permission = permission;
    }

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

    public boolean getEnStatistics() {
        return enStatistics;
    }

    /**
     * These three getters return the values boxed as Integer, which matches the casts in copy when
     * the source is another row of this class.
     */
    public Object getDefaultValue() {
        return defVal;
    }

    public Object getMinValue() {
        return minVal;
    }

    public Object getMaxValue() {
        return maxVal;
    }

    public void setEnStatistics(Boolean enStatistics) {
        this.enStatistics = enStatistics;
    }

    public int getCustomSignalId() {
        return customSignalId;
    }

    public void setCustomSignalId(int customSignalId) {
        this.customSignalId = customSignalId;
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomSignalI32InfoHbn [id=" + id + ", permission=" + permission + ", minVal=" + minVal + ", maxVal=" + maxVal + ", defVal=" + defVal + ", enStatistics=" + enStatistics + ", customSignalId=" + customSignalId + "]";
    }

    /**
     * From here to the end, each getter returns a fixed value (0, false or null) for a field this
     * row does not store.
     */
    public long getDeviceId() {
        return 0;
    }

    public String getNickName() {
        return null;
    }

    public String getUser() {
        return null;
    }

    public String getPassword() {
        return null;
    }

    public String getDeviceName() {
        return null;
    }

    public String getSerialNumber() {
        return null;
    }

    public String getCellPhone() {
        return null;
    }

    public String geteMail() {
        return null;
    }

    public String getDeviceLogoPath() {
        return null;
    }

    public String getServerIp() {
        return null;
    }

    public Long getSigMapChecksum() {
        return null;
    }

    public int getUserType() {
        return 0;
    }

    public int getUserId() {
        return 0;
    }

    public int getLanguageConfigured() {
        return 0;
    }

    public int getRecentlyUsedIndex() {
        return 0;
    }

    public int getRecentlyChangedSignalId() {
        return 0;
    }

    public int getGroupLangId() {
        return 0;
    }

    public int getSignalId() {
        return 0;
    }

    public long getTimestamp() {
        return 0;
    }

    public boolean isDisplay() {
        return false;
    }

    public boolean isNotifying() {
        return false;
    }

    public long getCTime() {
        return 0;
    }

    public int getSystemSignalCustomFlags() {
        return 0;
    }

    public short getAlmClass() {
        return 0;
    }

    public short getAlmDlyBef() {
        return 0;
    }

    public short getAlmDlyAft() {
        return 0;
    }

    public int getSystemSignalId() {
        return 0;
    }

    public int getValType() {
        return 0;
    }

    public int getCusSigNameLangId() {
        return 0;
    }

    public int getCusGroupLangId() {
        return 0;
    }

    public int getCusSigUnitLangId() {
        return 0;
    }

    public int getUnitLangId() {
        return 0;
    }

    public Object getSignalValue() {
        return null;
    }

    public short getAccuracy() {
        return 0;
    }

    public boolean isChangeUnchecked() {
        return false;
    }
}
