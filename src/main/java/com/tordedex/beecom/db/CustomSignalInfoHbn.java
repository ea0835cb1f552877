/*
 * Keeps the custom signal row that ties a device signal to its value type, alarm flag and three
 * language rows, and writes that row together with the rows it depends on. saveNew2Disk works in a
 * fixed order: first the signal row found by device and signal id, then the custom row found by
 * that signal row's id, then the name, group and unit language rows through saveLang, whose ids go
 * into the custom row before it is saved last. At each stage the stored row, when found, is copied
 * onto a fresh instance, new values are set on top, and both are handed to
 * saveOrUpdateTableRecord. A failed save returns null at once and does not undo saves already
 * made. The interface members that belong to other record types return fixed defaults.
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
 * Row linking one custom signal to its signal table entry, with its value type, alarm flag and
 * the ids of its name, group and unit language rows.
 */
public class CustomSignalInfoHbn extends DataSupport implements TableRecordRwInterface {

    public final static String MODULE_NAME = "CustomSignalInfoHbn";

    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Row id, filled by copy from the stored row; CustomSignalStringInfoHbn.saveNew2Disk reads it
     * after the save to link its string row to this one.
     */
    private int id;

    //Foreign key signal table id
    private int signalId;

    //0 U32, 1 U16, 2 I32, 3 I16, 4 enum, 5 float, 6 string, 7 boolean
    private int valType;

    /**
     * Set from the entry's alarm flag on every save, whatever was stored before.
     */
    private boolean ifAlarm;

    /**
     * Ids of the name, group and unit language rows; each keeps its copied value, or 0 on a new
     * row, when the entry has no map for it.
     */
    private int cusSigNameLangId;
    private int cusGroupLangId;
    private int cusSigUnitLangId;

    /**
     * The stages CustomSignal{I16,String,Boolean}InfoHbn.saveNew2Disk share: saves or updates the
     * device's signal row, then its custom signal row of the given value type with the name, group
     * and unit translations, each linked by the previous row's id. Returns the custom signal row,
     * or null when a save fails; exceptions reach the caller.
     */
    static CustomSignalInfoHbn saveNew2Disk(BPCustomSignalMapEntry newEntry, long deviceId, int valType) {
        BeecomDataBase bcDb = BeecomDataBase.getInstance();
        // Looks up the stored signal row by device id and the entry's signal id; null means none
        // is stored yet.
        TableRecordInterface signalInfoTri = bcDb.getTableRecord(SignalInfoHbn.class,
                BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID,
                deviceId, newEntry.getSignalId());
        // Device and signal ids are set before the copy so that a new row, with nothing to copy,
        // still carries them.
        SignalInfoHbn sInfo = new SignalInfoHbn();
        sInfo.setDeviceId(deviceId);
        sInfo.setSignalId(newEntry.getSignalId());
        if (null != signalInfoTri)
            sInfo.copy(signalInfoTri);
        // Display is overwritten on every call, while the three alarm fields below change only for
        // alarm entries and otherwise keep their copied or default values.
        sInfo.setDisplay(newEntry.isDisplay());
        if (newEntry.isAlarm()) {
            sInfo.setAlmClass(newEntry.getAlarmClass());
            sInfo.setAlmDlyBef(newEntry.getDelayBeforeAlarm());
            sInfo.setAlmDlyAft(newEntry.getDelayAfterAlarm());
        }
        // The signal row must be saved first, because its id, read next, is the key of the custom
        // row.
        if (!bcDb.saveOrUpdateTableRecord(sInfo, signalInfoTri, true))
            return null;

        // Keyed by sInfo.getId() read after the save, not by the entry's signal id.
        TableRecordInterface cSigBasicInfoTri = bcDb.getTableRecord(CustomSignalInfoHbn.class,
                BeecomDataBase.GET_TABLE_INTERFACE_1_SIGNAL_ID, sInfo.getId());
        CustomSignalInfoHbn cSigBasicInfo = new CustomSignalInfoHbn();
        cSigBasicInfo.setSignalId(sInfo.getId());
        if (null != cSigBasicInfoTri)
            cSigBasicInfo.copy(cSigBasicInfoTri);
        // Alarm flag and value type replace the stored ones every time; the value type comes from
        // the caller, for example 6 for a string signal.
        cSigBasicInfo.setIfAlarm(newEntry.isAlarm());
        cSigBasicInfo.setValType(valType);

        // A null map leaves its language id untouched; a non-null map updates the language row
        // that the current id points to, which is why that id is passed in.
        Map<Integer, String> newMap = newEntry.getCustomSignalNameLangMap();
        if (null != newMap) {
            int langId = saveLang(bcDb, new CustomNameLangEntityInfoHbnTableRecord(), cSigBasicInfo.getCusSigNameLangId(), newMap);
            // On a failed language save the custom row is not saved, but the signal row and any
            // language rows saved before it stay written.
            if (langId < 0)
                return null;
            cSigBasicInfo.setCusSigNameLangId(langId);
        }
        newMap = newEntry.getCustomSignalGroupLangMap();
        if (null != newMap) {
            int langId = saveLang(bcDb, new CustomGroupLangEntityInfoHbnTableRecord(), cSigBasicInfo.getCusGroupLangId(), newMap);
            if (langId < 0)
                return null;
            cSigBasicInfo.setCusGroupLangId(langId);
        }
        newMap = newEntry.getCustomSignalUnitLangMap();
        if (null != newMap) {
            int langId = saveLang(bcDb, new CustomUnitLangEntityInfoHbn(), cSigBasicInfo.getCusSigUnitLangId(), newMap);
            if (langId < 0)
                return null;
            cSigBasicInfo.setCusSigUnitLangId(langId);
        }
        // Saved last so that it holds the ids returned by the language saves above.
        if (!bcDb.saveOrUpdateTableRecord(cSigBasicInfo, cSigBasicInfoTri, true))
            return null;
        return cSigBasicInfo;
    }

    /**
     * Updates the language row of langId (a new row when there is none) with the texts of langMap
     * and returns its id, or -1 when the save fails.
     */
    private static int saveLang(BeecomDataBase bcDb, LanguageTableRecordRwInterface cSigLang, int langId, Map<Integer, String> langMap) {
        // Looks up the stored language row of cSigLang's own class under langId; for a custom row
        // whose language id was never set, langId is 0.
        LanguageTableRecordInterface tempOrigTri = bcDb.getLanguageTableRecord(cSigLang.getClass(), langId);
        if (null != tempOrigTri)
            cSigLang.copy(tempOrigTri);
        // Each entry of langMap goes to updateLanguage under its integer language key; languages
        // absent from the map are not touched by this loop and keep whatever copy put there.
        for (Map.Entry<Integer, String> mapEnt : langMap.entrySet()) {
            cSigLang.updateLanguage(mapEnt.getKey(), mapEnt.getValue());
        }
        // The id is read after the save, so the caller gets the id of the row as saved.
        return bcDb.saveOrUpdateTableRecord(cSigLang, tempOrigTri, true) ? cSigLang.getId() : -1;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getSignalId() {
        return signalId;
    }

    public void setSignalId(int signalId) {
        this.signalId = signalId;
    }

    @Override
    public int getValType() {
        return valType;
    }

    public void setValType(int valType) {
        this.valType = valType;
    }

    public boolean isIfAlarm() {
        return ifAlarm;
    }

    public void setIfAlarm(boolean ifAlarm) {
        this.ifAlarm = ifAlarm;
    }

    @Override
    public int getCusSigNameLangId() {
        return cusSigNameLangId;
    }

    public void setCusSigNameLangId(int cusSigNameLangId) {
        this.cusSigNameLangId = cusSigNameLangId;
    }

    @Override
    public int getCusGroupLangId() {
        return cusGroupLangId;
    }

    public void setCusGroupLangId(int cusGroupLangId) {
        this.cusGroupLangId = cusGroupLangId;
    }

    @Override
    public int getCusSigUnitLangId() {
        return cusSigUnitLangId;
    }

    public void setCusSigUnitLangId(int cusSigUnitLangId) {
        this.cusSigUnitLangId = cusSigUnitLangId;
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomSignalInfoHbn [id=" + id + ", signalId=" + signalId + ", valType=" + valType
                + ", ifAlarm=" + ifAlarm + ", cusSigNameLangId=" + cusSigNameLangId
                + ", cusGroupLangId=" + cusGroupLangId + ", cusSigUnitLangId=" + cusSigUnitLangId + "]";
    }

    /**
     * Copies every field, id included, so a later save updates the source's row. ifAlarm has no
     * interface getter and is copied only from another CustomSignalInfoHbn. Always returns null.
     */
    @Override
    public TableRecordRwInterface copy(TableRecordInterface record) {
        // Fields are assigned in order, so a getter that throws leaves the earlier ones copied and
        // the rest as they were; the exception is only logged.
        try {
            if (null != record) {
                id = record.getId();
                signalId = record.getSignalId();
                valType = record.getValType();
                cusSigNameLangId = record.getCusSigNameLangId();
                cusGroupLangId = record.getCusGroupLangId();
                cusSigUnitLangId = record.getCusSigUnitLangId();
                if (record instanceof CustomSignalInfoHbn) {
                    ifAlarm = ((CustomSignalInfoHbn) record).isIfAlarm();
                }
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        return null;
    }

    /**
     * The members from here on hold nothing for this row type: they return 0, null or false, and
     * the three disk methods write nothing and return false.
     */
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
    public boolean getEnStatistics() {
        return false;
    }

    @Override
    public int getSystemSignalId() {
        return 0;
    }

    @Override
    public int getGroupLangId() {
        return 0;
    }

    @Override
    public String getServerIp() {
        return null;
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
    public long getTimestamp() {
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
    public String getNickName() {
        return null;
    }

    @Override
    public String getDeviceLogoPath() {
        return null;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public int getRecentlyUsedIndex() {
        return 0;
    }

    @Override
    public long getCTime() {
        return 0;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
    }

    @Override
    public Long getSigMapChecksum() {
        return null;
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
    public long getDeviceId() {
        return 0;
    }

    @Override
    public boolean isNotifying() {
        return false;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public int getCustomSignalId() {
        return 0;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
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
    public short getAlmClass() {
        return 0;
    }

    @Override
    public short getAccuracy() {
        return 0;
    }

    @Override
    public int getSystemSignalCustomFlags() {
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
    public boolean saveToDisk(List<TableRecordInterface> dispalyList) {
        return false;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> dispalyList) {
        return false;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> dispalyList) {
        return false;
    }
}
