package com.tordedex.bplib;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * One custom signal of a device, as sent in a GETACK. The language maps are keyed by the bit
 * number of the language (7 zh, 6 en, 5 fr, 4 ru, 3 ar, 2 es).
 * Wire form: signal id u16, value type u8, flags u8 (0x1 display, 0x2 alarm, 0x4 statistics),
 * permission u8, accuracy u8, language mask u8; the names, groups and units, each one string
 * (length u8 + UTF-8) per language bit set, highest bit first; with the alarm flag alarm class u8,
 * delay before and after alarm u16; min, max and default value in the form of the value type
 * (only the default for enum, string and boolean); for enum a count u8 and {enum key u16, one
 * string per language bit}.
 */
public class BPCustomSignalMapEntry {
	private int signalId;
	private int valType;
	private boolean display;
	private boolean alarm;
	private boolean statistics;
	private short permission;
	private int accuracy;
	private int languageMask;
	private Map<Integer, String> customSignalNameLangMap;
	private Map<Integer, String> customSignalGroupLangMap;
	private Map<Integer, String> customSignalUnitLangMap;
	private short alarmClass;
	private short delayBeforeAlarm;
	private short delayAfterAlarm;
	private Object minValue;
	private Object maxValue;
	private Object defValue;
	private Map<Integer, Map<Integer, String>> customSignalEnumLangMap;

	/**
	 * Reads one entry from the buffer position and leaves it just after the entry; a short buffer
	 * or an unknown value type throws.
	 */
	public static BPCustomSignalMapEntry parse(IoBuffer buf) throws Exception {
		BPCustomSignalMapEntry entry = new BPCustomSignalMapEntry();
		entry.signalId = buf.getUnsignedShort();
		entry.valType = buf.getUnsigned();
		int flags = buf.getUnsigned();
		entry.display = (flags & 0x1) != 0;
		entry.alarm = (flags & 0x2) != 0;
		entry.statistics = (flags & 0x4) != 0;
		entry.permission = buf.getUnsigned();
		entry.accuracy = buf.getUnsigned();
		entry.languageMask = buf.getUnsigned();
		entry.customSignalNameLangMap = parseLangMap(buf, entry.languageMask);
		entry.customSignalGroupLangMap = parseLangMap(buf, entry.languageMask);
		entry.customSignalUnitLangMap = parseLangMap(buf, entry.languageMask);
		// Class and delays are on the wire only with the alarm flag; otherwise they stay 0.
		if (entry.alarm) {
			entry.alarmClass = buf.getUnsigned();
			// Read as u16 and cast to short, so 40000 reads back as -25536; mask with 0xFFFF to
			// get the wire value.
			entry.delayBeforeAlarm = (short) buf.getUnsignedShort();
			entry.delayAfterAlarm = (short) buf.getUnsignedShort();
		}
		// An unknown type throws, since the bytes that follow can no longer be located, and the
		// caller then drops the whole map.
		BPValueTypeBase valueType = BPValueTypeBase.createInstance(entry.valType);
		if (null == valueType) {
			throw new PayloadException("Unknown value type");
		}
		// Types 4, 6 and 7 send only a default; all others send min, max and default in this
		// order.
		if (entry.valType != 4 && entry.valType != 6 && entry.valType != 7) {
			entry.minValue = valueType.getSigValue(buf);
			entry.maxValue = valueType.getSigValue(buf);
		}
		entry.defValue = valueType.getSigValue(buf);
		if (4 == entry.valType) {
			entry.customSignalEnumLangMap = new HashMap<Integer, Map<Integer, String>>();
			// The count byte is read once as the loop start; 0 gives an empty map, and a repeated
			// key keeps the last texts.
			for (int i = buf.getUnsigned(); i > 0; i--) {
				entry.customSignalEnumLangMap.put(buf.getUnsignedShort(), parseLangMap(buf, entry.languageMask));
			}
		}
		return entry;
	}

	private static Map<Integer, String> parseLangMap(IoBuffer buf, int languageMask) {
		Map<Integer, String> langMap = new HashMap<Integer, String>();
		// Strings come highest bit first, so mask 0xC0 reads the bit 7 string and then the bit 6
		// string; mask 0 reads no bytes and gives an empty map.
		for (int bit = 7; bit >= 0; bit--) {
			if ((languageMask & (1 << bit)) != 0) {
				// A length byte of 0 gives an empty string; fewer bytes left than the length makes
				// the read throw.
				byte[] bytes = new byte[buf.getUnsigned()];
				buf.get(bytes);
				langMap.put(bit, Util.newUtf8String(bytes));
			}
		}
		return langMap;
	}

	public int getSignalId() {
		return signalId;
	}

	public int getValType() {
		return valType;
	}

	public int getLanguageMask() {
		return languageMask;
	}

	public boolean isDisplay() {
		return display;
	}

	public boolean isAlarm() {
		return alarm;
	}

	public short getAlarmClass() {
		return alarmClass;
	}

	public short getDelayBeforeAlarm() {
		return delayBeforeAlarm;
	}

	public short getDelayAfterAlarm() {
		return delayAfterAlarm;
	}

	public Map<Integer, String> getCustomSignalNameLangMap() {
		return customSignalNameLangMap;
	}

	public Map<Integer, String> getCustomSignalGroupLangMap() {
		return customSignalGroupLangMap;
	}

	public Map<Integer, String> getCustomSignalUnitLangMap() {
		return customSignalUnitLangMap;
	}

	/**
	 * @return enum key to (language bit number to text)
	 */
	public Map<Integer, Map<Integer, String>> getCustomSignalEnumLangMap() {
		return customSignalEnumLangMap;
	}

	public short getPermission() {
		return permission;
	}

	public boolean enStatistics() {
		return statistics;
	}

	public Object getMinValue() {
		return minValue;
	}

	public Object getMaxValue() {
		return maxValue;
	}

	public Object getDefValue() {
		return defValue;
	}

	public int getAccuracy() {
		return accuracy;
	}
}
