package com.tordedex.bplib;

/**
 * Special settings: spec type and pack sequence; type 0 carries the Wi-Fi ssid, its password and
 * the admin user, type 1 the timestamp type.
 */
public class BPPacketSPECSET extends BPPacket {

	protected BPPacketSPECSET() {
	}

	@Override
	public boolean assembleVariableHeader() throws Exception {
		super.assembleVariableHeader();
		VariableHeader vrbHead = getVrbHead();
		vrbHead.initPackSeq();
		getIoBuffer().putUnsignedShort(vrbHead.getSpecsetType());
		getIoBuffer().putUnsignedShort(vrbHead.getPackSeq());
		return true;
	}

	@Override
	public boolean assemblePayload() throws Exception {
		Payload pld = getPld();
		// Spec types other than 0 and 1 write no payload.
		switch (getVrbHead().getSpecsetType()) {
			case 0:
				// Written in this order; writing stops at the first string over 255 bytes, and
				// assemble does not check the false result.
				return assembleString(getIoBuffer(), pld.getSsid())
						&& assembleString(getIoBuffer(), pld.getSsidPassword())
						&& assembleString(getIoBuffer(), pld.getAdminUser());
			case 1:
				getIoBuffer().putUnsigned(pld.getTimestampType());
				break;
		}
		return true;
	}
}
