/*
 * Holds the per-system-signal settings of an int-valued signal (permission, min, max and default
 * values, group and unit language ids, statistics switch) as a LitePal DataSupport row tied to a
 * system signal through systemSignalId. The static saveNew2Disk merges a device's customization
 * into the stored data. It loads any existing row for the system signal and copies it into a fresh
 * instance. It then overwrites only the attributes whose bits are set in the customization flags.
 * Finally it passes that instance, a SignalInfoHbn built from the signal and a SystemSignalInfoHbn
 * built from the system signal to BeecomDataBase. copy fills the fields from any
 * TableRecordInterface, so a record of another type can seed this one.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPSysSignalCustom;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSignalI32InfoHbn extends DataSupport implements TableRecordRwInterface,SignalInterface {


    /**
     * Also used as the logger name, so log lines from this class carry it.
     */
    public final static String MODULE_NAME  = "SystemSignalI32InfoHbn";

    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    //Record Unique Identifier
    private int id;

    //User permission
    private short permission;

    //Minimum threshold
    private int minVal;

    //Maximum threshold
    private int maxVal;

    //Default value
    private int defVal;

    //Signal group lang res id
    private int groupLangId;

    //Enable Statics
    private boolean enStatistics;

    //Foreign key system table id
    private int systemSignalId;


    //Unit LangRes id
    private int unitLangId;

    @Override
    public int getId() {
        return id;
    }

    /**
     * getDefaultValue, getMinValue and getMaxValue box the int fields into Integer objects; copy
     * casts them back with (int), so a source record whose values are null or not Integer makes
     * copy throw.
     */
    @Override
    public Object getDefaultValue() {
        return defVal;
    }

    @Override
    public Object getMinValue() {
        return minVal;
    }

    @Override
    public Object getMaxValue() {
        return maxVal;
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

    public int getMinVal() {
        return minVal;
    }

    public void setMinVal(int minVal) {
        this.minVal = minVal;
    }

    public int getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(int maxVal) {
        this.maxVal = maxVal;
    }

    public int getDefVal() {
        return defVal;
    }

    public void setDefVal(int defVal) {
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
    public int getUnitLangId() {
        return unitLangId;
    }

    public void setUnitLangId(int unitLangId) {
        this.unitLangId = unitLangId;
    }

    @Override
    public void setSystemSignalId(int systemSignalId) {
        this.systemSignalId = systemSignalId;
    }

    @NonNull
    @Override
    public String toString() {
        return "SystemSignalI32InfoHbn [id=" + id + ", permission=" + permission + ", minVal=" + minVal
                + ", maxVal=" + maxVal + ", defVal=" + defVal + ", groupLangId=" + groupLangId
                + ", enStatistics=" + enStatistics + ", systemSignalId=" + systemSignalId + "]";
    }

    /**
     * The interface members from here to getSigMapChecksum hold nothing for this record: they
     * return a fixed 0, false or null, and setCustomSignalId discards its argument.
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
     * Assigns in the order id, permission, groupLangId, enStatistics, systemSignalId, minVal,
     * defVal, maxVal, unitLangId. An exception partway, such as a null or non-Integer value
     * reaching an (int) cast, is logged and swallowed: earlier fields stay overwritten and later
     * ones keep their old values. A null record changes nothing. The receiver carries the copy,
     * and the method returns null.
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
                minVal = (int)record.getMinValue();
                defVal = (int)record.getDefaultValue();
                maxVal = (int)record.getMaxValue();
                unitLangId=record.getUnitLangId();
            }
        }catch (Exception e){
            LogUtil.logger(logger, LogUtil.ERROR,e);
        }
        return null;
    }

    /**
     * The three disk methods return false without touching the list; rows of this class are
     * written through BeecomDataBase in saveNew2Disk.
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
     * Returns the merged record, or null when any argument is null or any step throws; a thrown
     * exception is logged.
     */
    public static SystemSignalI32InfoHbn saveNew2Disk(TableRecordInterface sig, TableRecordInterface sysSig, BPSysSignalCustom sysSigCustom){

        SystemSignalI32InfoHbn i32Info = null;
        if(null!=sig
                && null!=sysSig
                && null!=sysSigCustom){
            try{
                BeecomDataBase db = BeecomDataBase.getInstance();
                // Looks up the stored row of this class for the system signal's id. A null result
                // means none exists yet, and the fresh instance then keeps Java defaults (0 and
                // false) for every field except the systemSignalId set next.
                TableRecordInterface i32ExistingInfo = db.getTableRecord(SystemSignalI32InfoHbn.class,BeecomDataBase.GET_TABLE_INTERFACE_1_SYSTEM_SIGNAL_ID,sysSig.getId());
                SystemSignalI32InfoHbn i32ExistingInfoNew = new SystemSignalI32InfoHbn();
                if(null!=i32ExistingInfo){
                    i32ExistingInfoNew.copy(i32ExistingInfo);
                }
                // Set after copy so the row points at the given system signal whatever id the
                // stored row held.
                i32ExistingInfoNew.setSystemSignalId(sysSig.getId());
                int customizedFlags=sysSigCustom.getFlags();
                // The system signal record takes the incoming flags outright, replacing whatever
                // flags it had.
                SystemSignalInfoHbn existingSysSigInfo = new SystemSignalInfoHbn();
                existingSysSigInfo.copy(sysSig);
                existingSysSigInfo.setCustomFlags(customizedFlags);
                SignalInfoHbn existingSigInfo = new SignalInfoHbn();
                existingSigInfo.copy(sig);
                // Each set bit selects one attribute to take from the customization, and clear
                // bits keep the stored or default value. The bits are 0 statistics, 2 group
                // language id, 4 min, 5 max, 6 default, 8 alarm class, 9 delay before alarm and 10
                // delay after alarm; bits 1, 3 and 7 are not read. With flags = 305 (256+32+16+1),
                // statistics, min, max and alarm class are replaced and the rest kept.
                if(0!=(customizedFlags &1)){
                    i32ExistingInfoNew.setEnStatistics(sysSigCustom.isStaticsSupported());
                }
                if(0!=(customizedFlags &4)){
                    i32ExistingInfoNew.setGroupLangId(sysSigCustom.getGroupLangResId());
                }
                if(0!=(customizedFlags &16)){
                    i32ExistingInfoNew.setMinVal((int)sysSigCustom.getMinVal());
                }
                if(0!=(customizedFlags &32)){
                    i32ExistingInfoNew.setMaxVal((int)sysSigCustom.getMaxVal());
                }
                if(0!=(customizedFlags &64)){
                    i32ExistingInfoNew.setDefVal((int)sysSigCustom.getDefVal());
                }
                // Shift binds tighter than &, so this tests customizedFlags & 256; the alarm
                // fields go to the signal record, not to this one.
                if(0!=(customizedFlags &1 << 8)){
                    existingSigInfo.setAlmClass(sysSigCustom.getAlmClass());
                }
                if(0!=(customizedFlags &1 << 9)){
                    existingSigInfo.setAlmDlyBef(sysSigCustom.getDelayBeforeAlm());
                }
                if(0!=(customizedFlags &1 << 10)){
                    existingSigInfo.setAlmDlyAft(sysSigCustom.getDelayAfterAlm());
                }
                // Each save call gets the newly built object together with the record it was built
                // from. The last call passes the looked-up row, which may be null, plus an extra
                // true argument. If an earlier call throws, the later ones are skipped.
                db.saveOrUpdateTableRecord(existingSigInfo,sig);
                db.saveOrUpdateTableRecord(existingSysSigInfo,sysSig);
                db.saveOrUpdateTableRecord(i32ExistingInfoNew,i32ExistingInfo,true);
                i32Info = i32ExistingInfoNew;
            }catch (Exception e){
                LogUtil.logger(logger, LogUtil.ERROR,e);
            }

        }

        return i32Info;
    }
}
