package com.tordedex.bplib;

/******************************************************************************
 * <p>
 * BPPacket_RPRTACK
 * <p>
 * RPRTACK packet type.
 *
 ******************************************************************************/
public class BPPacket_RPRTACK extends BPPacket {
}
