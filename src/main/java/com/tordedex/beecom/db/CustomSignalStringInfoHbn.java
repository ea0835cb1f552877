/*
 * Keeps the string settings of one custom signal: its permission, default text and statistics
 * flag. saveNew2Disk first has CustomSignalInfoHbn.saveNew2Disk write the signal row, the custom
 * row and its translations, then stores this row keyed by the custom row's id. As in the other row
 * classes, the stored row is looked up, copied onto a fresh instance and overwritten with the
 * entry's values before saveOrUpdateTableRecord gets both. Exceptions from any stage, including
 * the shared stage that does not catch them, land in the catch here and produce null.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPCustomSignalMapEntry;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomSignalStringInfoHbn extends DataSupport implements TableRecordRwInterface {
    public static final String MODULE_NAME = "CustomSignalStringInfoHbn";
    private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Row id, filled by copy from the stored row; 0 on an instance that was not copied.
     */
    private int id;

    /**
     * Id of the CustomSignalInfoHbn row this string row belongs to, and the key it is looked up
     * by.
     */
    private int customSignalId;

    private short permission;

    /**
     * Default text; getDefaultValue returns it as an Object, and copy casts it back to String.
     */
    private String defVal;

    private boolean enStatistics;

    /**
     * Saves or updates the signal row and the custom signal row with its translations (value type
     * 6), then the string row linked by the custom signal row's id. Returns the saved string row, or
     * null when the entry is null, deviceId is below 1, a translation save or the string save fails,
     * or any exception is thrown.
     */
    public static TableRecordInterface saveNew2Disk(BPCustomSignalMapEntry newEntry, long deviceId) {
        // Stays null on every early exit, failed save or exception.
        CustomSignalStringInfoHbn ret = null;
        // A deviceId of 0 or below is refused before any database access.
        if (null == newEntry || deviceId < 1) {
            return ret;
        }
        try {
            BeecomDataBase bcDb = BeecomDataBase.getInstance();
            // value type of a string custom signal
            CustomSignalInfoHbn cSigBasicInfo = CustomSignalInfoHbn.saveNew2Disk(newEntry, deviceId, 6);
            // Null here means a signal, custom or language save failed; rows saved before that
            // stay written.
            if (null == cSigBasicInfo) {
                return ret;
            }

            // Looks up the stored string row by the id of the custom row the call above has just
            // saved.
            TableRecordInterface tempOrigTri = bcDb.getTableRecord(
                    CustomSignalStringInfoHbn.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_1_CUSTOM_SIGNAL_ID,
                    cSigBasicInfo.getId());
            CustomSignalStringInfoHbn newInfo = new CustomSignalStringInfoHbn();
            // Set before the copy so that a new row, with nothing stored, still points at its
            // custom row.
            newInfo.setCustomSignalId(cSigBasicInfo.getId());
            if (null != tempOrigTri)
                newInfo.copy(tempOrigTri);
            // Permission and statistics flag are replaced on every call, not kept from the stored
            // row.
            newInfo.setPermission(newEntry.getPermission());
            newInfo.setEnStatistics(newEntry.enStatistics());
            // A default value of another type throws, and null is returned.
            newInfo.setDefVal((String) newEntry.getDefValue());
            // A false result leaves ret null, though the signal and custom rows are already saved.
            if (bcDb.saveOrUpdateTableRecord(newInfo, tempOrigTri, true)) {
                ret = newInfo;
            }
        } catch (Exception e) {
            // Logged only; the caller sees null.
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
    public int getCustomSignalId() {
        return customSignalId;
    }

    public void setCustomSignalId(int customSignalId) {
        this.customSignalId = customSignalId;
    }

    @Override
    public short getPermission() {
        return permission;
    }

    public void setPermission(short permission) {
        this.permission = permission;
    }

    public String getDefVal() {
        return defVal;
    }

    public void setDefVal(String defVal) {
        this.defVal = defVal;
    }

    /**
     * Returns the String default as an Object, the form in which copy reads it from another
     * record.
     */
    @Override
    public Object getDefaultValue() {
        return defVal;
    }

    @Override
    public boolean getEnStatistics() {
        return enStatistics;
    }

    public void setEnStatistics(boolean enStatistics) {
        this.enStatistics = enStatistics;
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomSignalStringInfoHbn [id=" + id
                + ", customSignalId=" + customSignalId
                + ", permission=" + permission
                + ", defVal=" + defVal
                + ", enStatistics=" + enStatistics
                + "]";
    }

    /**
     * Copies every field, id included, so a later save updates the source's row. Always returns
     * null.
     */
    @Override
    public TableRecordRwInterface copy(TableRecordInterface tri) {
        try {
            // A null source leaves every field as it was.
            if (null == tri) return null;
            this.id = tri.getId();
            this.customSignalId = tri.getCustomSignalId();
            this.permission = tri.getPermission();
            this.enStatistics = tri.getEnStatistics();
            // Cast last: a default value that is not a String throws here after the other four
            // fields are already copied, and the exception is logged. A null default copies as
            // null.
            this.defVal = (String) tri.getDefaultValue();
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        return null;
    }

    /**
     * The members below belong to other record types and return 0, null or false; the disk methods
     * write nothing.
     */
    @Override
    public Object getMinValue() {
        return null;
    }

    @Override
    public Object getMaxValue() {
        return null;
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
    public int getSignalId() {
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
    public int getCusSigUnitLangId() {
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
    public int getUnitLangId() {
        return 0;
    }

    @Override
    public int getValType() {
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
