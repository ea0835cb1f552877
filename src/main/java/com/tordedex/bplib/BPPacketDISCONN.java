/*
 * Encodes and decodes a disconnect packet whose only variable-header field is a two-byte client id
 * and which carries no payload. Assembly writes one byte holding the packet type in the high
 * nibble and the flags in the low nibble, then a zero byte, then the client id. Parsing reads the
 * client id back either from a byte array, through the variable header's parseClientId, or from
 * the packet's IoBuffer. Parse failures are printed and then rethrown to the caller.
 */
package com.tordedex.bplib;

import org.apache.mina.core.buffer.IoBuffer;

/******************************************************************************
 * <p>
 * BPPacketDISCONN
 * <p>
 * Disconnect packet.
 *
 ******************************************************************************/
public class BPPacketDISCONN extends BPPacket {
    // ~ Methods =================================================================

public boolean assembleFixedHeader() throws Exception
{
    int pack_type = getPackTypeIntFxHead();
    byte pack_flags = getPackFlagsByteFxHead();

    // The masks keep each value to four bits, so a type of 3 with flags of 2 encodes as 0x32, and
    // any higher bits of either are dropped.
    byte encoded_byte = (byte)((pack_type & 0xf) << 4 | pack_flags & 0xf);
    getIoBuffer().put(encoded_byte);
    encoded_byte = 0;
    getIoBuffer().put(encoded_byte);
    return false;
}

public boolean assembleVariableHeader() throws Exception
{
    VariableHeader vrb = getVrbHead();
    int client_id = vrb.getClientId();
    getIoBuffer().putUnsignedShort(client_id);

    return false;
}

public boolean assemblePayload() throws Exception
{
    return false;
}

public boolean parseVariableHeader(IoBuffer io_buf) throws Exception
{

    return true;
}

public boolean parseVariableHeader(byte buf[]) throws Exception
{
    int counter = 0;

    try {
        byte client_id_msb = buf[counter++];
        byte client_id_lsb = buf[counter++];
        super.getVrbHead().parseClientId(client_id_msb, client_id_lsb);
    }
    catch (Exception e) {
        /*
         * Pass the exception to upper layer for further process
         */
        e.printStackTrace();
        throw e;
    }

    return true;
}

public int parseVariableHeader() throws Exception
{
    try {
        int client_id = getIoBuffer().getUnsignedShort();
        getVrbHead().setClientId(client_id);
    }
    catch (Exception e) {
        /*
         * Pass the exception to upper layer for further process
         */
        e.printStackTrace();
        throw e;
    }

    return 0;
}

public boolean parsePayload(byte buf[]) throws Exception
{
    return true;
}

public int parsePayload() throws Exception
{
    return 0;
}

}
