package com.tordedex.bplib;

/**
 * Creates the packets the client sends, and from a received fixed header the packets it reads.
 */
public class BPPackFactory {

	/**
	 * @return a packet to send, null for a type the client does not send
	 */
	public static BPPacket createBPPack(BPPacketType type) {
		BPPacket packet;
		switch (type) {
			case CONNECT:
				packet = new BPPacketCONNECT();
				break;
			case GET:
				packet = new BPPacketGET();
				break;
			case POST:
				packet = new BPPacketPOST();
				break;
			case PING:
				packet = new BPPacketPING();
				break;
			case DISCONN:
				packet = new BPPacketDISCONN();
				break;
			case SPECSET:
				packet = new BPPacketSPECSET();
				break;
			default:
				return null;
		}
		// This type decides the high nibble of the first byte that assembleFixedHeader writes.
		packet.getFxHead().setPacketType(type);
		return packet;
	}

	/**
	 * @return a received packet to parse, null for a type the client does not read
	 */
	public static BPPacket createBPPack(FixedHeader fxHead) {
		BPPacketType type = fxHead.getPacketType();
		// A header with an unknown type code is not read, the same as a supported code the client
		// does not handle.
		if (null == type) {
			return null;
		}
		switch (type) {
			case CONNACK:
				return new BPPacketCONNACK(fxHead);
			case PINGACK:
				return new BPPacketPINGACK(fxHead);
			case GETACK:
				return new BPPacketGETACK(fxHead);
			case POSTACK:
				return new BPPacketPOSTACK(fxHead);
			case PUSH:
				return new BPPacketPUSH(fxHead);
			case SPECACK:
				return new BPPacketSPECACK(fxHead);
			default:
				return null;
		}
	}

	/**
	 * @return the PUSHACK for a PUSH, carrying its pack sequence and return code 0; null for
	 *         other packets
	 */
	public static BPPacket createBPPackAck(BPPacket packet) {
		if (!(packet instanceof BPPacketPUSH)) {
			return null;
		}
		BPPacket ack = new BPPacketPUSHACK();
		// The ack carries the PUSH's pack sequence and always return code 0, whatever the PUSH
		// held.
		ack.getVrbHead().setPackSeq(packet.getVrbHead().getPackSeq());
		ack.getVrbHead().setRetCode(0);
		return ack;
	}
}
