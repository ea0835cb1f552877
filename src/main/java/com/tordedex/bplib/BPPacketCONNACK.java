package com.tordedex.bplib;

/**
 * Reply to CONNECT: level, flags and return code (0 ok, 3 user invalid, 4 password invalid).
 */
public class BPPacketCONNACK extends BPPacket {

	protected BPPacketCONNACK(FixedHeader fxHead) {
		super(fxHead);
	}

	@Override
	public int parseVariableHeader() throws Exception {
		VariableHeader vrbHead = getVrbHead();
		// The buffer must sit at the variable header; reads follow the wire order level, flags,
		// return code.
		vrbHead.setLevel(getIoBuffer().getUnsigned());
		vrbHead.setFlags(getIoBuffer().get());
		vrbHead.setRetCode(getIoBuffer().getUnsigned());
		return 0;
	}
}
