package com.tordedex.bplib;

/**
 * First byte of a packet: the type in the high nibble and the flags in the low nibble
 * (bit 0 the CRC type, bits 1-2 the encryption type).
 */
public class FixedHeader {
	private BPPacketType packetType;
	private byte flags;

	public BPPacketType getPacketType() {
		return packetType;
	}

	public void setPacketType(BPPacketType packetType) {
		this.packetType = packetType;
	}

	/**
	 * @param bpType the whole first byte, type and flags
	 */
	public void setBPType(byte bpType) {
		// The & 0x0f undoes sign extension: a first byte 0xA3 is -93, -93 >> 4 is -6, and masking
		// gives type 10.
		packetType = BPPacketType.fromType((bpType >> 4) & 0x0f);
		setFlags(bpType);
	}

	public byte getFlags() {
		return flags;
	}

	/**
	 * Only the low nibble is kept.
	 */
	public void setFlags(byte flags) {
		this.flags = (byte) (flags & 0x0f);
	}

	public CrcChecksum getCrcChk() {
		return (flags & CrcChecksum.CRC16.getCrcByte()) != 0 ? CrcChecksum.CRC16 : CrcChecksum.CRC32;
	}

	public void setCrcType(CrcChecksum crcType) {
		// Bit 0 is cleared before the new bit is set, so switching back to CRC32 (0) works; the
		// other flags stay.
		flags = (byte) ((flags & ~CrcChecksum.CRC16.getCrcByte()) | crcType.getCrcByte());
	}
}
