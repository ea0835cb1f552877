/*
 * Adds no members: every assembling and parsing behaviour comes from BPPacket.
 */
package com.tordedex.bplib;

public class BPPacketRPRTACK extends BPPacket {
}
