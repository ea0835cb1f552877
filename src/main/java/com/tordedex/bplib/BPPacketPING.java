package com.tordedex.bplib;

/**
 * Keeps the session alive: flags, client id and pack sequence; no payload.
 */
public class BPPacketPING extends BPPacket {

	protected BPPacketPING() {
	}

	@Override
	public boolean assembleVariableHeader() throws Exception {
		super.assembleVariableHeader();
		VariableHeader vrbHead = getVrbHead();
		vrbHead.initPackSeq();
		getIoBuffer().put(vrbHead.getFlags());
		// The order flags, client id, pack sequence must match the reader; only the low 16 bits of
		// the client id are sent.
		getIoBuffer().putUnsignedShort(vrbHead.getClientId());
		getIoBuffer().putUnsignedShort(vrbHead.getPackSeq());
		return true;
	}
}
