/*
 * One queued request: the packet to send, an optional response callback, and fields that a sender
 * fills in while handling it, such as the response packet, device id, start time and doing or done
 * flags. Each constructor call takes the next sequence number from a class-wide counter and the
 * default response timeout from NetCommService.
 */
package com.tordedex.beecom.service;

import com.tordedex.bplib.BPPacket;

public class NetMessage {
    public static final int CONNECT_SEQ_NUM = 0;
    public static final int DISCONN_SEQ_NUM = 1;
    /**
     * Starts at 2 because 0 and 1 are the fixed connect and disconnect numbers above.
     */
    private static int SequenceNumber = 2;
    public BPPacket bpPacket;
    public BPPacket bpPacketResponse;
    public PacketResponse packetResponse;
    public Long deviceId;
    public long timeout;
    public int seqN;
    public boolean isDoing;
    public boolean isDone;
    public long startDoTime;

    synchronized public static void initSequenceNumber(){
        SequenceNumber = 2;
    }
    /**
     * Synchronized, so concurrent callers get distinct numbers; after 0xFFFF (65535) has been
     * issued, the next call returns 2 again, so 0 and 1 are never issued.
     */
    synchronized public static int getSequenceNumber(){
        if (SequenceNumber > 0xFFFF){
            SequenceNumber = 2;
        }
        int sqn = SequenceNumber;
        SequenceNumber++;
        return sqn;
    }

    public NetMessage(BPPacket bpPacket, PacketResponse packetResponse){
        timeout = NetCommService.BPPACKET_RESPONSE_TIMEOUT_DEF;
        seqN = getSequenceNumber();
        isDoing = false;
        isDone = false;
        startDoTime = 0;
        this.bpPacket = bpPacket;
        bpPacketResponse = null;
        this.packetResponse = packetResponse;
    }
}
