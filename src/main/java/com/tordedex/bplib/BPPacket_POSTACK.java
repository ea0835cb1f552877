package com.tordedex.bplib;

/******************************************************************************
 * <p>
 * BPPacket_POSTACK
 * <p>
 * POSTACK packet type.
 *
 ******************************************************************************/
public class BPPacket_POSTACK extends BPPacket {
}
