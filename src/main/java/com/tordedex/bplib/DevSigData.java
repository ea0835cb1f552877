package com.tordedex.bplib;

import java.util.ArrayList;
import java.util.List;

/**
 * A device and the ids of some of its signals.
 */
public class DevSigData {
	private long devID;
	/**
	 * Ids keep the order they were added in, and duplicates are kept.
	 */
	private final List<Integer> sigIdList = new ArrayList<Integer>();

	public void setDevID(long devID) {
		this.devID = devID;
	}

	public void addSigId(int sigId) {
		sigIdList.add(sigId);
	}
}
