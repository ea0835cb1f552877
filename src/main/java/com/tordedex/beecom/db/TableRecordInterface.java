/*
 * Common read interface for every table record here. It merges user, device, signal and alarm
 * getters so one type can go to copy and to BeecomDataBase. In the classes shown, each
 * implementation answers its own columns and returns zero, false or null for the rest.
 */
package com.tordedex.beecom.db;

import java.util.List;

public interface TableRecordInterface {
   
    public int getId();
    public short getPermission();
    /**
     * These return Object so each table can box its own number type. A caller must cast to the
     * type that implementation returns: SystemSignalU32InfoHbn returns Long.
     */
    public Object getMinValue();
    public Object getMaxValue();
    public Object getDefaultValue();
    public boolean getEnStatistics();
    public int getSystemSignalId();
    public int getGroupLangId();
    public String getServerIp();
    public int getUserId();
    public String getUser();
    public String getPassword();
    public long getTimestamp();
    public String geteMail();
    public String getCellPhone();
    public String getNickName();
    public String getDeviceLogoPath();
    public int getUserType();
    public int getRecentlyUsedIndex();
    public long getCTime();
    public int getLanguageConfigured();
    public Long getSigMapChecksum();
    public int getSignalId();
    public String getDeviceName();
    public String getSerialNumber();
    public long getDeviceId();
    public boolean isNotifying();
    public boolean isDisplay();
    public int getRecentlyChangedSignalId();
    public int getCustomSignalId();
    public boolean isChangeUnchecked();
    public short getAlmDlyBef();
    public short getAlmDlyAft();
    public short getAlmClass();
    public short getAccuracy();
    public int getSystemSignalCustomFlags();
    public int getCusSigUnitLangId();
    public int getCusGroupLangId();
    public int getCusSigNameLangId();
    public int getUnitLangId();
    public int getValType();
    public Object getSignalValue();
    /**
     * The list holds the caller's in-memory records; implementations may change it (UserTable adds
     * to it and evicts from it).
     */
    public boolean saveToDisk(List<TableRecordInterface> list);
    public boolean removeFromDisk(List<TableRecordInterface> list);
    public boolean updateToDisk(List<TableRecordInterface> list);
    
}
