package com.tordedex.bplib;

/**
 * Variable header fields; the meaning of the flag bits depends on the packet type.
 */
public class VariableHeader {
	/* CONNECT flags */
	private static final int FLAG_USER = 0x80;
	private static final int FLAG_PWD = 0x40;
	/**
	 * 0x20 is also FLAG_SN; which one it means comes only from the packet type, so getSNFlag is
	 * true on a CONNECT with this bit set.
	 */
	private static final int FLAG_USER_CLIENT = 0x20;
	/* GET, GETACK, POST, POSTACK, PUSH, PUSHACK flags */
	private static final int FLAG_SIG_VALUE = 0x01;
	private static final int FLAG_REQ_ALL_DEVICE_ID = 0x02;
	private static final int FLAG_SYS_SIG_MAP = 0x04;
	private static final int FLAG_CUS_SIG_MAP = 0x08;
	private static final int FLAG_SYS_SIG_MAP_CUSTOM_INFO = 0x10;
	private static final int FLAG_SN = 0x20;
	private static final int FLAG_CUS_SIG_ATTR = 0x40;

	/**
	 * Pack sequences 0 and 1 are kept for CONNECT and DISCONN.
	 */
	private static int nextPackSeq = 2;

	private byte flags;
	private int level;
	private int clientId;
	/**
	 * -1 marks no sequence yet; initPackSeq fills it only while it is negative, and setPackSeq can
	 * set it before that.
	 */
	private int packSeq = -1;
	private int retCode;
	private int aliveTime;
	private int timeout;
	private int languageFlags;
	private int specsetType;

	private boolean getFlag(int flag) {
		return (flags & flag) != 0;
	}

	private VariableHeader setFlag(int flag) {
		flags |= flag;
		return this;
	}

	public boolean getUserFlag() {
		return getFlag(FLAG_USER);
	}

	public boolean getPwdFlag() {
		return getFlag(FLAG_PWD);
	}

	public boolean getSigValueFlag() {
		return getFlag(FLAG_SIG_VALUE);
	}

	public boolean getReqAllDeviceId() {
		return getFlag(FLAG_REQ_ALL_DEVICE_ID);
	}

	public boolean getSysSigMapFlag() {
		return getFlag(FLAG_SYS_SIG_MAP);
	}

	public boolean getCusSigMapFlag() {
		return getFlag(FLAG_CUS_SIG_MAP);
	}

	public boolean getSysSigMapCustomInfo() {
		return getFlag(FLAG_SYS_SIG_MAP_CUSTOM_INFO);
	}

	/**
	 * Reads the same bit as getSysSigMapCustomInfo, under another name.
	 */
	public boolean getSysSignalCustomFlag() {
		return getFlag(FLAG_SYS_SIG_MAP_CUSTOM_INFO);
	}

	public boolean getSNFlag() {
		return getFlag(FLAG_SN);
	}

	public boolean getCusSigAttrFlag() {
		return getFlag(FLAG_CUS_SIG_ATTR);
	}

	public VariableHeader setUserFlag() {
		return setFlag(FLAG_USER);
	}

	public VariableHeader setPwdFlag() {
		return setFlag(FLAG_PWD);
	}

	public VariableHeader setUserClientFlag() {
		return setFlag(FLAG_USER_CLIENT);
	}

	public VariableHeader setSigValueFlag() {
		return setFlag(FLAG_SIG_VALUE);
	}

	public VariableHeader setReqAllDeviceIdFlag() {
		return setFlag(FLAG_REQ_ALL_DEVICE_ID);
	}

	public VariableHeader setSysSigMapFlag() {
		return setFlag(FLAG_SYS_SIG_MAP);
	}

	/**
	 * Asks for or carries system signal values; on the wire they share the signal value flag with
	 * custom signal values.
	 */
	public VariableHeader setSystemSignalFlag() {
		return setFlag(FLAG_SIG_VALUE);
	}

	public VariableHeader setCusSigMapFlag() {
		return setFlag(FLAG_CUS_SIG_MAP);
	}

	/**
	 * Asks for or carries custom signal values, under the signal value flag.
	 */
	public VariableHeader setCustomSignalFlag() {
		return setFlag(FLAG_SIG_VALUE);
	}

	public VariableHeader setSysSigMapCustomInfo() {
		return setFlag(FLAG_SYS_SIG_MAP_CUSTOM_INFO);
	}

	public byte getFlags() {
		return flags;
	}

	/**
	 * Replaces every bit, while the set...Flag methods only add one; no method clears a single
	 * flag.
	 */
	public void setFlags(byte flags) {
		this.flags = flags;
	}

	public void parseFlags(byte flags) {
		setFlags(flags);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public void parseClientId(int clientId) {
		setClientId(clientId);
	}

	public void parseClientId(byte msb, byte lsb) {
		// Both bytes are masked so a byte above 0x7F does not sign-extend: 0x01 and 0xFF give
		// 0x01FF = 511, where the unmasked -1 of 0xFF would set every bit.
		setClientId(((msb & 0xff) << 8) | (lsb & 0xff));
	}

	public int getPackSeq() {
		return packSeq;
	}

	public void setPackSeq(int packSeq) {
		this.packSeq = packSeq;
	}

	/**
	 * Takes a new pack sequence (2..0xFFFF, then 2 again) only when none is set yet, so an ack
	 * keeps the sequence of the packet it answers.
	 */
	public void initPackSeq() {
		if (packSeq < 0) {
			// Locked on the class because the counter is static and shared by all headers; taking
			// and advancing it must happen together so no two headers get one sequence.
			synchronized (VariableHeader.class) {
				packSeq = nextPackSeq;
				// After 0xFFFF (65535) it wraps to 2, skipping 0 and 1, so a sequence always fits
				// in two bytes.
				nextPackSeq = nextPackSeq >= 0xFFFF ? 2 : nextPackSeq + 1;
			}
		}
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public int getAliveTime() {
		return aliveTime;
	}

	public void setAliveTime(int aliveTime) {
		this.aliveTime = aliveTime;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getLanguageFlags() {
		return languageFlags;
	}

	public void setLanguageFlags(int languageFlags) {
		this.languageFlags = languageFlags;
	}

	public int getSpecsetType() {
		return specsetType;
	}

	public void setSpecsetType(int specsetType) {
		this.specsetType = specsetType;
	}
}
