package com.tordedex.bplib;

/******************************************************************************
 * <p>
 * BPPacket_GETACK
 * <p>
 * GETACK packet type.
 *
 ******************************************************************************/
public class BPPacket_GETACK extends BPPacket {
}
