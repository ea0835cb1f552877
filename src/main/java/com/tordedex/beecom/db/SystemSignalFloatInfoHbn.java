/*
 * Stores the float-valued settings of a system signal, one row per system signal id, using
 * LitePal's DataSupport base and the project's BeecomDataBase helper. saveNew2Disk looks up the
 * stored row for the system signal and loads it into a fresh object through copy. It then
 * overwrites only the fields whose bits are set in the custom flags and saves three records in a
 * fixed order: signal, system signal, then this float row. copy pulls just this table's fields
 * from any TableRecordInterface. The interface members that do not belong to this table return
 * fixed 0, null or false values.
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

/**
 * Implements both the record and the signal interfaces, so generic database and signal code can
 * read the float range through the boxed getMinValue, getMaxValue and getDefaultValue accessors.
 */
public class SystemSignalFloatInfoHbn extends DataSupport implements TableRecordRwInterface, SignalInterface {
    /**
     * LitePal treats a field named id as the row's primary key; copy carries it over so an
     * existing row is updated rather than duplicated.
     */
    private int  id;                            //id
    private short permission;                   //权限
    private int   systemSignalId;  		  //系统信号id
    private short accuracy;                    //精度
    /**
     * Kept as primitives, so the boxed Float setters below unbox their argument and throw
     * NullPointerException when given null.
     */
    private float minVal;                     //最小值
    private float maxVal;                     //最大值
    private float defVal;                     //默认值
    private int   groupLangId;                 //组名语言id
    private boolean enStatistics;               //statistics
    private int unitLangId;                     //单位id

    /**
     * Also used as the slf4j logger name.
     */
    public static final String MODULE_NAME = "SystemSignalFloatInfoHbn";
    private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    public SystemSignalFloatInfoHbn() {

    }

    /**
     * 该方法专门用于通过通信协议接收到【新的浮点系统信号通信协议包】后，存储&更新协议包中的浮点系统信号信息和信号相关信息，
     * 除了更新已有系统信号外，还会创建新的系统信号
     *
     * @param signal       信号signal实体类，被协议包中信号及其自定义信息更新；本方法在存储系统信号信息前先存储信号信息
     * @param systemSignal 系统信号system signal实体类，其定制标志位被协议包中的定制标志位更新
     * @param customInfo   系统信号对应的自定义信息，本方法读取其中的定制标志位，来决定将哪些定制的信息存入
     * @return 保存进数据库的浮点系统信号对象, 创建失败则为null
     */
    public static SystemSignalFloatInfoHbn saveNew2Disk(TableRecordInterface signal, TableRecordInterface systemSignal, BPSysSignalCustom customInfo) {
        // Any missing input is reported as null, the same result as a failed save.
        if (signal == null || systemSignal == null || customInfo == null) {
            return null;
        }

        SystemSignalFloatInfoHbn systemSignalFloatInfoHbnDisk;
        try {
            BeecomDataBase db = BeecomDataBase.getInstance();
            TableRecordInterface recordInterfaceCurrent;
            // Finds the stored float row keyed by the system signal id; the result is null when
            // none exists yet.
            recordInterfaceCurrent = db.getTableRecord(SystemSignalFloatInfoHbn.class, BeecomDataBase.GET_TABLE_INTERFACE_1_SYSTEM_SIGNAL_ID, systemSignal.getId());
            // Starting from a copy of the stored row keeps fields whose flag bit is clear. For a
            // new signal those fields stay at Java defaults: 0, 0.0f and false.
            systemSignalFloatInfoHbnDisk = new SystemSignalFloatInfoHbn();
            if (recordInterfaceCurrent != null) {
                //导入数据库中已有的数据
                systemSignalFloatInfoHbnDisk.copy(recordInterfaceCurrent);
            }
            // Sets the link explicitly because there may have been no stored row to copy it from.
            systemSignalFloatInfoHbnDisk.setSystemSignalId(systemSignal.getId());

            // Bits handled below are 0x1 statistics, 0x4 group, 0x8 accuracy, 0x10 min, 0x20 max
            // and 0x40 default on this row, plus 0x100, 0x200 and 0x400 for alarm fields on the
            // signal row. For example, flags 0x30 updates only minVal and maxVal and leaves a
            // stored defVal untouched.
            int customFlags = customInfo.getFlags();

            SystemSignalInfoHbn systemSignalInfoHbnDisk = new SystemSignalInfoHbn();
            //复制系统信号数据
            systemSignalInfoHbnDisk.copy(systemSignal);
            // The whole flag word is stored on the system signal record, including bits this
            // method does not act on, such as 0x2 or 0x80.
            systemSignalInfoHbnDisk.setCustomFlags(customFlags);

            SignalInfoHbn signalInfoHbnDisk = new SignalInfoHbn();
            //复制信号数据
            signalInfoHbnDisk.copy(signal);

            //按定制标志位更新数据
            if ((customFlags & 0x1) != 0) {
                systemSignalFloatInfoHbnDisk.setEnStatistics(customInfo.isStaticsSupported() ? true : false);
            }

            if ((customFlags & 0x4) != 0) {
                systemSignalFloatInfoHbnDisk.setGroupLangId(customInfo.getGroupLangResId());
            }

            if ((customFlags & 0x8) != 0) {
                systemSignalFloatInfoHbnDisk.setAccuracy((short) customInfo.getAccuracy());
            }

            if ((customFlags & 0x10) != 0) {
                systemSignalFloatInfoHbnDisk.setMinVal((float)customInfo.getMinVal());
            }

            if ((customFlags & 0x20) != 0) {
                systemSignalFloatInfoHbnDisk.setMaxVal((float) customInfo.getMaxVal());
            }

            if ((customFlags & 0x40) != 0) {
                systemSignalFloatInfoHbnDisk.setDefVal((float) customInfo.getDefVal());
            }

            // Alarm settings belong to the signal record, not this float row.
            if ((customFlags & 0x100) != 0) {
                signalInfoHbnDisk.setAlmClass(customInfo.getAlmClass());
            }

            if ((customFlags & 0x200) != 0) {
                signalInfoHbnDisk.setAlmDlyBef(customInfo.getDelayBeforeAlm());
            }

            if ((customFlags & 0x400) != 0) {
                signalInfoHbnDisk.setAlmDlyAft(customInfo.getDelayAfterAlm());
            }

            //存储信号
            db.saveOrUpdateTableRecord(signalInfoHbnDisk, signal);

            //存储系统信号
            db.saveOrUpdateTableRecord(systemSignalInfoHbnDisk, systemSignal);

            //最后存储浮点系统信号
            db.saveOrUpdateTableRecord(systemSignalFloatInfoHbnDisk, recordInterfaceCurrent, true);
            // Reached only when none of the three saves threw; their results are not otherwise
            // checked.
            return systemSignalFloatInfoHbnDisk;

        } catch (Exception e) {
            // Exceptions from the lookup, the copies or any of the saves are logged at WARN and
            // turned into a null result.
            LogUtil.logger(logger, Log.WARN, e);
            return null;
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getSystemSignalId() {
        return systemSignalId;
    }


    @Override
    public int getGroupLangId() {
        return groupLangId;
    }

    @Override
    public boolean getEnStatistics() {
        return enStatistics;
    }

    @Override
    public short getAccuracy() {
        return accuracy;
    }

    /**
     * Autoboxes to Float, which is the type copy casts back to when reading another record.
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
    public Object getDefaultValue() {
        return defVal;
    }

    @Override
    public int getUnitLangId() {
        return unitLangId;
    }


    public void setId(int id) {
        this.id = id;
    }

    @Override
    public short getPermission() {
        return permission;
    }

    @Override
    public void setSystemSignalId(int systemSignalId) {
        this.systemSignalId = systemSignalId;
    }

    /**
     * Boxed overload; the interface's primitive setPermission further down stores the same field.
     */
    public void setPermission(Short permission) {
        this.permission = permission;
    }

    public void setAccuracy(short accuracy) {
        this.accuracy = accuracy;
    }

    public Float getMinVal() {
        return minVal;
    }

    /**
     * Unboxing here means a null argument throws rather than clearing the value.
     */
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

    public void setGroupLangId(Integer groupLangId) {
        this.groupLangId = groupLangId;
    }

    public void setUnitLangId(int unitLangId) {
        this.unitLangId = unitLangId;
    }

    @Override
    public void setEnStatistics(boolean enStatistics) {
        this.enStatistics = enStatistics;
    }

    /**
     * Stores the value as the primitive overload above does, which is the one saveNew2Disk calls.
     */
    public void setEnStatistics(Boolean enStatistics) {
        // A null Boolean throws NullPointerException when unboxed.
        this.enStatistics = enStatistics;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field except unitLangId.
        return "SystemSignalFloatInfoHbn [id=" + id + ", permission=" + permission + ", accuracy=" + accuracy + ", minVal=" + minVal + ", maxVal=" + maxVal + ", defVal=" + defVal + ", groupLangId=" + groupLangId + ", enStatistics=" + enStatistics + ", systemSignalId=" + systemSignalId + "]";
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface tril) {
        try {
            // A null source leaves this object unchanged.
            if (tril != null) {
                //只复制浮点系统信号表中的字段，signalInfo与systemSignalInfo实体类中的其他量不复制
                this.id = tril.getId();
                this.permission = tril.getPermission();
                this.groupLangId = tril.getGroupLangId();
                this.enStatistics = tril.getEnStatistics();
                this.systemSignalId = tril.getSystemSignalId();
                this.accuracy = tril.getAccuracy();
                // If the source returns some other boxed type, such as Double, the cast throws and
                // the catch below handles it. Fields assigned before the failure keep their new
                // values, while defVal, maxVal and unitLangId keep their old ones.
                this.minVal = (Float) tril.getMinValue();
                this.defVal = (Float) tril.getDefaultValue();
                this.maxVal = (Float) tril.getMaxValue();
                this.unitLangId = tril.getUnitLangId();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, Log.WARN, e);
        }

        // Always returns null, not this, so callers rely only on the side effect; saveNew2Disk
        // ignores the result.
        return null;
    }

    @Override
    public boolean saveToDisk(List<TableRecordInterface> tableRecordFilter) {
        // Writing goes through BeecomDataBase.saveOrUpdateTableRecord, as in saveNew2Disk; these
        // three disk methods do nothing and report false.
        return false;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> tableRecordFilter) {
        return false;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> tableRecordFilter) {
        return false;
    }

    @Override
    public String getNickName() {
        // No nickname is kept for this table.
        return null;
    }

    @Override
    public boolean isNotifying() {
        return false;
    }

    @Override
    public void setPermission(short sigPermission) {
        this.permission = sigPermission;
    }

    /**
     * Reports 0 regardless of the float fields held here.
     */
    @Override
    public int getValType() {
        return 0;
    }

    @Override
    public int getCustomSignalId() {
        return 0;
    }

    /**
     * Ignores the value, since this record has no custom signal id.
     */
    @Override
    public void setCustomSignalId(int sigCusId) {

    }

    @Override
    public Object getSignalValue() {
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
    public String getUser() {
        return null;
    }

    @Override
    public String getCellPhone() {
        return null;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public long getCTime() {
        return 0;
    }

    @Override
    public String geteMail() {
        return null;
    }

    @Override
    public int getUserId() {
        return 0;
    }

    /**
     * Alarm delays and class are saved on SignalInfoHbn in saveNew2Disk; this record reports 0 for
     * them.
     */
    @Override
    public short getAlmDlyAft() {
        return 0;
    }

    /**
     * Custom flags are saved on SystemSignalInfoHbn, so this record reports 0.
     */
    @Override
    public int getSystemSignalCustomFlags() {
        return 0;
    }

    @Override
    public String getServerIp() {
        return null;
    }

    @Override
    public short getAlmClass() {
        return 0;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    /**
     * Returns 0; this record keeps only groupLangId and unitLangId for language ids.
     */
    @Override
    public int getCusGroupLangId() {
        return 0;
    }

    @Override
    public short getAlmDlyBef() {
        return 0;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public Long getSigMapChecksum() {
        return null;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }

    @Override
    public int getCusSigUnitLangId() {
        return 0;
    }

    @Override
    public int getRecentlyUsedIndex() {
        return 0;
    }

    /**
     * No device link is stored here, so the id is always 0.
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
    public int getRecentlyChangedSignalId() {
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

    /**
     * Like the other members unrelated to this table, returns a fixed 0.
     */
    @Override
    public int getLanguageConfigured() {
        return 0;
    }

}
