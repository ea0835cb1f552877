package com.tordedex.bplib;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * System signal map of a device: a 2-byte count, then 2-byte offsets from 0xE000.
 */
public class BPSysSignal {
	private List<Integer> sysSignalOffsetLst;

	/**
	 * @return the map, null when the buffer holds too few bytes
	 */
	public static BPSysSignal parseSysSignalMap(IoBuffer buf) {
		try {
			BPSysSignal bpSysSignal = new BPSysSignal();
			int count = buf.getUnsignedShort();
			bpSysSignal.sysSignalOffsetLst = new ArrayList<Integer>(count);
			for (int i = 0; i < count; i++) {
				// Offsets count from 0xE000, so offset 1 means signal 0xE001.
				bpSysSignal.sysSignalOffsetLst.add(buf.getUnsignedShort());
			}
			return bpSysSignal;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<Integer> getSysSignalOffsetLst() {
		return sysSignalOffsetLst;
	}
}
