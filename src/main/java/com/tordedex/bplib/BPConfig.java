package com.tordedex.bplib;

/**
 * Header settings of a packet built by BeecomProtocol.
 */
public class BPConfig {
	public BPPacketType bpPacketType;
	public EncryptionType encryptionType;
	public CrcChecksum crcChecksum;
	/**
	 * Counts the bytes after the length field, CRC included.
	 */
	public int remainingLength;
}
