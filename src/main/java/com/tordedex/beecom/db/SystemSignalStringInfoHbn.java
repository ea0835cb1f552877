/*
 * Holds the per-system-signal settings of a String-valued signal (permission, default text, group
 * language id, statistics switch) as a LitePal DataSupport row tied to a system signal by
 * systemSignalId. saveNew2Disk merges a device's customization. It loads any stored row for the
 * system signal, copies it into a fresh instance and replaces only the attributes whose flag bits
 * are set. It then hands that instance, together with a SignalInfoHbn and a SystemSignalInfoHbn
 * built from the inputs, to BeecomDataBase. The record keeps no min, max or unit values.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPSysSignalCustom;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSignalStringInfoHbn extends DataSupport implements TableRecordRwInterface,SignalInterface {

    public final static String MODULE_NAME  = "SystemSignalStringInfoHbn";

    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * The fields below start at permission 4, an empty default, group 0 and statistics on. A row
     * keeps these when saveNew2Disk finds no stored row and no flag bit overrides them. Permission
     * is never changed there, because no flag bit maps to it.
     */
    private int id;

    //User Permission
    private short permission=4;

    //Default value
    private String defVal="";

    //Signal group
    private int groupLangId=0;

    //Enable Statics
    private boolean enStatistics=true;

    //Foreign key
    private int systemSignalId;


    @Override
    public int getId() {
        return id;
    }

    /**
     * Returns defVal as an Object; copy casts it back with (String), so a non-String default from
     * another record type throws there.
     */
    @Override
    public Object getDefaultValue() {
        return defVal;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public short getPermission() {
        return permission;
    }

    @Override
    public void setPermission(short permission) {
        this.permission = permission;
    }

    public String getDefVal() {
        return defVal;
    }

    public void setDefVal(String defVal) {
        this.defVal = defVal;
    }

    @Override
    public int getGroupLangId() {
        return groupLangId;
    }

    public void setGroupLangId(int groupLangId) {
        this.groupLangId = groupLangId;
    }

    @Override
    public boolean getEnStatistics() {
        return enStatistics;
    }

    @Override
    public void setEnStatistics(boolean enStatistics) {
        this.enStatistics = enStatistics;
    }

    @Override
    public int getSystemSignalId() {
        return systemSignalId;
    }

    @Override
    public void setSystemSignalId(int systemSignalId) {
        this.systemSignalId = systemSignalId;
    }

    @NonNull
    @Override
    public String toString() {
        return "SystemSignalStringInfoHbn [id=" + id + ", permission=" + permission
                + ", defVal=" + defVal + ", groupLangId=" + groupLangId
                + ", enStatistics=" + enStatistics + ", systemSignalId=" + systemSignalId
                + "]";
    }

    /**
     * Assigns id, permission, groupLangId, enStatistics, systemSignalId, then defVal. A failing
     * (String) cast is logged, leaving the first five overwritten while defVal keeps its previous
     * value. A null default passes the cast and replaces the empty-string initial value. A null
     * record changes nothing; the method returns null and the receiver holds the copy.
     */
    @Override
    public TableRecordRwInterface copy(TableRecordInterface record) {
        try{
            if(null != record){
                id=record.getId();
                permission=record.getPermission();
                groupLangId=record.getGroupLangId();
                enStatistics=record.getEnStatistics();
                systemSignalId=record.getSystemSignalId();
                defVal = (String)record.getDefaultValue();
            }
        }catch (Exception e){
            LogUtil.logger(logger, LogUtil.ERROR,e);
        }
        return null;
    }

    /**
     * The members from here to getSigMapChecksum hold nothing for this row: they return a fixed 0,
     * false or null, and setCustomSignalId discards its argument.
     */
    @Override
    public int getSystemSignalCustomFlags() {
        return 0;
    }

    @Override
    public void setCustomSignalId(int customSignalId) {

    }

    @Override
    public int getSignalId() {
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
    public Object getSignalValue() {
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
    public int getRecentlyChangedSignalId() {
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
    public int getValType() {
        return 0;
    }

    @Override
    public int getCustomSignalId() {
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
    public int getUnitLangId() {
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
    public Long getSigMapChecksum() {
        return null;
    }

    /**
     * The disk methods return false without touching the list; rows of this class are written
     * through BeecomDataBase in saveNew2Disk.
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
     * Returns the merged record, or null when any argument is null or a step throws; a thrown
     * exception is logged.
     */
    public static TableRecordInterface saveNew2Disk(TableRecordInterface sig, TableRecordInterface sysSig, BPSysSignalCustom sysSigCustom){

        SystemSignalStringInfoHbn strInfo = null;
        if(null!=sig
                && null!=sysSig
                && null!=sysSigCustom){
            try{
                BeecomDataBase db = BeecomDataBase.getInstance();
                // Looks up the stored String-info row for the system signal's id; when the result
                // is null, the fresh instance keeps its field initializers.
                TableRecordInterface strExistingInfo = db.getTableRecord(SystemSignalStringInfoHbn.class,BeecomDataBase.GET_TABLE_INTERFACE_1_SYSTEM_SIGNAL_ID,sysSig.getId());
                SystemSignalStringInfoHbn strExistingInfoNew = new SystemSignalStringInfoHbn();
                if(null!=strExistingInfo){
                    strExistingInfoNew.copy(strExistingInfo);
                }
                // Set after copy so the row is tied to this system signal whatever id the stored
                // row had.
                strExistingInfoNew.setSystemSignalId(sysSig.getId());
                int customizedFlags=sysSigCustom.getFlags();
                SystemSignalInfoHbn existingSysSigInfo = new SystemSignalInfoHbn();
                existingSysSigInfo.copy(sysSig);
                // The system signal record takes the incoming flags outright.
                existingSysSigInfo.setCustomFlags(customizedFlags);
                SignalInfoHbn existingSigInfo = new SignalInfoHbn();
                existingSigInfo.copy(sig);
                // The bits read here are 0 statistics, 2 group language id, 6 default text, 8
                // alarm class, 9 delay before alarm and 10 delay after alarm. Bits 4 and 5 are
                // ignored, because this record has no min or max. With flags = 69 (64+4+1),
                // statistics, group and default text are replaced and the alarm settings kept.
                if(0!=(customizedFlags &1<<0)){
                    strExistingInfoNew.setEnStatistics(sysSigCustom.isStaticsSupported());
                }
                if(0!=(customizedFlags &1<<2)){
                    strExistingInfoNew.setGroupLangId(sysSigCustom.getGroupLangResId());
                }
                if(0!=(customizedFlags &1 << 6)){
                    // The customization's default is cast to String. A value of another type
                    // throws, the exception is logged and none of the save calls below run.
                    strExistingInfoNew.setDefVal((String) sysSigCustom.getDefVal());
                }
                if(0!=(customizedFlags &1 << 8)){
                    existingSigInfo.setAlmClass(sysSigCustom.getAlmClass());
                }
                if(0!=(customizedFlags &1 << 9)){
                    existingSigInfo.setAlmDlyBef(sysSigCustom.getDelayBeforeAlm());
                }
                if(0!=(customizedFlags &1 << 10)){
                    existingSigInfo.setAlmDlyAft(sysSigCustom.getDelayAfterAlm());
                }
                // Saves the signal, then the system signal, then this row with the looked-up
                // existing row (possibly null) and an extra true argument. If an earlier call
                // throws, the later ones are skipped and null is returned.
                db.saveOrUpdateTableRecord(existingSigInfo,sig);
                db.saveOrUpdateTableRecord(existingSysSigInfo,sysSig);
                db.saveOrUpdateTableRecord(strExistingInfoNew,strExistingInfo,true);
                strInfo = strExistingInfoNew;
            }catch (Exception e){
                LogUtil.logger(logger, LogUtil.ERROR,e);
            }

        }

        return strInfo;
    }
}
