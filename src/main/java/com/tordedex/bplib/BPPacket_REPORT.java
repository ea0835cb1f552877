package com.tordedex.bplib;

/******************************************************************************
 * <p>
 * BPPacket_REPORT
 * <p>
 * REPORT packet type.
 *
 ******************************************************************************/
public class BPPacket_REPORT extends BPPacket {
}
