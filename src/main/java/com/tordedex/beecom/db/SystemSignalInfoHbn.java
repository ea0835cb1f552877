/*
 * Stores a system signal's link to its signal (signalId) and a bitmask of which system signal
 * attributes a device has customized, as a LitePal DataSupport row. Only id, customFlags and
 * signalId carry data. copy fills them from any TableRecordInterface. The saveNew2Disk methods of
 * the typed signal-info classes build one this way, overwrite its flags and pass it to
 * BeecomDataBase.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSignalInfoHbn extends DataSupport implements TableRecordRwInterface {

    /**
     * Also used as the logger name.
     */
    public final static String MODULE_NAME  = "SystemSignalInfoHbn";

    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    private int id;

    //Flags of the customized system signal attributes
    private Integer customFlags=0;

    //Foreign key signal table id
    private int signalId;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getCustomFlags() {
        return customFlags;
    }

    public void setCustomFlags(Integer customFlags) {
        this.customFlags = customFlags;
    }

    /**
     * getSignalId and getSystemSignalId both return the same signalId field, so either interface
     * accessor yields the linked id.
     */
    @Override
    public int getSignalId() {
        return signalId;
    }

    @Override
    public int getSystemSignalId() {
        return signalId;
    }

    @Override
    public int getSystemSignalCustomFlags() {
        return customFlags;
    }


    public void setSignalId(int signalId) {
        this.signalId = signalId;
    }

    @NonNull
    @Override
    public String toString() {
        return "SystemSignalInfoHbn [id=" + id + ", customFlags=" + customFlags
                + ", signalId=" + signalId + "]";
    }



    /**
     * Reads the flags through getSystemSignalCustomFlags and the link through getSignalId, so
     * copying another SystemSignalInfoHbn reproduces it. A source that returns 0 for both, as the
     * typed info classes here do, yields flags 0 and signalId 0. An exception is logged and leaves
     * fields assigned before it changed. The method returns null; the receiver holds the copy.
     */
    @Override
    public TableRecordRwInterface copy(TableRecordInterface record) {
        try{

            if(null != record){
                id=record.getId();
                customFlags=record.getSystemSignalCustomFlags();
                signalId=record.getSignalId();
            }
        }catch (Exception e){
            LogUtil.logger(logger, LogUtil.ERROR,e);
        }
        return null;
    }

    /**
     * The disk methods return false without touching the list; rows of this class are stored
     * through BeecomDataBase.
     */
    @Override
    public boolean saveToDisk(List<TableRecordInterface> table) {
        return false;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> tr) {
        return false;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> table) {
        return false;
    }

    /**
     * From here to the end, the interface members hold no data of this row and return a fixed
     * null, 0 or false.
     */
    @Override
    public Object getDefaultValue() {
        return null;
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
    public Object getSignalValue() {
        return null;
    }

    @Override
    public short getAccuracy() {
        return 0;
    }

    @Override
    public int getValType() {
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
    public boolean getEnStatistics() {
        return false;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public String getServerIp() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public int getLanguageConfigured() {
        return 0;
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
    public long getTimestamp() {
        return 0;
    }

    @Override
    public String getUser() {
        return null;
    }

    @Override
    public int getUserId() {
        return 0;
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
    public String getDeviceLogoPath() {
        return null;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }

    @Override
    public int getRecentlyChangedSignalId() {
        return 0;
    }

    @Override
    public int getRecentlyUsedIndex() {
        return 0;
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
    public Long getSigMapChecksum() {
        return null;
    }

    @Override
    public int getCustomSignalId() {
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
    public short getPermission() {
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
}
