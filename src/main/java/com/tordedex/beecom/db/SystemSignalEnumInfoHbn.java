/*
 * Holds the stored detail row for one enumerated system signal, with an int default value, and
 * rebuilds it from a device customization. saveNew2Disk looks up the row stored for the system
 * signal id, copies it into a new object, and overwrites the fields whose flag bits are set. It
 * then saves the custom signal copy, the system signal copy and this row, in that order. Besides
 * the record interfaces it implements SignalInterface, whose primitive setters sit beside
 * wrapper-typed overloads of the same names. No custom signal id is kept: its getter returns 0 and
 * its setter discards the value.
 */
package com.tordedex.beecom.db;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPSysSignalCustom;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSignalEnumInfoHbn extends DataSupport implements TableRecordRwInterface, SignalInterface {
    public static final String MODULE_NAME = "SystemSignalEnumInfoHbn";
    private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    private int id;
    private short permission;
    /**
     * getDefaultValue boxes this as an Integer and copy casts it back with (Integer), so the two
     * stay in step.
     */
    private int defVal;                  /**< 系统信号默认值 */
    private int groupLangId;                      /**< 系统信号组索引 */
    private boolean enStatistics;                /**< 是否接受最大最小值和累计时间信息 */

    /**
     * Key used by the lookup in saveNew2Disk; it is set after copy, so a rebuilt row always points
     * at systemSignalInfo.getId().
     */
    private int systemSignalId;

    /**
     * Returns null for any null argument, or after logging at WARN level for any exception in the
     * try. Example: flags 0x604 set groupLangId from the customization (0x4) and both alarm delays
     * on the custom signal copy (0x200, 0x400). enStatistics and defVal keep the stored row's
     * values, or field defaults when there is none, and the alarm class is left as copied.
     */
    public static SystemSignalEnumInfoHbn saveNew2Disk(TableRecordInterface customSignalInfo, TableRecordInterface systemSignalInfo, BPSysSignalCustom systemSignalCustom) {
        if (customSignalInfo == null || systemSignalInfo == null || systemSignalCustom == null) {
            return null;
        }
        SystemSignalEnumInfoHbn newSystemSignalEnumInfo = null;
        try {
            BeecomDataBase db = BeecomDataBase.getInstance();
            // A null result means no enum row is stored for this signal yet, so the new object
            // starts from field defaults.
            TableRecordInterface existingSystemSignalEnumInfo = db.getTableRecord(SystemSignalEnumInfoHbn.class,
                    BeecomDataBase.GET_TABLE_INTERFACE_1_SYSTEM_SIGNAL_ID, systemSignalInfo.getId());

            newSystemSignalEnumInfo = new SystemSignalEnumInfoHbn();
            if (existingSystemSignalEnumInfo != null) {
                newSystemSignalEnumInfo.copy(existingSystemSignalEnumInfo);
            }
            newSystemSignalEnumInfo.setSystemSignalId(systemSignalInfo.getId());

            int customFlags = systemSignalCustom.getFlags();

            SystemSignalInfoHbn newSystemSignalInfo = new SystemSignalInfoHbn();
            newSystemSignalInfo.copy(systemSignalInfo);
            // The same flags value both gates the overwrites below and is written onto the system
            // signal copy.
            newSystemSignalInfo.setCustomFlags(customFlags);

            SignalInfoHbn newCustomSignalInfo = new SignalInfoHbn();
            // The setters below change these copies, not the arguments; each copy is passed with
            // its source to saveOrUpdateTableRecord.
            newCustomSignalInfo.copy(customSignalInfo);

            if ((customFlags & 0x1) != 0)
                newSystemSignalEnumInfo.setEnStatistics(systemSignalCustom.isStaticsSupported());
            if ((customFlags & 0x2) != 0)
                systemSignalCustom.getEnumLangMap();
            if ((customFlags & 0x4) != 0)
                newSystemSignalEnumInfo.setGroupLangId(systemSignalCustom.getGroupLangResId());
            if ((customFlags & 0x40) != 0)
                newSystemSignalEnumInfo.setDefVal((int) systemSignalCustom.getDefVal());

            //自定义系统信号
            if ((customFlags & 0x100) != 0)
                newCustomSignalInfo.setAlmClass(systemSignalCustom.getAlmClass());
            if ((customFlags & 0x200) != 0)
                newCustomSignalInfo.setAlmDlyBef(systemSignalCustom.getDelayBeforeAlm());
            if ((customFlags & 0x400) != 0)
                newCustomSignalInfo.setAlmDlyAft(systemSignalCustom.getDelayAfterAlm());

            db.saveOrUpdateTableRecord(newCustomSignalInfo, customSignalInfo);
            db.saveOrUpdateTableRecord(newSystemSignalInfo, systemSignalInfo);
            // This row is saved last and alone gets true as an extra argument;
            // existingSystemSignalEnumInfo is null here when nothing was stored for the signal.
            db.saveOrUpdateTableRecord(newSystemSignalEnumInfo, existingSystemSignalEnumInfo, true);
        } catch (Exception e) {
            newSystemSignalEnumInfo = null;
            LogUtil.logger(logger, Log.WARN, e);
        }
        return newSystemSignalEnumInfo;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Object getDefaultValue() {
        return defVal;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Both setPermission overloads write the same field; a null argument can only reach the Short
     * overload, which then throws NullPointerException on unboxing.
     */
    @Override
    public void setPermission(short permission) {
        this.permission = permission;
    }

    @Override
    public short getPermission() {
        return permission;
    }

    public void setPermission(Short permission) {
        this.permission = permission;
    }

    public int getDefVal() {
        return defVal;
    }

    public void setDefVal(Integer defVal) {
        this.defVal = defVal;
    }

    @Override
    public int getGroupLangId() {
        return groupLangId;
    }

    public void setGroupLangId(Integer groupLangId) {
        this.groupLangId = groupLangId;
    }

    /**
     * saveNew2Disk passes the boolean of isStaticsSupported, so this primitive overload is the one
     * it calls.
     */
    @Override
    public void setEnStatistics(boolean enStatistics) {
        this.enStatistics = enStatistics;
    }

    @Override
    public boolean getEnStatistics() {
        return enStatistics;
    }

    /**
     * Wrapper overload of the setter above; a null argument throws NullPointerException on
     * unboxing, as with setDefVal(Integer) and setGroupLangId(Integer).
     */
    public void setEnStatistics(Boolean enStatistics) {
        this.enStatistics = enStatistics;
    }

    /**
     * Returns 0 whatever setCustomSignalId received, since no field holds a custom signal id.
     */
    @Override
    public int getCustomSignalId() {
        return 0;
    }

    @Override
    public void setCustomSignalId(int customSignalId) {

    }

    @Override
    public int getSystemSignalId() {
        return systemSignalId;
    }

    @Override
    public void setSystemSignalId(int systemSignalId) {
        this.systemSignalId = systemSignalId;
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface tableRecordInterface) {
        if (tableRecordInterface == null) {
            return null;
        }
        try {
            this.id = tableRecordInterface.getId();
            this.permission = tableRecordInterface.getPermission();
            this.groupLangId = tableRecordInterface.getGroupLangId();
            this.enStatistics = tableRecordInterface.getEnStatistics();
            this.systemSignalId = tableRecordInterface.getSystemSignalId();
            this.defVal = (Integer) tableRecordInterface.getDefaultValue();
        } catch (Exception e) {
            LogUtil.logger(logger, Log.WARN, e);
        }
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

    @NonNull
    @Override
    public String toString() {
        // Lists the six stored fields; the static name and logger are left out.
        return "SystemSignalEnumInfoHbn [id=" + id +
                ", permission=" + permission +
                ", defVal=" + defVal +
                ", groupLangId=" + groupLangId +
                ", enStatistics=" + enStatistics +
                ", systemSignalId=" + systemSignalId + "]";
    }

    /* ------------------------------------ 以下是无效的 -------------------------------------- */
    @Override
    public String getDeviceName() {
        // Each getter from here to the end of the class returns a fixed null, 0 or false, so
        // reading these through the interface gives no data from this row.
        return null;
    }

    @Override
    public String geteMail() {
        return null;
    }

    @Override
    public short getAccuracy() {
        return 0;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public int getValType() {
        return 0;
    }

    @Override
    public String getUser() {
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
    public String getNickName() {
        return null;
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
    public long getCTime() {
        return 0;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public String getDeviceLogoPath() {
        return null;
    }

    @Override
    public int getSignalId() {
        return 0;
    }

    @Override
    public Object getSignalValue() {
        return null;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public Object getMaxValue() {
        return null;
    }

    @Override
    public Object getMinValue() {
        return null;
    }

    @Override
    public short getAlmClass() {
        // The alarm class and both delays are written to the custom signal copy by saveNew2Disk,
        // so this getter, getAlmDlyAft and getAlmDlyBef stay 0 here.
        return 0;
    }

    @Override
    public int getUnitLangId() {
        return 0;
    }

    @Override
    public boolean isNotifying() {
        return false;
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
    public int getCusSigUnitLangId() {
        return 0;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }

    @Override
    public int getSystemSignalCustomFlags() {
        // The customization flags are stored on the system signal copy through setCustomFlags, so
        // this row reports 0.
        return 0;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public short getAlmDlyAft() {
        return 0;
    }

    @Override
    public short getAlmDlyBef() {
        return 0;
    }

    @Override
    public String getServerIp() {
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

}
