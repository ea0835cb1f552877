/*
 * Holds one signal's per-device settings as a LitePal record: signal and device ids, notify and
 * display flags, an alarm class and two alarm delays. It also answers the wide
 * TableRecordInterface read surface. copy pulls those eight values out of any TableRecordInterface
 * through its getters, so a record of another class can be turned into this one. The other
 * interface getters return fixed 0, false, null or 127 values, and the three list-taking disk
 * methods each report false without writing.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于集成Hibernate所对应的Signal信息表中的每一条记录的数据保存用映射
 * */
public class SignalInfoHbn extends DataSupport implements TableRecordRwInterface {
    public static final String MODULE_NAME = "SignalInfoHbn";
    /**
     * Logger tagged with MODULE_NAME; copy sends caught exceptions here through LogUtil at ERROR
     * level.
     */
    private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    private int id;
    private int signalId;
    private long deviceId;
    /**
     * Defaults for a record built with the implicit no-arg constructor; they stay until a setter
     * or copy replaces them.
     */
    private boolean notifying = false;
    private boolean display = true;
    private short almClass = 127;
    private short almDlyBef = 10;
    private short almDlyAft = 10;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSignalId() {
        return signalId;
    }

    @Override
    public boolean isDisplay() {
        return display;
    }

    /**
     * Boxed overload: unboxing a null Integer throws NullPointerException. A call with a plain int
     * argument picks the int overload further down instead, and both write the same field.
     */
    public void setSignalId(Integer signalId) {
        this.signalId = signalId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setSignalId(int signalId) {
        this.signalId = signalId;
    }

    public boolean isNotifying() {
        return notifying;
    }

    public void setNotifying(boolean notifying) {
        this.notifying = notifying;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public short getAlmClass() {
        return almClass;
    }

    public void setAlmClass(short almClass) {
        this.almClass = almClass;
    }

    public short getAlmDlyBef() {
        return almDlyBef;
    }

    public void setAlmDlyBef(short almDlyBef) {
        this.almDlyBef = almDlyBef;
    }

    public short getAlmDlyAft() {
        return almDlyAft;
    }

    public void setAlmDlyAft(short almDlyAft) {
        this.almDlyAft = almDlyAft;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists all eight stored fields by name; the interface getters that return constants are
        // left out.
        return "SignalInfoHbn{" +
                "id=" + id +
                ", signalId=" + signalId +
                ", deviceId=" + deviceId +
                ", notifying=" + notifying +
                ", display=" + display +
                ", almClass=" + almClass +
                ", almDlyBef=" + almDlyBef +
                ", almDlyAft=" + almDlyAft +
                '}';
    }

    /**
     * Fills this object from any record, reading the fields through the interface getters.
     */
    @Override
    public TableRecordRwInterface copy(TableRecordInterface absTableRecord) {
        // A getter or setter that throws part-way leaves the earlier fields already overwritten;
        // for example, an exception from getDeviceId keeps the new id, display and signalId. The
        // exception is logged and not passed on.
        try {
            if (absTableRecord != null) {                
                setId(absTableRecord.getId());
                setDisplay(absTableRecord.isDisplay());                
                setSignalId(absTableRecord.getSignalId());
                setDeviceId(absTableRecord.getDeviceId());                
                setNotifying(absTableRecord.isNotifying());
                setAlmClass(absTableRecord.getAlmClass());
                setAlmDlyBef(absTableRecord.getAlmDlyBef());
                setAlmDlyAft(absTableRecord.getAlmDlyAft());
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        // The result is always null, so callers read the copied values from this object rather
        // than from the return value.
        return null;
    }

    @Override
    public boolean saveToDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        // Like removeFromDisk and updateToDisk, this writes nothing, leaves the list untouched and
        // reports false.
        return false;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        return false;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        return false;
    }

    /**
     * Stubs from here on satisfy the interface with fixed values; none of them read this record's
     * fields.
     */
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
    public String getServerIp() {
        return null;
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
    public String getNickName() {
        return null;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public int getGroupLangId() {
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
    public short getAccuracy() {
        return 0;
    }

    @Override
    public int getRecentlyUsedIndex() {
        return 0;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
    }

    @Override
    public int getValType() {
        // Returns a fixed 127 regardless of the stored fields; the other stub getters around it
        // return 0, false or null.
        return 127;
    }

    @Override
    public Object getDefaultValue() {
        return null;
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
    public int getUnitLangId() {
        return 0;
    }

    @Override
    public short getPermission() {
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
    public int getCusSigUnitLangId() {
        return 0;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public Object getSignalValue() {
        return null;
    }

    @Override
    public int getCustomSignalId() {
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
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public boolean getEnStatistics() {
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
}
