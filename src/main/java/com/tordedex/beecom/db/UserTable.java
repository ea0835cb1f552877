/*
 * A LitePal row for one stored login: user name, password, contact fields, user type, recency
 * index and timestamp. saveToDisk keeps the caller's list, and the table, at MAX_RECORD_NUM
 * entries by evicting the one with the highest recentlyUsedIndex before it inserts. updateToDisk
 * rewrites only records already in that list. removeFromDisk changes nothing and reports success.
 * copy loads the user fields from another record; non-user getters return zero, false or null.
 */
package com.tordedex.beecom.db;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserTable extends DataSupport implements TableRecordRwInterface {
    public static final String MODULE_NAME = "UserTable";
    private static final Logger logger = (Logger) LoggerFactory.getLogger(MODULE_NAME);
    private int id;
    /**
     * String fields start as "", so they hold null only if a setter or copy passes null.
     */
    private String user = "";
    private String password = "";
    private String eMail = "";
    private String cellPhone = "";
    private String nickName = "";
    private int userType = 0;
    private int recentlyUsedIndex = 0;
    private long timestamp = 0;
    /**
     * Static, non-final switches shared by all instances. When one is false, that operation
     * returns true without writing.
     */
    private static boolean ADD_SUPPORTED = true;
    private static boolean UPDATE_SUPPORTED = true;
    private static boolean REMOVE_SUPPORTED = false;

    /**
     * Caps the in-memory list and the stored rows. A higher recency index marks the first record
     * to evict.
     */
    private static int MAX_RECORD_NUM = 10;
    private static int MAX_RECENTLY_INDEX = 126;

    public int getId() {
        return id;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getUser() {
        return user;
    }
    public void setUser(String user) {
        this.user = user;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setTimestamp(long timeStamp) {
        timestamp = timeStamp;
    }


    public String geteMail() {
        return eMail;
    }
    public void seteMail(String eMail) {
        this.eMail = eMail;
    }
    @Override
    public String getCellPhone() {
        return cellPhone;
    }
    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getRecentlyUsedIndex() {
        return recentlyUsedIndex;
    }

    /**
     * Values outside 0..126 are clamped to 126, not rejected. Example: -1 gives 126, 200 gives
     * 126, 5 stays 5. A clamped record is therefore the first one evicted.
     */
    public void setRecentlyUsedIndex(int recentlyUsedIndex) {
        if(recentlyUsedIndex <= MAX_RECENTLY_INDEX && recentlyUsedIndex >= 0){
            this.recentlyUsedIndex = recentlyUsedIndex;
        }else{
            this.recentlyUsedIndex = MAX_RECENTLY_INDEX;
        }

    }

    @Override
    public boolean saveToDisk(List<TableRecordInterface> dispalyList) {
        if(ADD_SUPPORTED == false){
            return true;
        }
        if(dispalyList == null){
            return false;
        }
        if(dispalyList.contains(this)) {
            return true;
        }
        // Eviction casts each entry to UserTable, so any other entry type throws
        // ClassCastException. A null entry returns false before anything is deleted. Because the
        // compare is strict, the earliest of equal indexes is evicted. Example: ten entries with
        // indexes 0..9 drop the one with index 9, leaving 9. The save then brings the list back to
        // 10.
        if(dispalyList.size() >= MAX_RECORD_NUM){
            UserTable deleted = (UserTable)dispalyList.get(0);
            if(deleted == null){
                return false;
            };
            for(int i = 1; i < dispalyList.size(); i++){
                UserTable ut = (UserTable) dispalyList.get(i);
                if(ut == null){
                    return false;
                }
                if(ut.getRecentlyUsedIndex() > deleted.getRecentlyUsedIndex()){
                    deleted = ut;
                }
            }

            dispalyList.remove(deleted);
            // The old row is deleted before this one is saved. If the save then fails, the evicted
            // row is not restored.
            DataSupport.delete(UserTable.class, deleted.getId());
        }

        // The record joins the list only after save succeeds, so the list never shows a row that
        // failed to save.
        if(!save()){
            return false;
        }
        dispalyList.add(this);
        return true;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> dispalyList) {
        if(REMOVE_SUPPORTED == false){

        }
        return true;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> dispalyList) {
        if(UPDATE_SUPPORTED == false){
            return true;
        }
        if(dispalyList == null){
            return false;
        }
        if(dispalyList.contains(this) == false){
            return false;
        }
        return save();
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface t) {
        if(t != null){
            try {
                id = t.getId();
                user = t.getUser();
                password = t.getPassword();
                eMail = t.geteMail();
                cellPhone = t.getCellPhone();
                nickName = t.getNickName();
                userType = t.getUserType();
                recentlyUsedIndex = t.getRecentlyUsedIndex();
                timestamp = t.getTimestamp();
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
        }
        return null;
    }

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
    public int getRecentlyChangedSignalId() {
        return 0;
    }
    @Override
    public int getGroupLangId() {
        return 0;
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
    public long getDeviceId() {
        return 0;
    }
    @Override
    public String getSerialNumber() {
        return null;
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
    public String getDeviceLogoPath() {
        return null;
    }
    @Override
    public Long getSigMapChecksum() {
        return null;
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
    public String getServerIp() {
        return null;
    }
    @Override
    public int getUserId() {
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
    public int getUnitLangId(){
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
}
