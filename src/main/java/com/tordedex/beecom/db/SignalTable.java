/*
 * Maps a per-device signal setting row (signal id, device id, notify and display flags, alarm
 * class and two alarm delays) to a LitePal table and keeps the caller's in-memory list in step
 * with it. saveToDisk writes the row and then appends this object. removeFromDisk drops it from
 * the list and deletes the row by id. updateToDisk writes again only for a record already in the
 * list. Several interface getters, including getDeviceId, isNotifying and isDisplay, return fixed
 * values instead of the stored fields, and copy transfers nothing.
 */
package com.tordedex.beecom.db;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SignalTable extends DataSupport implements TableRecordRwInterface {
    /**
     * When one of these flags is false, its operation does nothing yet still returns true to the
     * caller.
     */
    private static boolean ADD_SUPPORTED = true;
    /**
     * Cap on list size for saveToDisk: 2^24 - 256 = 16777216 - 256 = 16776960 entries.
     */
    private static int MAX_RECORD_NUM = (1<<24) - 256;
    private static boolean REMOVE_SUPPORTED = true;
    private static boolean UPDATE_SUPPORTED = true;
    private static int DEFAULT_DEVICE_ID = -1;
    private static byte DEFAULT_SIGNAL_TYPE = -1;
    private static int DEFAULT_MAX_RECORD_NUM = 3600;
    private static String DEFAULT_SIGNAL_LOGO_PATH = "SignalLogoNull";
    private int id;
    private int signalId;
    private int devId;
    /**
     * Defaults apply to a record created by the implicit constructor until a setter changes them.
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

    public void setSignalId(Integer signalId) {
        this.signalId = signalId;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    /**
     * These read the stored flags; isNotifying and isDisplay further down return false independent
     * of these fields.
     */
    public boolean getNotifying() {
        return notifying;
    }

    public void setNotifying(boolean notifying) {
        this.notifying = notifying;
    }

    public boolean getDisplay() {
        return display;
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

    @Override
    public boolean saveToDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        if (!ADD_SUPPORTED) {
            return true;
        }
        // A null list leaves nothing to keep in step, so the save is refused with false.
        if (tableRecordInterfaceList == null) {
            return false;
        }
        // Membership goes through equals, so a record already present is treated as saved without
        // writing it again.
        if (tableRecordInterfaceList.contains(this)) {
            return true;
        }
        // At the cap the row is not written; for example, a list holding 16776960 entries makes
        // this return false.
        if (tableRecordInterfaceList.size() >= MAX_RECORD_NUM) {
            return false;
        }
        // Written first and added second, so the list only ever holds records that save()
        // stored.
        if (!save()) {
            return false;
        }
        tableRecordInterfaceList.add(this);
        return true;
    }

    @Override
    public boolean removeFromDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        if (!REMOVE_SUPPORTED) {
            return true;
        }
        if (tableRecordInterfaceList == null) {
            return false;
        }
        if (tableRecordInterfaceList.contains(this)) {
            tableRecordInterfaceList.remove(this);
        }
        // The row with this id is deleted whether or not the object was in the list, and true is
        // returned without looking at the delete result.
        DataSupport.delete(getClass(), id);
        return true;
    }

    @Override
    public boolean updateToDisk(List<TableRecordInterface> tableRecordInterfaceList) {
        if (!UPDATE_SUPPORTED) {
            return true;
        }
        if (tableRecordInterfaceList == null) {
            return false;
        }
        // Only a record the caller already tracks may be rewritten; others must go through
        // saveToDisk first.
        if (!tableRecordInterfaceList.contains(this)) {
            return false;
        }
        // LitePal's save() writes the current field values of this record, and its boolean result
        // is passed back.
        return save();
    }

    @Override
    public TableRecordRwInterface copy(TableRecordInterface tableRecord) {
        // Copies nothing and returns null.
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
    public long getDeviceId() {
        // Returns 0; the device is held in devId and read through getDevId.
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
        return 0;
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
    public boolean isNotifying() {
        return false;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public boolean isChangeUnchecked() {
        return false;
    }
}
