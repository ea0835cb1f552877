package com.tordedex.bplib;

/******************************************************************************
 * <p>
 * BPPacket_GET
 * <p>
 * GET packet type.
 *
 ******************************************************************************/
public class BPPacket_GET extends BPPacket {
}
