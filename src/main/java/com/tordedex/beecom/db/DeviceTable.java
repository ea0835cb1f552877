/*
 * Holds one device record as a LitePal row and updates a caller-owned list of records alongside
 * the database. saveToDisk, removeFromDisk and updateToDisk each take that list, change it first
 * and then call LitePal, so the list and the table work on the same record objects. copy pulls
 * every field from another DeviceTable into this one, and the getters for fields that belong to
 * other record kinds return fixed empty values.
 */
package com.tordedex.beecom.db;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceTable extends DataSupport implements TableRecordRwInterface {
    public final static String MODULE_NAME = "DeviceTable";
    // 日志组件
    private final static Logger logger;
    static {
        // The logger is named after MODULE_NAME, so every error logged by saveToDisk or copy is
        // tagged DeviceTable.
        logger = LoggerFactory.getLogger(MODULE_NAME);
    }

    // 对该表力的LitePal增删改支持设置
    private static boolean ADD_SUPPORTED = true;
    /**
     * When one of these three flags is false, the matching ...ToDisk method returns true at once
     * and touches neither the list nor the database; all three start true.
     */
    private static boolean UPDATE_SUPPORTED = true;
    private static boolean REMOVE_SUPPORTED = true;

    // 最大记录数
    private static int MAX_RECORD_NUM = 65535;

    // 默认用户ID
    private static int DEFAULT_USER_ID = -1;
    // 默认设备头像路径
    private static String DEFAULT_DEVICE_LOGO_PATH = "DeviceLogoNull";
    // 默认最近更改的信号ID
    private static int DEFAULT_RECENTLY_CHANGED_SIGNAL_ID = -1;

    /**
     * LitePal row id; removeFromDisk deletes by this value and copy overwrites it with the
     * source's id.
     */
    private int id;
    /**
     * userId and recentlyChangedSignalId start at -1 and deviceLogoPath at a fixed placeholder
     * string until a setter or copy replaces them.
     */
    private int userId = DEFAULT_USER_ID;
    private String deviceLogoPath = DEFAULT_DEVICE_LOGO_PATH;
    private String deviceName = "";
    private boolean changeUnchecked = false;
    private int recentlyChangedSignalId = DEFAULT_RECENTLY_CHANGED_SIGNAL_ID;
    /**
     * Set from the wall clock in milliseconds when the object is constructed, unless setcTime or
     * copy later replaces it.
     */
    private long cTime = System.currentTimeMillis();
    private boolean display = true;
    private long deviceId = 0;
    private String serialNumber = "";
    private int languageConfigured = 0;
    /**
     * Boxed Long, so setSigMapChecksum can store null; the starting value is Long.MAX_VALUE.
     */
    private Long sigMapChecksum = Long.MAX_VALUE;
    private String remark = "";

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getUserId() {
		return userId;
	}

	@Override
	public int getLanguageConfigured() {
		return languageConfigured;
	}

	public void setLanguageConfigured(int languageConfigured) {
		this.languageConfigured = languageConfigured;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String getDeviceLogoPath() {
		return deviceLogoPath;
	}

	public void setDeviceLogoPath(String deviceLogoPath) {
		this.deviceLogoPath = deviceLogoPath;
	}

	@Override
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	@Override
	public boolean isChangeUnchecked() {
		return changeUnchecked;
	}

	public void setChangeUnchecked(boolean changeUnchecked) {
		this.changeUnchecked = changeUnchecked;
	}

	@Override
	public int getRecentlyChangedSignalId() {
		return recentlyChangedSignalId;
	}

	public void setRecentlyChangedSignalId(int recentlyChangedSignalId) {
		this.recentlyChangedSignalId = recentlyChangedSignalId;
	}

	public long getcTime() {
		return cTime;
	}

	public void setcTime(long cTime) {
		this.cTime = cTime;
	}

	@Override
	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	@Override
	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public Long getSigMapChecksum() {
		return sigMapChecksum;
	}

	public void setSigMapChecksum(Long sigMapChecksum) {
		this.sigMapChecksum = sigMapChecksum;
	}

	@Override
	public boolean saveToDisk(List<TableRecordInterface> existingDbRecords) {
		if ( !ADD_SUPPORTED) {
			return true;
		}

		if (null == existingDbRecords) {
			return false;
		}

		boolean ret = false;
		try {
			// A record already in the list is saved again without a second add; a new one is
			// appended only while the list holds fewer than 65535 entries, so at 65535 the call
			// returns false and nothing is written.
			if (existingDbRecords.contains(this)) {
			} else if (existingDbRecords.size() < MAX_RECORD_NUM) {
				existingDbRecords.add(this);
			} else {
				return false;
			}
			// save() runs after the list is updated. If it fails, the record stays in the list
			// but is not stored, and the method returns false.
			ret = save();
		} catch (Exception e) {
			// Any exception is logged and ret stays false, because ret is only assigned after
			// save() returns.
			LogUtil.logger(logger, LogUtil.ERROR, e);
		}

		return ret;
	}

	@Override
	public boolean removeFromDisk(List<TableRecordInterface> existingDbRecords) {
		if ( !REMOVE_SUPPORTED) {
			return true;
		}

		if (null == existingDbRecords) {
			return false;
		}

		// The list entry is dropped first, then the row is deleted by id whether or not the record
		// was in the list; the row count from delete is ignored and the method returns true.
		if (existingDbRecords.contains(this)) {
			existingDbRecords.remove(this);
		}

		DataSupport.delete(this.getClass(), this.id);

		return true;
	}

	@Override
	public boolean updateToDisk(List<TableRecordInterface> existingDbRecords) {
		if ( !UPDATE_SUPPORTED) {
			return true;
		}

		if (null == existingDbRecords) {
			return false;
		}

		// Only records already in the caller's list may be updated; anything else returns false
		// without calling save().
		if (existingDbRecords.contains(this)) {
		} else {
			return false;
		}

		return save();
	}

	@Override
	public TableRecordRwInterface copy(TableRecordInterface tableRecord) {
		try {
			// Only a DeviceTable source is copied; any other type leaves this object unchanged.
			// All thirteen instance fields, id included, are taken, so this object then carries
			// the source's row id.
			if (tableRecord instanceof DeviceTable) {
				DeviceTable table = (DeviceTable) tableRecord;

				this.id = table.getId();
				this.userId = table.getUserId();
				this.deviceLogoPath = table.getDeviceLogoPath();
				this.deviceName = table.getDeviceName();
				this.changeUnchecked = table.isChangeUnchecked();
				this.recentlyChangedSignalId = table.getRecentlyChangedSignalId();
				this.cTime = table.getcTime();
				this.display = table.isDisplay();
				this.deviceId = table.getDeviceId();
				this.serialNumber = table.getSerialNumber();
				this.languageConfigured = table.getLanguageConfigured();
				this.sigMapChecksum = table.getSigMapChecksum();
				this.remark = table.getRemark();
			}

		} catch (Exception e) {
			LogUtil.logger(logger, LogUtil.ERROR, e);
		}

		return null;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		return "DeviceTable{" +
				"id=" + id +
				", userId=" + userId +
				", deviceLogoPath='" + deviceLogoPath + '\'' +
				", deviceName='" + deviceName + '\'' +
				", changeUnchecked=" + changeUnchecked +
				", recentlyChangedSignalId=" + recentlyChangedSignalId +
				", cTime=" + cTime +
				", display=" + display +
				", deviceId=" + deviceId +
				", serialNumber='" + serialNumber + '\'' +
				", languageConfigured=" + languageConfigured +
				", sigMapChecksum=" + sigMapChecksum +
				", remark='" + remark + '\'' +
				'}';
	}

	/**
	 * From here down, the interface members that this table does not store return 0, false or
	 * null.
	 */
	@Override
	public int getSignalId() {
		return 0;
	}
	@Override
	public Object getSignalValue() {
		return null;
	}
	@Override
	public short getPermission() {
		return 0;
	}
	@Override
	public short getAccuracy() {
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
	public String getNickName() {
		return null;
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
	public String getCellPhone() {
		return null;
	}
	@Override
	public String geteMail() {
		return null;
	}
	@Override
	public String getServerIp() {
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
	public int getValType() {
		return 0;
	}
	@Override
	public int getGroupLangId() {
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
	public int getSystemSignalId() {
		return 0;
	}
	@Override
	public int getCustomSignalId() {
		return 0;
	}
	@Override
	public int getSystemSignalCustomFlags() {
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
	public int getCusGroupLangId() {
		return 0;
	}
	@Override
	public boolean isNotifying() {
		return false;
	}
	@Override
	public long getTimestamp() {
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
	public long getCTime() {
		return 0;
	}
}
