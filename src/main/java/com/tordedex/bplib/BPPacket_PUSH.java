package com.tordedex.bplib;

/******************************************************************************
 * <p>
 * BPPacket_PUSH
 * <p>
 * PUSH packet type.
 *
 ******************************************************************************/
public class BPPacket_PUSH extends BPPacket {
}
