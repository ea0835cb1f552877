package com.tordedex.bplib;

/**
 * Packet types; the code is the high nibble of the first byte of a packet.
 */
public enum BPPacketType {
	CONNECT(1), CONNACK(2), GET(3), GETACK(4), POST(5), POSTACK(6), REPORT(7), RPRTACK(8),
	PING(9), PINGACK(10), PUSH(11), PUSHACK(12), SPECSET(13), DISCONN(14), SPECACK(15);

	private final int type;

	BPPacketType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * @return the code already shifted into the high nibble
	 */
	public byte getTypeByte() {
		// The shift happens in int and is then cast: PUSH (11) gives 0xB0, which is -80 as a byte.
		return (byte) (type << 4);
	}

	/**
	 * @return the type of a 4-bit code, null for an unknown code
	 */
	public static BPPacketType fromType(int type) {
		// A linear search over the 15 values; code 0 and codes above 15 give null.
		for (BPPacketType t : values()) {
			if (t.type == type) {
				return t;
			}
		}
		return null;
	}
}
