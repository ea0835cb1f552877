/*
 * Holds the payload fields of every packet type as plain mutable state that the packets read and
 * write through getters and setters. BPPacketCONNECT reads userName and password. BPPacketSPECSET
 * reads ssid, ssidPassword, adminUser or timestampType, depending on its spec type. Fields a
 * packet never sets keep Java's defaults of null, 0 or false.
 */
package com.tordedex.bplib;

import android.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * Payload fields of all packet types.
 */
public class Payload {
	private long devUniqId;
	private List<Integer> signalLst;
	private Map<Integer, Pair<Byte, Object>> signalValues;
	private Map<Integer, List<Pair<Integer, Object>>> valType2SignalValMap;
	private Map<Long, Long> deviceIdMap;
	private BPSysSignal bpSysSignal;
	/**
	 * Each entry comes from BPSysSignalCustom.parseSysSignalCustomInfo, and its fields mean
	 * something only where that entry's flags are set.
	 */
	private List<BPSysSignalCustom> bpSysSignalCustomList;
	private BPCustomSignalMap bpCustomSignalMap;
	/**
	 * Boxed so that null means no id was reported; the int setters below can set an id but never
	 * clear it back to null.
	 */
	private Integer unsupportedSignalId;
	private Integer unformedSignalValId;
	private boolean supportStaticsFlag;
	private String SN;
	/**
	 * userName and password are written by BPPacketCONNECT as UTF-8 behind a 2-byte length, only
	 * when the matching variable-header flag is set; a set flag with a null field makes getBytes
	 * throw, and more than 65535 bytes cannot be stated in that length.
	 */
	private String userName;
	private String password;
	private long timestamp;
	/**
	 * Written by BPPacketSPECSET for spec type 1 through putUnsigned, which keeps only the low 8
	 * bits, so 256 goes out as 0.
	 */
	private int timestampType;
	/**
	 * ssid, ssidPassword and adminUser are written in this order for spec type 0; since the calls
	 * are joined by &&, a failed assembleString skips the fields after it and makes
	 * assemblePayload return false.
	 */
	private String ssid;
	private String ssidPassword;
	private String adminUser;

	public long getDevUniqId() {
		return devUniqId;
	}

	public void setDevUniqId(long devUniqId) {
		this.devUniqId = devUniqId;
	}

	public List<Integer> getSignalLst() {
		return signalLst;
	}

	public void setSignalLst(List<Integer> signalLst) {
		this.signalLst = signalLst;
	}

	public Map<Integer, Pair<Byte, Object>> getSignalValues() {
		return signalValues;
	}

	public void setSignalValues(Map<Integer, Pair<Byte, Object>> signalValues) {
		this.signalValues = signalValues;
	}

	/**
	 * @return value type to the (signal id, value) pairs of that type
	 */
	public Map<Integer, List<Pair<Integer, Object>>> getValType2SignalValMap() {
		return valType2SignalValMap;
	}

	public void setValType2SignalValMap(Map<Integer, List<Pair<Integer, Object>>> valType2SignalValMap) {
		this.valType2SignalValMap = valType2SignalValMap;
	}

	/**
	 * @return device id to signal map checksum
	 */
	public Map<Long, Long> getDeviceIdMap() {
		return deviceIdMap;
	}

	public void setDeviceIdMap(Map<Long, Long> deviceIdMap) {
		this.deviceIdMap = deviceIdMap;
	}

	public BPSysSignal getBpSysSignal() {
		return bpSysSignal;
	}

	public void setBpSysSignal(BPSysSignal bpSysSignal) {
		this.bpSysSignal = bpSysSignal;
	}

	public List<BPSysSignalCustom> getBpSysSignalCustomList() {
		return bpSysSignalCustomList;
	}

	public void setBpSysSignalCustomList(List<BPSysSignalCustom> bpSysSignalCustomList) {
		this.bpSysSignalCustomList = bpSysSignalCustomList;
	}

	public BPCustomSignalMap getBpCustomSignalMap() {
		return bpCustomSignalMap;
	}

	public void setBpCustomSignalMap(BPCustomSignalMap bpCustomSignalMap) {
		this.bpCustomSignalMap = bpCustomSignalMap;
	}

	public Integer getUnsupportedSignalId() {
		return unsupportedSignalId;
	}

	public void setUnsupportedSignalId(int unsupportedSignalId) {
		this.unsupportedSignalId = unsupportedSignalId;
	}

	public Integer getUnformedSignalValId() {
		return unformedSignalValId;
	}

	public void setUnformedSignalValId(int unformedSignalValId) {
		this.unformedSignalValId = unformedSignalValId;
	}

	public boolean getSupportStaticsFlag() {
		return supportStaticsFlag;
	}

	public String getSN() {
		return SN;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getTimestampType() {
		return timestampType;
	}

	public void setTimestampType(int timestampType) {
		this.timestampType = timestampType;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getSsidPassword() {
		return ssidPassword;
	}

	public void setSsidPassword(String ssidPassword) {
		this.ssidPassword = ssidPassword;
	}

	public String getAdminUser() {
		return adminUser;
	}

	public void setAdminUser(String adminUser) {
		this.adminUser = adminUser;
	}
}
