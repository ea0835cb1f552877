package com.tordedex.bplib;

/******************************************************************************
 * <p>
 * BPPacket_POST
 * <p>
 * POST packet type.
 *
 ******************************************************************************/
public class BPPacket_POST extends BPPacket {
}
