package com.tordedex.bplib;

import java.util.zip.CRC32;

/**
 * Checksum at the end of a packet, chosen by bit 0 of the first byte (0 = CRC32, 1 = CRC16).
 * CRC16 is the low 16 bits of the CRC32.
 */
public class CrcChecksum {
	/**
	 * The crc byte is the value of flag bit 0; crcLen is the number of checksum bytes at the
	 * packet end.
	 */
	public static final CrcChecksum CRC32 = new CrcChecksum(0, 4);
	public static final CrcChecksum CRC16 = new CrcChecksum(1, 2);

	private final byte crcByte;
	public final int crcLen;

	private CrcChecksum(int crcByte, int crcLen) {
		this.crcByte = (byte) crcByte;
		this.crcLen = crcLen;
	}

	public byte getCrcByte() {
		return crcByte;
	}

	/**
	 * The unsigned 32-bit CRC comes back in a long, 0..0xFFFFFFFF.
	 */
	public static long calcCrc32(byte[] buf, int off, int len) {
		CRC32 crc32 = new CRC32();
		crc32.update(buf, off, len);
		return crc32.getValue();
	}
}
