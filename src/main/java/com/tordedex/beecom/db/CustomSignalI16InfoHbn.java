/*
 * Stores the signed 16-bit settings of one custom signal, namely permission, minimum, maximum,
 * default and statistics flag, as a LitePal row linked by customSignalId to a CustomSignalInfoHbn
 * row. saveNew2Disk saves that shared row with value type 3, finds any I16 row already tied to it,
 * copies that row to keep its id, lays the entry's values over it and saves or updates through
 * BeecomDataBase. Limits and default travel between records as boxed Shorts; every other interface
 * method returns a fixed 0, false or null.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPCustomSignalMapEntry;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BeecomDataBase's getTableRecord returns it and saveOrUpdateTableRecord takes it as a
 * TableRecordInterface.
 */
public class CustomSignalI16InfoHbn extends DataSupport implements TableRecordRwInterface {
    public static final String MODULE_NAME = "CustomSignalI16InfoHbn";
    private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Taken from an existing row by copy(), so the save updates it instead of adding another.
     */
    private int id;

    private short permission;

    /**
     * Limits and default are Java shorts, so each lies between -32768 and 32767.
     */
    private short minVal;

    private short maxVal;

    private short defVal;

    private boolean enStatistics;

    /**
     * Id of the owning CustomSignalInfoHbn row; the key saveNew2Disk looks up by.
     */
    private int customSignalId;

    /**
     * Saves or updates the signal row and the custom signal row with its translations (value type
     * 3), then the I16 row linked by the custom signal row's id. Returns the saved I16 row, or
     * null when the entry is null, deviceId is below 1, a translation save or the I16 save fails,
     * or any exception is thrown.
     */
    public static TableRecordInterface saveNew2Disk(BPCustomSignalMapEntry bpCustomSignalMapEntry, long deviceId){
        CustomSignalI16InfoHbn ret = null;
        // A null entry or a deviceId of 0 or below returns null before the database is touched.
        if(bpCustomSignalMapEntry == null || deviceId < 1){
            return ret;
        }
        try {
            // One database helper serves both the lookup and the save below.
            BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
            // value type of an I16 custom signal
            CustomSignalInfoHbn customSignalInfoHbnTmp = CustomSignalInfoHbn.saveNew2Disk(bpCustomSignalMapEntry, deviceId, 3);
            // A null shared row stops here, so no I16 row is written without its owner.
            if(customSignalInfoHbnTmp == null){
                return ret;
            }

            // Null when this custom signal has no I16 row yet; otherwise its id is reused through
            // copy.
            TableRecordInterface tableRecordInterface = beecomDataBase.getTableRecord(CustomSignalI16InfoHbn.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_1_CUSTOM_SIGNAL_ID, customSignalInfoHbnTmp.getId());

            CustomSignalI16InfoHbn customSignalI16InfoHbnTmp = new CustomSignalI16InfoHbn();
            // Set first so a new row is linked too; copy writes the same id back when a row
            // exists.
            customSignalI16InfoHbnTmp.setCustomSignalId(customSignalInfoHbnTmp.getId());

            if(tableRecordInterface != null){
                customSignalI16InfoHbnTmp.copy(tableRecordInterface);
            }

            // Entry values go on after copy so they replace the stored ones.
            customSignalI16InfoHbnTmp.setPermission(bpCustomSignalMapEntry.getPermission());
            customSignalI16InfoHbnTmp.setEnStatistics(bpCustomSignalMapEntry.enStatistics());
            // I16 values are Shorts; a null or other value throws and the method returns null.
            customSignalI16InfoHbnTmp.setMinVal((Short) bpCustomSignalMapEntry.getMinValue());
            customSignalI16InfoHbnTmp.setMaxVal((Short) bpCustomSignalMapEntry.getMaxValue());
            customSignalI16InfoHbnTmp.setDefVal((Short) bpCustomSignalMapEntry.getDefValue());

            // The existing record, if any, is passed alongside the new one; ret is set only when
            // this reports success.
            if(beecomDataBase.saveOrUpdateTableRecord(customSignalI16InfoHbnTmp, tableRecordInterface, true)){
                ret = customSignalI16InfoHbnTmp;
            }
        } catch (Exception e){
            // Any exception, from a cast or the database, is logged and swallowed, leaving ret
            // null.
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

    public void setPermission(short permission) {
        this.permission = permission;
    }

    public short getMinVal() {
        return minVal;
    }

    public void setMinVal(short minVal) {
        this.minVal = minVal;
    }

    public short getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(short maxVal) {
        this.maxVal = maxVal;
    }

    public short getDefVal() {
        return defVal;
    }

    public void setDefVal(short defVal) {
        this.defVal = defVal;
    }

    @Override
    public boolean getEnStatistics() {
        return enStatistics;
    }

    public void setEnStatistics(boolean enStatistics) {
        this.enStatistics = enStatistics;
    }

    /**
     * Returns a boxed Short, which copy() casts back to Short when reading another record.
     */
    @Override
    public Object getDefaultValue() {
        return defVal;
    }

    /**
     * Min and max box to Short the same way, matching the casts in copy().
     */
    @Override
    public Object getMinValue() {
        return minVal;
    }

    @Override
    public Object getMaxValue() {
        return maxVal;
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
        // Lists every stored field, id first, for logging.
        return "CustomSignalI16InfoHbn [id=" + id + ", permission=" + permission
                + ", minVal=" + minVal + ", maxVal=" + maxVal + ", defVal=" + defVal
                + ", enStatistics=" + enStatistics + ", customSignalId=" + customSignalId + "]";
    }

    /**
     * Copies the I16 fields, id included, from another record so a later save updates that record.
     * Always returns null, never this object.
     */
    @Override
    public TableRecordRwInterface copy(TableRecordInterface tableRecordInterface) {
        // A null source changes nothing.
        if(tableRecordInterface != null){
            try{
                id = tableRecordInterface.getId();
                permission = tableRecordInterface.getPermission();
                enStatistics = tableRecordInterface.getEnStatistics();
                customSignalId = tableRecordInterface.getCustomSignalId();
                // Casts run after id, permission, flag and signal id are set; a null limit throws
                // on unboxing and a non-Short value throws on the cast, so for a null minimum the
                // first four fields are copied while minVal, defVal and maxVal keep their old
                // values.
                minVal = (Short) tableRecordInterface.getMinValue();
                defVal = (Short) tableRecordInterface.getDefaultValue();
                maxVal = (Short) tableRecordInterface.getMaxValue();
            } catch (Exception e){
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
        }
        return null;
    }

    /**
     * From here on the getters return a fixed 0, false or null, as this row stores none of these
     * fields.
     */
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

    /**
     * The list-based disk methods do nothing and return false; saving goes through saveNew2Disk.
     */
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
