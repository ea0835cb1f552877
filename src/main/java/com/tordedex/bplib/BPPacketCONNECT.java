package com.tordedex.bplib;

import java.nio.charset.StandardCharsets;

/**
 * Opens a session: level, flags, client id, alive time and timeout, then the user name and
 * password each with a 2-byte length.
 */
public class BPPacketCONNECT extends BPPacket {

	protected BPPacketCONNECT() {
	}

	@Override
	public boolean assembleVariableHeader() throws Exception {
		super.assembleVariableHeader();
		VariableHeader vrbHead = getVrbHead();
		getIoBuffer().putUnsigned(vrbHead.getLevel());
		getIoBuffer().put(vrbHead.getFlags());
		// Client id and alive time are written as two bytes, so only their low 16 bits are sent.
		getIoBuffer().putUnsignedShort(vrbHead.getClientId());
		getIoBuffer().putUnsignedShort(vrbHead.getAliveTime());
		getIoBuffer().putUnsigned(vrbHead.getTimeout());
		return true;
	}

	@Override
	public boolean assemblePayload() throws Exception {
		// The variable header flags decide which fields go out; a set flag with a null name or
		// password throws. These lengths take two bytes, unlike the one byte of assembleString.
		if (getUsrNameFlagVrbHead()) {
			byte[] userName = getPld().getUserName().getBytes(StandardCharsets.UTF_8);
			getIoBuffer().putUnsignedShort(userName.length);
			getIoBuffer().put(userName);
		}
		if (getPwdFlagVrbHead()) {
			byte[] password = getPld().getPassword().getBytes(StandardCharsets.UTF_8);
			getIoBuffer().putUnsignedShort(password.length);
			getIoBuffer().put(password);
		}
		return true;
	}
}
