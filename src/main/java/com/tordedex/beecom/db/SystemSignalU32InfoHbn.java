/*
 * Stores one system signal's settings as a LitePal row: permission, long-valued min, max and
 * default, group and unit language ids, and a statistics switch, keyed by systemSignalId.
 * saveNew2Disk is the entry point. It reads any row already stored for the same system signal,
 * overwrites only the fields that a BPSysSignalCustom flags word selects, and writes the signal,
 * the system signal and this record through BeecomDataBase. copy fills the fields from any
 * TableRecordInterface, which is how old values carry over. Most other interface methods return
 * fixed zero, false or null.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPSysSignalCustom;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSignalU32InfoHbn extends DataSupport implements TableRecordRwInterface,SignalInterface {
	public static final String MODULE_NAME = "SystemSignalU32InfoHbn";
	private static final Logger logger = (Logger) LoggerFactory.getLogger(MODULE_NAME);
	private int id;
	private short permission;
	private long minVal;
	private long maxVal;
	private long defVal;
	private int groupLangId;
	private int unitLangId;
	private boolean enStatistics;
	private int systemSignalId;


	/**
	 * Returns null when any argument is null, or when a step throws (the exception is logged). The
	 * new record is seeded from the stored row, so fields whose flag bit is clear keep their old
	 * values; with no stored row they stay zero or false. Example: flags 0x31 sets bits 0x1, 0x10
	 * and 0x20, so only enStatistics, minVal and maxVal change, and groupLangId, defVal and the
	 * alarm fields are left as copied.
	 */
	public static SystemSignalU32InfoHbn saveNew2Disk(TableRecordInterface si,TableRecordInterface ssi,BPSysSignalCustom bpSysSignalCustom){
		SystemSignalU32InfoHbn result = null;
		if(si != null && ssi != null && bpSysSignalCustom != null) {
			try {
				BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
				// tr is null when no row for this system signal exists yet; it is also passed to
				// the final save as the previous record.
				TableRecordInterface tr = beecomDataBase.getTableRecord(SystemSignalU32InfoHbn.class,BeecomDataBase.GET_TABLE_INTERFACE_1_SYSTEM_SIGNAL_ID,ssi.getId());
				SystemSignalU32InfoHbn t = new SystemSignalU32InfoHbn();
				if(tr != null) {
					//重复保存时，读取旧的数据，隐藏和显示设置全靠它了。
					t.copy(tr);
				}
				// Set after copy so the key always follows ssi, including for a first save.
				t.setSystemSignalId(ssi.getId());
				int flags = bpSysSignalCustom.getFlags();
				// s and st are working copies of ssi and si. customFlags is recorded on s whatever
				// bits are set, even 0.
				SystemSignalInfoHbn s = new SystemSignalInfoHbn();
				s.copy(ssi);
				s.setCustomFlags(flags);
				SignalInfoHbn st = new SignalInfoHbn();
				st.copy(si);
				// each flag bit marks one customized field
				if((flags & 1) != 0){
					t.setEnStatistics(bpSysSignalCustom.isStaticsSupported());
				}
				if((flags & 4) != 0){
					t.setGroupLangId(bpSysSignalCustom.getGroupLangResId());
				}
				if((flags & 0x10) != 0){
					t.setMinVal((long)bpSysSignalCustom.getMinVal());
				}
				if((flags & 0x20) != 0){
					t.setMaxVal((long)bpSysSignalCustom.getMaxVal());
				}
				if((flags & 0x40) != 0){
					t.setDefVal((long)bpSysSignalCustom.getDefVal());
				}
				// Bits 0x100 to 0x400 change alarm settings on the signal copy st, not on this
				// record.
				if((flags & 0x100) != 0){
					st.setAlmClass(bpSysSignalCustom.getAlmClass());
				}
				if((flags & 0x200) != 0){
					st.setAlmDlyBef(bpSysSignalCustom.getDelayBeforeAlm());
				}
				if((flags & 0x400) != 0){
					st.setAlmDlyAft(bpSysSignalCustom.getDelayAfterAlm());
				}
				// Saves run in order: signal, then system signal, then this record. Each passes
				// the edited copy along with the object it came from.
				beecomDataBase.saveOrUpdateTableRecord(st,si);
				beecomDataBase.saveOrUpdateTableRecord(s,ssi);
				beecomDataBase.saveOrUpdateTableRecord(t,tr,true);
				result = t;
			} catch (Exception e) {
				LogUtil.logger(logger, LogUtil.ERROR, e);
			}
		}
		return result;
	}



	@Override
	public int getId() {
		return id;
	}

	/**
	 * Returns a boxed Long; copy casts getMinValue and the two getters below back to long.
	 */
	@Override
	public Object getMinValue() {
		return minVal;
	}
	@Override
	public Object getMaxValue() {
		return maxVal;
	}
	@Override
	public Object getDefaultValue() {
		return defVal;
	}

	@Override
	public void setEnStatistics(boolean enable) {
		this.enStatistics = enable;
	}

	@Override
	public void setCustomSignalId(int customSignalId) {

	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public short getPermission() {
		return permission;
	}

	@Override
	public void setPermission(short perm) {
		permission = perm;
	}

	public long getMinVal() {
		return minVal;
	}

	public void setMinVal(long minVal) {
		this.minVal = minVal;
	}

	public long getMaxVal() {
		return maxVal;
	}

	public void setMaxVal(long maxVal) {
		this.maxVal = maxVal;
	}

	@Override
	public boolean getEnStatistics() {
		return enStatistics;
	}


	public long getDefVal() {
		return defVal;
	}

	public void setDefVal(long defVal) {
		this.defVal = defVal;
	}

	@Override
	public int getGroupLangId() {
		return groupLangId;
	}
	@Override
	public int getUnitLangId() {
		return unitLangId;
	}
	public void setUnitLangId(int unitLangId){this.unitLangId = unitLangId;}

	public void setGroupLangId(int groupLangId) {
		this.groupLangId = groupLangId;
	}

	/**
	 * Boxed overload: passing null throws NullPointerException on unboxing.
	 */
	public void setEnStatistics(Boolean b) {
		enStatistics = b;
	}

	@Override
	public int getSystemSignalId() {
		return systemSignalId;
	}

	@Override
	public void setSystemSignalId(int systemSignalId) {
		this.systemSignalId = systemSignalId;
	}

	@Override
	public boolean isNotifying() {
		return false;
	}

	/**
	 * These list-based writes do nothing here; this record is written through saveNew2Disk.
	 */
	@Override
	public boolean saveToDisk(List<TableRecordInterface> dispalyList) {
		return false;
	}

	@Override
	public boolean removeFromDisk(List<TableRecordInterface> dispalyList) {
		return false;
	}

	@Override
	public boolean updateToDisk(List<TableRecordInterface> dispalyList) {
		return false;
	}
	@NonNull
	public String toString() {
		return "SystemSignalU32InfoHbn [id=" + id + ", permission=" + permission + ", minVal=" + minVal + ", maxVal="
				+ maxVal + ", defVal=" + defVal + ", groupLangId=" + groupLangId + ", enStatistics=" + enStatistics
				+ ", systemSignalId=" + systemSignalId
				+ "]";
	}

	/**
	 * Always 0; saveNew2Disk stores the custom flags on SystemSignalInfoHbn.
	 */
	@Override
	public int getSystemSignalCustomFlags(){
		return 0;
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
	public long getTimestamp() {
		return 0;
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
	public String getNickName() {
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
	public long getCTime() {
		return 0;
	}
	@Override
	public int getLanguageConfigured() {
		return 0;
	}

	@Override
	public Long getSigMapChecksum() {
		return null;
	}

	@Override
	public String getDeviceLogoPath() {
		return null;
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
	public String getSerialNumber() {
		return null;
	}
	@Override
	public long getDeviceId() {
		return 0;
	}
	@Override
	public int getRecentlyChangedSignalId() {
		return 0;
	}

	/**
	 * Always returns null, so callers must not use the result. A null t changes nothing.
	 */
	@Override
	public TableRecordRwInterface copy(TableRecordInterface t) {
		if(t != null){
			try {
				id = t.getId();
				permission = t.getPermission();
				groupLangId = t.getGroupLangId();
				enStatistics = t.getEnStatistics();
				systemSignalId = t.getSystemSignalId();
				// A cast from Object to long works only when the value is a Long; any other type
				// throws ClassCastException. The exception is caught and logged, and fields
				// assigned before the failure keep their new values.
				minVal = (long)t.getMinValue();
				maxVal = (long)t.getMaxValue();
				defVal = (long)t.getDefaultValue();
				unitLangId = t.getUnitLangId();
			} catch (Exception e) {
				LogUtil.logger(logger, LogUtil.ERROR, e);
			}
		}
		return null;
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
	public int getCustomSignalId() {
		return 0;
	}

	@Override
	public short getAccuracy() {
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

	@Override
	public int getValType() {
		return 0;
	}

	@Override
	public Object getSignalValue() {
		return null;
	}

	@Override
	public boolean isChangeUnchecked() {
		return false;
	}

	@Override
	public boolean isDisplay() {
		return false;
	}
}
