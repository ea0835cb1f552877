/*
 * Holds one enum key and the language resource id of its label for a customised system enum
 * signal. Only id, enumKey, enumVal and sysSigEnmId carry data, and copy takes all four from
 * another row of this class, so the copying instance then stands for that same row. Every other
 * interface member returns 0, null or false, and the three list-based disk methods write nothing.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One row per enum key of a customised system enum signal. sysSigEnmId points to the id of a
 * SystemSignalEnumInfoHbn row, and enumVal is the enum language resource id of that key's label
 * in the system enum language map.
 */
public class SystemSignalEnumLangInfoHbn extends DataSupport implements TableRecordRwInterface{
	final public static String MODULE_NAME = "SystemSignalEnumLangInfoHbn";
	final private static Logger logger = LoggerFactory.getLogger(MODULE_NAME);

	private int id;
	/**
	 * Boxed, so unlike the other fields it can be null, for instance on a row whose key was never
	 * set.
	 */
	private Integer enumKey;
	private int enumVal;
	private int sysSigEnmId;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the boxed value as stored, so a caller unboxing it must handle null.
	 */
	public Integer getEnumKey() {
		return enumKey;
	}
	public void setEnumKey(Integer enumKey) {
		this.enumKey = enumKey;
	}

	public int getEnumVal() {
		return enumVal;
	}
	public void setEnumVal(int enumVal) {
		this.enumVal = enumVal;
	}

	public int getSysSigEnmId() {
		return sysSigEnmId;
	}
	public void setSysSigEnmId(int sysSigEnmId) {
		this.sysSigEnmId = sysSigEnmId;
	}

	@NonNull
	@Override
	public String toString() {
		// Lists the four stored fields; a null enumKey prints as null.
		return "SystemSignalEnumLangInfoHbn [id=" + id
				+ ", enumKey=" + enumKey
				+ ", enumVal=" + enumVal
				+ ", sysSigEnmId=" + sysSigEnmId
				+ "]";
	}

	/**
	 * Copies the four fields only when tri is another SystemSignalEnumLangInfoHbn; a null or any
	 * other record type leaves this row unchanged. Always returns null.
	 */
	@Override
	public TableRecordRwInterface copy(TableRecordInterface tri) {
		try {
			if (tri instanceof SystemSignalEnumLangInfoHbn) {
				SystemSignalEnumLangInfoHbn tmpSseLangInfo = (SystemSignalEnumLangInfoHbn)tri;
				// The id is copied too, so this instance then refers to the same row as tri.
				this.id = tmpSseLangInfo.getId();
				this.enumKey = tmpSseLangInfo.getEnumKey();
				this.enumVal = tmpSseLangInfo.getEnumVal();
				this.sysSigEnmId = tmpSseLangInfo.getSysSigEnmId();
			}
		} catch (Exception e) {
			LogUtil.logger(logger, LogUtil.ERROR, e);
		}

		return null;
	}

	/**
	 * None of the members from here on hold data for this row: each returns 0, null or false, and
	 * saveToDisk, updateToDisk and removeFromDisk write nothing.
	 */
	@Override
	public long getTimestamp() {
		return 0;
	}

	@Override
	public short getAccuracy() {
		return 0;
	}

	@Override
	public boolean isNotifying() {
		return false;
	}

	@Override
	public short getAlmClass() {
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
	public int getValType() {
		return 0;
	}

	@Override
	public int getCusSigUnitLangId() {
		return 0;
	}

	@Override
	public String getSerialNumber() {
		return null;
	}

	@Override
	public int getRecentlyUsedIndex() {
		return 0;
	}

	@Override
	public String getNickName() {
		return null;
	}

	@Override
	public String getDeviceName() {
		return null;
	}

	@Override
	public String geteMail() {
		return null;
	}

	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public int getUserId() {
		return 0;
	}

	@Override
	public String getServerIp() {
		return null;
	}

	@Override
	public int getLanguageConfigured() {
		return 0;
	}

	@Override
	public String getUser() {
		return null;
	}

	@Override
	public long getCTime() {
		return 0;
	}

	@Override
	public Long getSigMapChecksum() {
		return null;
	}

	@Override
	public int getRecentlyChangedSignalId() {
		return 0;
	}

	@Override
	public int getSystemSignalCustomFlags() {
		return 0;
	}

	@Override
	public int getSystemSignalId() {
		return 0;
	}

	@Override
	public int getUnitLangId() {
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
	public int getUserType() {
		return 0;
	}

	@Override
	public int getSignalId() {
		return 0;
	}

	@Override
	public long getDeviceId() {
		return 0;
	}

	@Override
	public String getCellPhone() {
		return null;
	}

	@Override
	public boolean isDisplay() {
		return false;
	}

	@Override
	public int getCusSigNameLangId() {
		return 0;
	}

	@Override
	public String getDeviceLogoPath() {
		return null;
	}

	@Override
	public int getCusGroupLangId() {
		return 0;
	}

	@Override
	public int getGroupLangId() {
		return 0;
	}

	@Override
	public Object getSignalValue() {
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

	@Override
	public int getCustomSignalId() {
		return 0;
	}

	@Override
	public Object getDefaultValue() {
		return null;
	}

	@Override
	public short getPermission() {
		return 0;
	}

	@Override
	public boolean getEnStatistics() {
		return false;
	}
}
