/*
 * Stores, as a LitePal row, the per-system-signal limits, default value, group and unit language
 * ids, and statistics flag, all values as int. saveNew2Disk looks up the stored row for a system
 * signal id, copies it into a new record, applies overrides chosen by bits in the custom flags,
 * and writes three rows: signal info, system signal info, then this record. copy reads the fields
 * from any TableRecordInterface. The interface members with no backing field return fixed 0, null
 * or false values.
 */
package com.tordedex.beecom.db;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPSysSignalCustom;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSignalU16InfoHbn extends DataSupport implements TableRecordRwInterface, SignalInterface
{
	public static final String MODULE_NAME = "SystemSignalU16InfoHbn";
	private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

	// primary key
	private int id;

	/**
	 * Holds the id of the system signal info record this row belongs to; saveNew2Disk sets it and
	 * uses it for the lookup.
	 */
	private int systemSignalId;

	private short permission;
	private int groupLangId;
	private boolean enStatistics;
	private int unitLangId;

	/**
	 * copy and saveNew2Disk cast Object values to Integer before storing them here, so a
	 * non-Integer source value throws ClassCastException.
	 */
	private int minVal;
	private int maxVal;
	private int defVal;


	/**
	 * Returns null when any argument is null or when any step throws; the exception is logged and
	 * not rethrown.
	 */
	public static SystemSignalU16InfoHbn saveNew2Disk(TableRecordInterface signalInfoRecord,
	                                                   TableRecordInterface systemSignalInfoRecord,
	                                                   BPSysSignalCustom bpSysSigCustom)
	{
		SystemSignalU16InfoHbn record = null;

		if((signalInfoRecord == null) || (systemSignalInfoRecord == null)
			|| (bpSysSigCustom == null))
		{
			return record;
		}

		try
		{
			BeecomDataBase dataBase = BeecomDataBase.getInstance();

			// The lookup goes by the id of systemSignalInfoRecord and is made against
			// SystemSignalU16InfoHbn.class. The result, possibly null, is both the base copied into the new
			// record and the row later passed to saveOrUpdateTableRecord.
			TableRecordInterface tempRecord = dataBase.getTableRecord(SystemSignalU16InfoHbn.class,
			                                    BeecomDataBase.GET_TABLE_INTERFACE_1_SYSTEM_SIGNAL_ID,
			                                    systemSignalInfoRecord.getId());

			// With no stored row, every field starts at 0 or false before the overrides are
			// applied.
			record = new SystemSignalU16InfoHbn();
			if(tempRecord != null)
			{
				record.copy(tempRecord);
			}
			// Set after copy, so the link always matches the passed record's id rather than
			// whatever the copy brought in.
			record.setSystemSignalId(systemSignalInfoRecord.getId());

			// Each bit selects one override; for flags 0x31 (0x1|0x10|0x20), only statistics, min
			// and max change, while group, default and the alarm fields keep their copied values.
			int customFlags = bpSysSigCustom.getFlags();

			SystemSignalInfoHbn infoHbn = new SystemSignalInfoHbn();
			infoHbn.copy(systemSignalInfoRecord);
			// The flags are kept on the system signal info row, so it records which overrides were
			// applied.
			infoHbn.setCustomFlags(customFlags);

			SignalInfoHbn signalInfoHbn = new SignalInfoHbn();
			signalInfoHbn.copy(signalInfoRecord);

			// statistics flag
			if((customFlags & 0x1) != 0)
			{
				record.setEnStatistics(bpSysSigCustom.isStaticsSupported());
			}

			// group language id
			if((customFlags & 0x4) != 0)
			{
				record.setGroupLangId(bpSysSigCustom.getGroupLangResId());
			}

			// minimum value
			if((customFlags & 0x10) != 0)
			{
				// All overrides are applied in memory before any save, so a failed cast here,
				// caught below, writes nothing to the database.
				record.setMinVal((Integer)bpSysSigCustom.getMinVal());
			}

			// maximum value
			if((customFlags & 0x20) != 0)
			{
				record.setMaxVal((Integer)bpSysSigCustom.getMaxVal());
			}

			// default value
			if((customFlags & 0x40) != 0)
			{
				record.setDefVal((Integer)bpSysSigCustom.getDefVal());
			}

			// alarm class
			if((customFlags & 0x100) != 0)
			{
				signalInfoHbn.setAlmClass(bpSysSigCustom.getAlmClass());
			}

			// alarm delay before
			if((customFlags & 0x200) != 0)
			{
				signalInfoHbn.setAlmDlyBef(bpSysSigCustom.getDelayBeforeAlm());
			}

			// alarm delay after
			if((customFlags & 0x400) != 0)
			{
				signalInfoHbn.setAlmDlyAft(bpSysSigCustom.getDelayAfterAlm());
			}

			// save or update the signal info table and system signal info table
			dataBase.saveOrUpdateTableRecord(signalInfoHbn, signalInfoRecord);
			dataBase.saveOrUpdateTableRecord(infoHbn, systemSignalInfoRecord);

			// save or update the system signal 16 bits unsigned information table
			dataBase.saveOrUpdateTableRecord(record, tempRecord, true);
		}
		catch(Exception exception)
		{
			// On failure the caller gets null even if some rows were already saved.
			record = null;
			LogUtil.logger(logger, LogUtil.ERROR, exception);
		}

		return record;
	}

	/**
	 * Fields are assigned in order, so a failed Integer cast leaves id, permission, groupLangId,
	 * enStatistics and systemSignalId copied but the remaining fields unchanged; the exception is
	 * logged.
	 */
	public TableRecordRwInterface copy(TableRecordInterface source)
	{
		if(source != null)
		{
			try
			{
				id = source.getId();
				permission = source.getPermission();
				groupLangId = source.getGroupLangId();
				enStatistics = source.getEnStatistics();
				systemSignalId = source.getSystemSignalId();

				minVal = (Integer)source.getMinValue();
				defVal = (Integer)source.getDefaultValue();
				maxVal = (Integer)source.getMaxValue();

				unitLangId = source.getUnitLangId();
			}
			catch(Exception exception)
			{
				LogUtil.logger(logger, LogUtil.ERROR, exception);
			}
		}

		// The result is always null, so callers must read this object itself after copying, not
		// the return value.
		return null;
	}

	public short getAccuracy()
	{
		return 0;
	}

	public long getCTime()
	{
		return 0;
	}

	public Object getDefaultValue()
	{
		return defVal;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public short getPermission()
	{
		return permission;
	}

	public void setPermission(short permission)
	{
		this.permission = permission;
	}

	/**
	 * Always returns 0, and the matching setter discards its argument, so this type keeps no
	 * custom signal id.
	 */
	public int getCustomSignalId()
	{
		return 0;
	}

	public void setCustomSignalId(int customSignalId)
	{
	}

	public int getMinVal()
	{
		return minVal;
	}

	public void setMinVal(int minVal)
	{
		this.minVal = minVal;
	}

	public int getMaxVal()
	{
		return maxVal;
	}

	public void setMaxVal(int maxVal)
	{
		this.maxVal = maxVal;
	}

	public int getDefVal()
	{
		return defVal;
	}

	public void setDefVal(int defVal)
	{
		this.defVal = defVal;
	}

	public int getGroupLangId()
	{
		return groupLangId;
	}

	public void setGroupLangId(int groupLangId)
	{
		this.groupLangId = groupLangId;
	}

	public boolean getEnStatistics()
	{
		return enStatistics;
	}

	public void setEnStatistics(boolean enStatistics)
	{
		this.enStatistics = enStatistics;
	}

	/**
	 * Writes nothing and returns false; rows of this type are written through the database calls
	 * in saveNew2Disk.
	 */
	public boolean saveToDisk(List<TableRecordInterface> relRecordList)
	{
		return false;
	}

	public boolean updateToDisk(List<TableRecordInterface> relRecordList)
	{
		return false;
	}

	public boolean removeFromDisk(List<TableRecordInterface> relRecordList)
	{
		return false;
	}

	public long getDeviceId()
	{
		return 0;
	}

	public int getSignalId()
	{
		return 0;
	}

	public int getSystemSignalId()
	{
		return systemSignalId;
	}

	public Long getSigMapChecksum()
	{
		return null;
	}

	public Object getSignalValue()
	{
		return null;
	}

	public boolean isDisplay()
	{
		return false;
	}

	public boolean isNotifying()
	{
		return false;
	}

	public boolean isChangeUnchecked()
	{
		return false;
	}

	public long getTimestamp()
	{
		return 0;
	}

	/**
	 * Boxing the int to Integer matches the casts in copy, so one instance of this class can be
	 * copied from another.
	 */
	public Object getMaxValue()
	{
		return maxVal;
	}

	public Object getMinValue()
	{
		return minVal;
	}

	public int getValType()
	{
		return 0;
	}

	public int getUnitLangId()
	{
		return unitLangId;
	}

	public void setUnitLangId(int langId)
	{
		unitLangId = langId;
	}

	public int getCusSigUnitLangId()
	{
		return 0;
	}

	public int getCusSigNameLangId()
	{
		return 0;
	}

	public int getCusGroupLangId()
	{
		return 0;
	}

	public void setSystemSignalId(int systemSignalId)
	{
		this.systemSignalId = systemSignalId;
	}

	public short getAlmClass()
	{
		return 0;
	}

	public short getAlmDlyBef()
	{
		return 0;
	}

	public short getAlmDlyAft()
	{
		return 0;
	}

	public String getDeviceName()
	{
		return null;
	}

	public String getServerIp()
	{
		return null;
	}

	public String getNickName()
	{
		return null;
	}

	public String getPassword()
	{
		return null;
	}

	public int getUserId()
	{
		return 0;
	}

	public int getUserType()
	{
		return 0;
	}

	public String getUser()
	{
		return null;
	}

	public String getCellPhone()
	{
		return null;
	}

	public String getSerialNumber()
	{
		return null;
	}

	public String geteMail()
	{
		return null;
	}

	public String getDeviceLogoPath()
	{
		return null;
	}

	public int getLanguageConfigured()
	{
		return 0;
	}

	public int getRecentlyUsedIndex()
	{
		return 0;
	}

	public int getRecentlyChangedSignalId()
	{
		return 0;
	}

	/**
	 * Always returns 0; the custom flags are stored on SystemSignalInfoHbn in saveNew2Disk, not on
	 * this record.
	 */
	public int getSystemSignalCustomFlags()
	{
		return 0;
	}
}
