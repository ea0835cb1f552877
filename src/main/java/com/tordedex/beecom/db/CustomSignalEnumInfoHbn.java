/*
 * Writes a custom enum signal received as a BPCustomSignalMapEntry into the local database, and
 * also serves as the row type for the enum part of that signal. saveNew2Disk walks a chain of
 * tables in which each saved row's id becomes the key of the next: the signal row, the custom
 * signal row with its name, group and unit language rows, this enum row, then one label row per
 * enum key. Each stage looks up the stored row first and copies it into a fresh object, so a rerun
 * updates rows in place. The instance fields hold the enum row's columns, copy loads them through
 * the interface getters, and the other interface methods return fixed defaults.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPCustomSignalMapEntry;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomSignalEnumInfoHbn extends DataSupport implements TableRecordRwInterface{
	final public static String MODULE_NAME = "CustomSignalEnumInfoHbn";
	final private static Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    private int id;
    /**
     * Id of the CustomSignalInfoHbn row this enum belongs to. saveNew2Disk sets it from that row
     * after saving it, and uses it to find an existing enum row.
     */
    private int customSignalId;
    private short permission;
    /**
     * Default enum value stored as an int. copy and saveNew2Disk cast the incoming Object to
     * Integer before it is unboxed here.
     */
    private int defVal;
    private boolean enStatistics;

    /**
     * Persists one custom enum signal in four stages: the device's SignalInfoHbn row, its
     * CustomSignalInfoHbn row, this enum row and one CustomSignalEnumLangInfoHbn row per enum key.
     * Each stage reads the existing record first and copies it, so later saves update rather than
     * duplicate. Returns null on a null entry, a deviceId below 1, any failed save before the enum
     * language rows, or any exception.
     */
    public static TableRecordInterface saveNew2Disk (BPCustomSignalMapEntry newEntry, long deviceId) {
        // Stays null until every stage has run, so any early return or exception leaves null as
        // the result.
        CustomSignalEnumInfoHbn cseInfo = null;
        // A deviceId of 0 or below skips all database work.
        if (null != newEntry && deviceId >= 1) {
            try {
                BeecomDataBase bcDb = BeecomDataBase.getInstance();
                // Looked up by device id and the entry's signal id. A null result means no stored
                // row, and that null is passed on as the original to saveOrUpdateTableRecord.
                TableRecordInterface signalInfoTri = bcDb.getTableRecord(
                        SignalInfoHbn.class,
                        BeecomDataBase.GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID,
                        deviceId, newEntry.getSignalId());
                // deviceId and signalId are set before the copy so that a brand-new row carries
                // them when no stored row was found.
                SignalInfoHbn sInfo = new SignalInfoHbn();
                sInfo.setDeviceId(deviceId);
                sInfo.setSignalId(newEntry.getSignalId());
                if (null != signalInfoTri)
                    sInfo.copy(signalInfoTri);
                sInfo.setDisplay(newEntry.isDisplay());
                // When the entry is not an alarm, the alarm class and delays keep the copied
                // values, or the defaults for a new row.
                if (newEntry.isAlarm()) {
                    sInfo.setAlmClass(newEntry.getAlarmClass());
                    sInfo.setAlmDlyBef(newEntry.getDelayBeforeAlarm());
                    sInfo.setAlmDlyAft(newEntry.getDelayAfterAlarm());
                }
                // The id read next comes from sInfo after the save and becomes the key for the
                // custom signal row, so a failed save ends here.
                if (!bcDb.saveOrUpdateTableRecord(sInfo, signalInfoTri, true))
                    return null;

                TableRecordInterface cSigBasicInfoTri = bcDb.getTableRecord(
                        CustomSignalInfoHbn.class,
                        BeecomDataBase.GET_TABLE_INTERFACE_1_SIGNAL_ID,
                        sInfo.getId());
                CustomSignalInfoHbn cSigBasicInfo = new CustomSignalInfoHbn();
                // The key here is the signal row's database id, not the entry's signal id.
                cSigBasicInfo.setSignalId(sInfo.getId());
                if (null != cSigBasicInfoTri)
                    cSigBasicInfo.copy(cSigBasicInfoTri);
                cSigBasicInfo.setIfAlarm(newEntry.isAlarm());
                cSigBasicInfo.setValType(4);
                Map<Integer, String> newMap = newEntry.getCustomSignalNameLangMap();
                if (null != newMap) {
                    CustomNameLangEntityInfoHbnTableRecord cSigLang = new CustomNameLangEntityInfoHbnTableRecord();
                    // The name language id of the stored custom signal row selects the language
                    // row to merge into. Entries in newMap overwrite or add languages, and the
                    // other languages are kept from the copy.
                    LanguageTableRecordInterface tempOrigTri = bcDb.getLanguageTableRecord(
                            CustomNameLangEntityInfoHbnTableRecord.class,
                            cSigBasicInfo.getCusSigNameLangId());
                    if (null != tempOrigTri)
                        cSigLang.copy(tempOrigTri);
                    Set<Map.Entry<Integer, String>> langMapSet = newMap.entrySet();
                    for (Map.Entry<Integer, String> mapEnt : langMapSet) {
                        cSigLang.updateLanguage(mapEnt.getKey(), mapEnt.getValue());
                    }
                    if (bcDb.saveOrUpdateTableRecord(cSigLang, tempOrigTri, true)) {
                        cSigBasicInfo.setCusSigNameLangId(cSigLang.getId());
                    } else {
                        return null;
                    }
                }
                // Same merge as the name block, keyed by the group language id. A null map leaves
                // the copied group id untouched.
                newMap = newEntry.getCustomSignalGroupLangMap();
                if (null != newMap) {
                    CustomGroupLangEntityInfoHbnTableRecord cSigLang = new CustomGroupLangEntityInfoHbnTableRecord();
                    LanguageTableRecordInterface tempOrigTri = bcDb.getLanguageTableRecord(
                            CustomGroupLangEntityInfoHbnTableRecord.class,
                            cSigBasicInfo.getCusGroupLangId());
                    if (null != tempOrigTri)
                        cSigLang.copy(tempOrigTri);
                    Set<Map.Entry<Integer, String>> langMapSet = newMap.entrySet();
                    for (Map.Entry<Integer, String> mapEnt : langMapSet) {
                        cSigLang.updateLanguage(mapEnt.getKey(), mapEnt.getValue());
                    }
                    if (bcDb.saveOrUpdateTableRecord(cSigLang, tempOrigTri, true)) {
                        cSigBasicInfo.setCusGroupLangId(cSigLang.getId());
                    } else {
                        return null;
                    }
                }
                // The unit is saved as for the other custom types: DeviceFragment reads it for every custom signal.
                newMap = newEntry.getCustomSignalUnitLangMap();
                if (null != newMap) {
                    CustomUnitLangEntityInfoHbn cSigLang = new CustomUnitLangEntityInfoHbn();
                    LanguageTableRecordInterface tempOrigTri = bcDb.getLanguageTableRecord(
                            CustomUnitLangEntityInfoHbn.class,
                            cSigBasicInfo.getCusSigUnitLangId());
                    if (null != tempOrigTri)
                        cSigLang.copy(tempOrigTri);
                    for (Map.Entry<Integer, String> mapEnt : newMap.entrySet()) {
                        cSigLang.updateLanguage(mapEnt.getKey(), mapEnt.getValue());
                    }
                    if (bcDb.saveOrUpdateTableRecord(cSigLang, tempOrigTri, true)) {
                        cSigBasicInfo.setCusSigUnitLangId(cSigLang.getId());
                    } else {
                        return null;
                    }
                }
                // The id read next from cSigBasicInfo is used as the customSignalId of the enum
                // row, so a failed save ends here.
                if (!bcDb.saveOrUpdateTableRecord(cSigBasicInfo, cSigBasicInfoTri, true))
                    return null;


                // Looked up by the custom signal row's id, so saving the same signal again finds
                // and updates its enum row.
                TableRecordInterface tempOrigTri = bcDb.getTableRecord(
                        CustomSignalEnumInfoHbn.class,
                        BeecomDataBase.GET_TABLE_INTERFACE_1_CUSTOM_SIGNAL_ID,
                        cSigBasicInfo.getId());
                CustomSignalEnumInfoHbn newCseInfo = new CustomSignalEnumInfoHbn();
                newCseInfo.setCustomSignalId(cSigBasicInfo.getId());
                if (null != tempOrigTri)
                    newCseInfo.copy(tempOrigTri);
                newCseInfo.setPermission(newEntry.getPermission());
                newCseInfo.setEnStatistics(newEntry.enStatistics());
                // The default value must be an Integer. Any other type throws ClassCastException,
                // which the catch below logs, so the method returns null even though the earlier
                // rows are already saved.
                newCseInfo.setDefVal((Integer)newEntry.getDefValue());
                if (bcDb.saveOrUpdateTableRecord(newCseInfo, tempOrigTri, true)) {
                    Map<Integer, Map<Integer, String>> enumLangMap = newEntry.getCustomSignalEnumLangMap();
                    CustomSignalEnumLangInfoHbn cseLangInfo;
                    CustomEnumLangEntityInfoHbnTableRecord enumLangEntity;
                    // Outer keys are enum values. Each inner map goes from a language key to that
                    // value's label text.
                    Set<Map.Entry<Integer, Map<Integer, String>>> enumLangSet = enumLangMap.entrySet();
                    for (Map.Entry<Integer, Map<Integer, String>> enumEnt : enumLangSet) {
                        // The stored label row of this enum row and key, if any, is copied with
                        // its language row, so a later save updates both instead of adding more.
                        CustomSignalEnumLangInfoHbn cseLangInfoTri = null;
                        // Every stored label row is scanned for each enum key, so the work grows
                        // with keys times rows. If several rows match, the last one in the list
                        // wins.
                        for (Object langInfo : bcDb.getTableRecordList(CustomSignalEnumLangInfoHbn.class)) {
                            if (((CustomSignalEnumLangInfoHbn) langInfo).getCusSigEnmId() == newCseInfo.getId()
                                    && enumEnt.getKey().equals(((CustomSignalEnumLangInfoHbn) langInfo).getEnumKey()))
                                cseLangInfoTri = (CustomSignalEnumLangInfoHbn) langInfo;
                        }
                        cseLangInfo = new CustomSignalEnumLangInfoHbn();
                        if (null != cseLangInfoTri)
                            cseLangInfo.copy(cseLangInfoTri);
                        // Set after the copy so the label row always points at this save's enum
                        // row and key.
                        cseLangInfo.setCusSigEnmId(newCseInfo.getId());
                        cseLangInfo.setEnumKey(enumEnt.getKey());
                        // A fresh entity per enum key, so languages from one key do not carry into
                        // the next. The copy below loads that key's stored texts.
                        enumLangEntity = new CustomEnumLangEntityInfoHbnTableRecord();
                        LanguageTableRecordInterface enumLangTri = bcDb.getLanguageTableRecord(
                                CustomEnumLangEntityInfoHbnTableRecord.class,
                                cseLangInfo.getEnumValLangId());
                        if (null != enumLangTri)
                            enumLangEntity.copy(enumLangTri);
                        Set<Map.Entry<Integer, String>> subEnumLangSet = enumEnt.getValue().entrySet();
                        for (Map.Entry<Integer, String> subLangEnt : subEnumLangSet) {
                            enumLangEntity.updateLanguage(subLangEnt.getKey(), subLangEnt.getValue());
                            // The entity is saved once after each language entry. A new entity is
                            // inserted by the first call, and later calls pass the same object, so
                            // its id should stay the same. An enum key with an empty inner map
                            // leaves a new entity unsaved, and its id at its default.
                            bcDb.saveOrUpdateTableRecord(enumLangEntity, enumLangTri, true);
                        }
                        // The id taken here is whatever the language entity holds after its saves.
                        cseLangInfo.setEnumValLangId(enumLangEntity.getId());
                        // The result of this save is not checked, so a failed label row does not
                        // change the method's return value.
                        bcDb.saveOrUpdateTableRecord(cseLangInfo, cseLangInfoTri, true);

                    }
                    // Set only after all enum keys are handled.
                    cseInfo = newCseInfo;
                } else {
                    return null;
                }
            } catch (Exception e) {
                // Rows saved before the exception stay on disk. Only the null return value
                // reflects the failure.
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
        }

        return cseInfo;
    }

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
     * Unboxing a null Short throws NullPointerException. The same holds for setDefVal and
     * setEnStatistics.
     */
    public void setPermission(Short permission) {
        this.permission = permission;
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
     * Returns the int default boxed as an Integer, which is the type copy casts it back to.
     */
    public Object getDefaultValue() {
        return defVal;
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
        return "CustomSignalEnumInfoHbn [id=" + id
                + ", permission=" + permission
                + ", defVal=" + defVal
                + ", enStatistics=" + enStatistics
                + ", customSignalId=" + customSignalId
                + "]";
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface tri) {
        try {
            if (null == tri) return null;
            // Values come through the interface getters, so any TableRecordInterface can be
            // passed. Record types whose getters are fixed stubs give 0 or false here.
            this.id = tri.getId();
            this.permission = tri.getPermission();
            this.enStatistics = tri.getEnStatistics();
            this.customSignalId = tri.getCustomSignalId();
            // A null default value cannot be unboxed into the int field. The NullPointerException
            // is logged, and the fields assigned above keep their new values.
            this.defVal = (Integer)tri.getDefaultValue();
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        // Returns null in every case. saveNew2Disk ignores the result and uses the object it
        // called copy on.
        return null;
    }

    /**
     * From here on every override returns 0, false or null, since this row holds none of those
     * columns. The disk methods report false and write nothing.
     */
    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public short getAccuracy() {
        return 0;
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
    public int getValType() {
        return 0;
    }

    @Override
    public int getCusSigUnitLangId() {
        return 0;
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
    public String getNickName() {
        return null;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String geteMail() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public int getUserId() {
        return 0;
    }

    @Override
    public String getServerIp() {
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
    public long getCTime() {
        return 0;
    }

    @Override
    public Long getSigMapChecksum() {
        return null;
    }

    @Override
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public int getSystemSignalCustomFlags() {
        return 0;
    }

    @Override
    public int getSystemSignalId() {
        return 0;
    }

    @Override
    public int getUnitLangId() {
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
    public int getUserType() {
        return 0;
    }

    @Override
    public int getSignalId() {
        return 0;
    }

    @Override
    public long getDeviceId() {
        return 0;
    }

    @Override
    public String getCellPhone() {
        return null;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public int getCusSigNameLangId() {
        return 0;
    }

    @Override
    public String getDeviceLogoPath() {
        return null;
    }

    @Override
    public int getCusGroupLangId() {
        return 0;
    }

    @Override
    public int getGroupLangId() {
        return 0;
    }

    @Override
    public Object getSignalValue() {
        return null;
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
}
