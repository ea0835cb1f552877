package com.tordedex.bplib;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Custom settings of one system signal of a device, as sent in a GETACK; the flags tell which
 * fields are set. Wire form: signal id u16, value type u8, flags u16, then per flag set, in this
 * order: 0x1 statistics u8, 0x2 count u8 and {enum key u16, language resource id u16},
 * 0x4 group language resource id u16, 0x8 accuracy u8, 0x10 min, 0x20 max, 0x40 default value
 * (each in the form of the value type), 0x100 alarm class u8, 0x200 delay before alarm u16,
 * 0x400 delay after alarm u16. 0x1000 unit, 0x2000 permission and 0x4000 display carry no bytes.
 */
public class BPSysSignalCustom {
	private int sysSigId;
	private int valType;
	/**
	 * Fields whose flag is clear keep 0, false or null; check getFlags to tell a sent 0 from an
	 * absent field.
	 */
	private int flags;
	private boolean staticsSupported;
	private Map<Integer, Integer> enumLangMap;
	private int groupLangResId;
	private int accuracy;
	private Object minVal;
	private Object maxVal;
	private Object defVal;
	private short almClass;
	private short delayBeforeAlm;
	private short delayAfterAlm;

	/**
	 * @return the custom info, null when it cannot be read
	 */
	public static BPSysSignalCustom parseSysSignalCustomInfo(IoBuffer buf) {
		try {
			BPSysSignalCustom custom = new BPSysSignalCustom();
			custom.sysSigId = buf.getUnsignedShort();
			custom.valType = buf.getUnsigned();
			custom.flags = buf.getUnsignedShort();
			int flags = custom.flags;
			// Fields are read in flag bit order, and an absent flag means no bytes, so this order
			// must match the sender.
			if ((flags & 0x1) != 0) {
				custom.staticsSupported = buf.getUnsigned() != 0;
			}
			if ((flags & 0x2) != 0) {
				custom.enumLangMap = new HashMap<Integer, Integer>();
				// A count byte, then pairs of u16 key and resource id; 0 gives an empty map, and a
				// repeated key keeps the last id.
				for (int i = buf.getUnsigned(); i > 0; i--) {
					custom.enumLangMap.put(buf.getUnsignedShort(), buf.getUnsignedShort());
				}
			}
			if ((flags & 0x4) != 0) {
				custom.groupLangResId = buf.getUnsignedShort();
			}
			if ((flags & 0x8) != 0) {
				custom.accuracy = buf.getUnsigned();
			}
			BPValueTypeBase valueType = BPValueTypeBase.createInstance(custom.valType);
			// Only min, max and default (0x70) need the value type; an unknown type without those
			// flags still parses.
			if ((flags & 0x70) != 0 && null == valueType) {
				return null;
			}
			if ((flags & 0x10) != 0) {
				custom.minVal = valueType.getSigValue(buf);
			}
			if ((flags & 0x20) != 0) {
				custom.maxVal = valueType.getSigValue(buf);
			}
			if ((flags & 0x40) != 0) {
				custom.defVal = valueType.getSigValue(buf);
			}
			// Bit 0x80 reads no field.
			if ((flags & 0x100) != 0) {
				custom.almClass = buf.getUnsigned();
			}
			if ((flags & 0x200) != 0) {
				// The u16 is cast to short, so 40000 reads back as -25536; mask with 0xFFFF to get
				// the wire value.
				custom.delayBeforeAlm = (short) buf.getUnsignedShort();
			}
			if ((flags & 0x400) != 0) {
				custom.delayAfterAlm = (short) buf.getUnsignedShort();
			}
			return custom;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getSysSigId() {
		return sysSigId;
	}

	public int getFlags() {
		return flags;
	}

	public boolean isStaticsSupported() {
		return staticsSupported;
	}

	/**
	 * @return enum key to enum language resource id
	 */
	public Map<Integer, Integer> getEnumLangMap() {
		return enumLangMap;
	}

	public int getGroupLangResId() {
		return groupLangResId;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public Object getMinVal() {
		return minVal;
	}

	public Object getMaxVal() {
		return maxVal;
	}

	public Object getDefVal() {
		return defVal;
	}

	public short getAlmClass() {
		return almClass;
	}

	public short getDelayBeforeAlm() {
		return delayBeforeAlm;
	}

	public short getDelayAfterAlm() {
		return delayAfterAlm;
	}
}
