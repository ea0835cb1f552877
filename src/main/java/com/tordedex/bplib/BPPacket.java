package com.tordedex.bplib;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Base of all packets. A packet on the wire is: the fixed header byte, the remaining length
 * (7 bits per byte, low group first, 0x80 when more follow; it counts the bytes after itself
 * including the CRC), the variable header, the payload and the CRC over all bytes before it.
 * The assemble and parse steps work on getIoBuffer(), which holds the packet without its CRC;
 * the parse steps get only the variable header and payload in it.
 */
public class BPPacket {
	/* system signal ids */
	public static final int SIGNAL_ID_COMMUNICATION_STATE = 0xE000;
	public static final int SIGNAL_ID_DEVICE_NAME = 0xE001;
	public static final Object SIGNAL_VALUE_COMMUNICATION_STATE_DISCONNECTED = 1;

	/**
	 * Seconds without traffic before the client pings.
	 */
	private static final int ALIVE_TIME = 60;
	/**
	 * Seconds to wait for a reply.
	 */
	private static final int TIMEOUT = 10;

	private final FixedHeader fxHead;
	private final VariableHeader vrbHead = new VariableHeader();
	private final Payload pld = new Payload();
	/**
	 * One buffer per packet, starting at 64 bytes and growing as needed; every assemble clears and
	 * refills it.
	 */
	private final IoBuffer ioBuffer = IoBuffer.allocate(64).setAutoExpand(true);

	protected BPPacket() {
		this(new FixedHeader());
	}

	protected BPPacket(FixedHeader fxHead) {
		this.fxHead = fxHead;
	}

	public static int getAliveTime() {
		return ALIVE_TIME;
	}

	public static int getTimeout() {
		return TIMEOUT;
	}

	public FixedHeader getFxHead() {
		return fxHead;
	}

	public VariableHeader getVrbHead() {
		return vrbHead;
	}

	public Payload getPld() {
		return pld;
	}

	public IoBuffer getIoBuffer() {
		return ioBuffer;
	}

	public BPPacketType getPackTypeFxHead() {
		return fxHead.getPacketType();
	}

	public int getPackTypeIntFxHead() {
		return fxHead.getPacketType().getType();
	}

	public byte getPackFlagsByteFxHead() {
		return fxHead.getFlags();
	}

	public boolean getUsrNameFlagVrbHead() {
		return vrbHead.getUserFlag();
	}

	public boolean getPwdFlagVrbHead() {
		return vrbHead.getPwdFlag();
	}

	/**
	 * Runs the assemble steps, then writes the real remaining length and the CRC.
	 *
	 * @return the whole packet, ready to read
	 */
	public IoBuffer assemble() throws Exception {
		// Clearing resets position and limit, so a second assemble does not append to the first.
		ioBuffer.clear();
		assembleFixedHeader();
		assembleVariableHeader();
		assemblePayload();
		// Flip so the reads below start at the type byte.
		ioBuffer.flip();

		byte fixedByte = ioBuffer.get();
		// skip the remaining length placeholder
		ioBuffer.get();
		// The remaining length counts the variable header, the payload and the CRC; 10 bytes of
		// header and payload with a 4-byte CRC give 14.
		int crcLen = fxHead.getCrcChk().crcLen;
		int remainingLen = ioBuffer.remaining() + crcLen;

		// The extra 5 bytes hold the fixed byte and up to four length bytes; auto-expand covers
		// anything longer.
		IoBuffer out = IoBuffer.allocate(ioBuffer.remaining() + crcLen + 5).setAutoExpand(true);
		out.put(fixedByte);
		// 7 bits per byte, low group first: 200 goes out as 0xC8 0x01, 127 as 0x7F, 0 as one byte
		// 0x00.
		do {
			byte encodedByte = (byte) (remainingLen % 128);
			remainingLen = remainingLen / 128;
			if (remainingLen > 0) {
				encodedByte |= (byte) 128;
			}
			out.put(encodedByte);
		} while (remainingLen > 0);
		// Copies the assembled bytes after the placeholder and moves ioBuffer to its limit.
		out.put(ioBuffer);

		// The CRC covers every byte written to out so far, fixed byte and length included; CRC16
		// packets carry the low 16 bits of this CRC-32.
		long crc = CrcChecksum.calcCrc32(out.array(), out.arrayOffset(), out.position());
		if (CrcChecksum.CRC16 == fxHead.getCrcChk()) {
			out.putUnsignedShort((int) (crc & 0xFFFF));
		} else {
			// crcLen has to equal the bytes written here, 2 for CRC16 and 4 otherwise, or the
			// remaining length above is wrong.
			out.putUnsignedInt(crc);
		}
		out.flip();
		return out;
	}

	/**
	 * Writes the type and flags byte and a remaining length placeholder.
	 */
	public boolean assembleFixedHeader() throws Exception {
		// Type goes in the high nibble and flags in the low; CONNECT (1) with flags 0 gives 0x10.
		ioBuffer.put((byte) (((getPackTypeIntFxHead() & 0x0f) << 4) | (getPackFlagsByteFxHead() & 0x0f)));
		// assemble drops these two bytes and writes the real length, so an override must also
		// write exactly two bytes here.
		ioBuffer.put((byte) 0);
		return true;
	}

	public boolean assembleVariableHeader() throws Exception {
		return true;
	}

	public boolean assemblePayload() throws Exception {
		return true;
	}

	public int parseFixedHeader() throws Exception {
		return 0;
	}

	public int parseVariableHeader() throws Exception {
		return 0;
	}

	public int parsePayload() throws Exception {
		return 0;
	}

	public boolean parseVariableHeader(IoBuffer ioBuffer) throws Exception {
		return true;
	}

	public boolean parseVariableHeader(byte[] buf) throws Exception {
		return true;
	}

	public boolean parsePayload(IoBuffer ioBuffer) throws Exception {
		return true;
	}

	public boolean parsePayload(byte[] buf) throws Exception {
		return true;
	}

	public int Decrypt(EncryptType encryptType) throws Exception {
		return 0;
	}

	public boolean checkCRC(CrcChecksum crcType) throws Exception {
		return false;
	}

	/**
	 * Writes one length byte and the UTF-8 bytes of the string.
	 *
	 * @return false when the string is longer than 255 bytes
	 */
	public boolean assembleString(IoBuffer buf, String str) {
		// The limit is in bytes, not chars: 100 characters of 3 bytes each make 300 and fail. On
		// failure nothing is written.
		byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
		if (bytes.length > 0xFF) {
			return false;
		}
		buf.putUnsigned(bytes.length);
		buf.put(bytes);
		return true;
	}

	/**
	 * @return the value of the type in the low nibble, null when it cannot be read
	 */
	public Object parseSignalValue(IoBuffer buf, byte type) {
		// Only the low nibble selects the value type; the high bits are ignored.
		BPValueTypeBase valueType = BPValueTypeBase.createInstance(type & 0x0f);
		return null == valueType ? null : valueType.getSigValue(buf);
	}

	public void parseVrbHeadLevel(byte level) {
		// The mask keeps bytes above 127 positive: 0x90 gives 144, not -112.
		vrbHead.setLevel(level & 0xff);
	}

	public void parseVrbHeadFlags(byte flags) {
		vrbHead.setFlags(flags);
	}

	public int parseVrbClientIdLen(byte len) {
		return len & 0xff;
	}

	public void parseVrbClientId(byte[] clientId, int len) {
		int id = 0;
		for (int i = 0; i < len; i++) {
			// High byte first, so {0x01, 0x02} gives 258; with len above 4 only the last four
			// bytes remain.
			id = (id << 8) | (clientId[i] & 0xff);
		}
		vrbHead.setClientId(id);
	}

	public void parseVrbAliveTime(byte msb, byte lsb) {
		// msb 0x01 and lsb 0x2C give 300.
		vrbHead.setAliveTime(((msb & 0xff) << 8) | (lsb & 0xff));
	}

	public void parseVrbTimeout(byte timeout) {
		vrbHead.setTimeout(timeout & 0xff);
	}
}
