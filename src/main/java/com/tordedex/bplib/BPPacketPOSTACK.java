/*
 * Reads the acknowledgement to a POST. The variable header is a flags byte, a two-byte sequence
 * and a one-byte return code, and the same layout is read either from a buffer the caller passes
 * in or from the packet's own buffer. The payload step then uses that return code: codes 3 and 4
 * are followed by a two-byte signal id stored in the payload, and every other code has no payload
 * bytes. The fixed-header, decrypt and CRC methods return fixed values.
 */
package com.tordedex.bplib;

import org.apache.mina.core.buffer.IoBuffer;

public class BPPacketPOSTACK extends BPPacket
{
    protected BPPacketPOSTACK(FixedHeader fxHead) {
        super(fxHead);
    }

    protected BPPacketPOSTACK() { }

    /**
     * Only codes 3 and 4 make parsePayload read extra bytes.
     */
    public static final int RET_CODE_SUCCESS = 0;
    public static final int RET_CODE_SIGNAL_UNSUPPORTED = 3;
    public static final int RET_CODE_SIGNAL_VALUE_UNFORMED = 4;

    @Override
    public boolean parseVariableHeader(IoBuffer ioBuffer) throws Exception {
        try {
            VariableHeader vrbHead = getVrbHead();

            vrbHead.setFlags(ioBuffer.get());
            vrbHead.setPackSeq(ioBuffer.getUnsignedShort());
            vrbHead.setRetCode(ioBuffer.get());

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return true;
    }

    @Override
    public int parseFixedHeader() throws Exception {
        return 0;
    }

    @Override
    public int parseVariableHeader() throws Exception {
        try {
            VariableHeader vrbHead = getVrbHead();
            IoBuffer ioBuffer = getIoBuffer();
            vrbHead.setFlags(ioBuffer.get());
            vrbHead.setPackSeq(ioBuffer.getUnsignedShort());
            vrbHead.setRetCode(ioBuffer.get());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return 0;
    }

    @Override
    public int parsePayload() throws Exception {
        try {
            VariableHeader vrbHead = getVrbHead();
            IoBuffer ioBuffer = getIoBuffer();
            Payload pld = getPld();

            int retCode = vrbHead.getRetCode();
            // For example, code 3 followed by bytes 0x01 0x2C stores 300 as the unsupported signal
            // id; code 0 reads nothing more.
            switch (retCode) {
                case RET_CODE_SIGNAL_UNSUPPORTED:
                    pld.setUnsupportedSignalId(ioBuffer.getUnsignedShort());
                    break;
                case RET_CODE_SIGNAL_VALUE_UNFORMED:
                    pld.setUnformedSignalValId(ioBuffer.getUnsignedShort());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return 0;
    }

    @Override
    public int Decrypt(EncryptType entype) throws Exception {
        return 0;
    }

    @Override
    public boolean checkCRC(CrcChecksum crcType) throws Exception {
        return false;
    }
}
