package com.tordedex.bplib;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Custom signal map of a device: a 2-byte count, then the entries.
 */
public class BPCustomSignalMap {
	private List<BPCustomSignalMapEntry> bpCustomSignalMapEntryList;

	/**
	 * @return the map, null when an entry cannot be read
	 */
	public static BPCustomSignalMap parse(IoBuffer buf) {
		try {
			BPCustomSignalMap map = new BPCustomSignalMap();
			int count = buf.getUnsignedShort();
			// The count is at most 65535, so the capacity hint stays bounded.
			map.bpCustomSignalMapEntryList = new ArrayList<BPCustomSignalMapEntry>(count);
			for (int i = 0; i < count; i++) {
				map.bpCustomSignalMapEntryList.add(BPCustomSignalMapEntry.parse(buf));
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<BPCustomSignalMapEntry> getBpCustomSignalMapEntryList() {
		return bpCustomSignalMapEntryList;
	}
}
