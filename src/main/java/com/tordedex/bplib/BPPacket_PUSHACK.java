package com.tordedex.bplib;

/******************************************************************************
 * <p>
 * BPPacket_PUSHACK
 * <p>
 * PUSHACK packet type.
 *
 ******************************************************************************/
public class BPPacket_PUSHACK extends BPPacket {
}
