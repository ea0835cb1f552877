/*
 * Handles the acknowledgement to a PUSH. The no-argument constructor marks the fixed header as
 * PUSHACK with CRC32. Three variable-header parsers each read level, flags, client id, alive time
 * and timeout. The IoBuffer form takes a fixed two-byte id, the byte-array form takes a
 * length-prefixed id, and the no-argument form reads id and alive time as unsigned shorts from the
 * packet's own buffer. Payload parsers read a length-prefixed user name and password only when
 * both flags are set. Assembly writes flags, sequence and return code, then a two-byte signal id
 * for return codes 3 and 4.
 */
package com.tordedex.bplib;

import org.apache.mina.core.buffer.IoBuffer;

public class BPPacketPUSHACK extends BPPacket {

    /**
     * Available return code
     */
    public static final int RET_CODE_SIGNAL_UNSUPPORTED = 3;
    public static final int RET_CODE_SIGNAL_VALUE_UNFORMED = 4;

    protected BPPacketPUSHACK(FixedHeader fxHead) {
        super(fxHead);
    }

    protected BPPacketPUSHACK() {
        FixedHeader fx = getFxHead();
        fx.setPacketType(BPPacketType.PUSHACK);
        fx.setCrcType(CrcChecksum.CRC32);
    }

    @Override
    public boolean parseVariableHeader(IoBuffer ioBuffer) throws Exception {
        try {
            super.parseVrbHeadLevel(ioBuffer.get());
            super.parseVrbHeadFlags(ioBuffer.get());
            // Unlike the byte-array overload, there is no length byte here; exactly two id bytes
            // are read.
            byte[] clientId = new byte[2];    // client id is 2 bytes
            for (int i = 0; i < 2; i++) {
                clientId[i] = ioBuffer.get();
            }
            super.parseVrbClientId(clientId, 2);
            super.parseVrbAliveTime(ioBuffer.get(), ioBuffer.get());
            super.parseVrbTimeout(ioBuffer.get());

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return true;
    }

    @Override
    public boolean parseVariableHeader(byte[] vrbHeadBytes) throws Exception {
        try {
            int index = 0;
            super.parseVrbHeadLevel(vrbHeadBytes[index++]);
            super.parseVrbHeadFlags(vrbHeadBytes[index++]);

            int clientIdLen = super.parseVrbClientIdLen(vrbHeadBytes[index++]);
            byte[] clientId = new byte[clientIdLen];
            for (int i = 0; i < clientIdLen; i++) {
                clientId[i] = vrbHeadBytes[index++];
            }
            super.parseVrbClientId(clientId, clientIdLen);

            super.parseVrbAliveTime(vrbHeadBytes[index++], vrbHeadBytes[index++]);
            super.parseVrbTimeout(vrbHeadBytes[index++]);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return true;
    }

    @Override
    public int parseVariableHeader() throws Exception {
        try {
            super.parseVrbHeadLevel(getIoBuffer().get());
            super.parseVrbHeadFlags(getIoBuffer().get());

            // The id is read as one unsigned two-byte value and set directly rather than going
            // through parseVrbClientId.
            int clientId = getIoBuffer().getUnsignedShort();
            getVrbHead().setClientId(clientId);

            // Bytes 0x00 0x3C give an alive time of 60.
            int aliveTime = getIoBuffer().getUnsignedShort();
            getVrbHead().setAliveTime(aliveTime);

            // The timeout is stored as a raw signed byte.
            byte timeout = getIoBuffer().get();
            getVrbHead().setTimeout(timeout);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return 0;
    }

    @Override
    public int parsePayload() throws Exception {
        try {
            // Without both flags no bytes are consumed and 0 is returned.
            if (!getUsrNameFlagVrbHead() || !getPwdFlagVrbHead()) {
                return 0;
            }

            // Each get(byte[]) reads exactly the prefixed length; for example, 00 03 'a' 'b' 'c'
            // 00 00 yields the name "abc" and an empty password. Too few remaining bytes makes
            // IoBuffer throw BufferUnderflowException.
            byte[] userNameBytes = new byte[getIoBuffer().getUnsignedShort()];
            getIoBuffer().get(userNameBytes);

            byte[] pwdBytes = new byte[getIoBuffer().getUnsignedShort()];
            getIoBuffer().get(pwdBytes);

            getPld().setUserName(new String(userNameBytes));
            getPld().setPassword(new String(pwdBytes));

        } catch (Exception e) {
            System.out.println("Error: parsePayload error");
            e.printStackTrace();
            throw e;
        }

        return 0;
    }

    @Override
    public boolean parsePayload(byte[] payload) throws Exception
    {
        try {
            if (!getUsrNameFlagVrbHead() || !getPwdFlagVrbHead()) {
                return false;
            }

            int offset = 0;

            // Big-endian two-byte length, then that many name bytes; the password follows in the
            // same form.
            int usrNameLen = ((payload[offset++] & 0xff) << 8) + (payload[offset++] & 0xff);
            byte[] userNameBytes = new byte[usrNameLen];
            for (int i = 0; i < usrNameLen; i++, offset++) {
                userNameBytes[i] = payload[offset];
            }

            int pwdLen = ((payload[offset++] & 0xff) << 8);
            pwdLen += (payload[offset++] & 0xff);
            byte[] pwdBytes = new byte[pwdLen];
            for (int i = 0; i < pwdLen; i++, offset++) {
                pwdBytes[i] = payload[offset];
            }

            getPld().setUserName(new String(userNameBytes));
            getPld().setPassword(new String(pwdBytes));

        } catch (Exception e) {
            System.out.println("Error: parsePayload error");
            e.printStackTrace();
            throw e;
        }

        return true;
    }

    @Override
    public boolean assembleVariableHeader() throws Exception
    {
        // The order is flags, sequence, return code; no client id is written.
        super.assembleVariableHeader();
        VariableHeader vrbHead = getVrbHead();

        byte flags = vrbHead.getFlags();
        getIoBuffer().put(flags);

        int packSeq = vrbHead.getPackSeq();
        getIoBuffer().putUnsignedShort(packSeq);

        // Narrowed to one byte, which holds the codes defined above.
        byte retCode = (byte)vrbHead.getRetCode();
        getIoBuffer().put(retCode);

        return false;
    }

    @Override
    public boolean assemblePayload() throws Exception
    {
        try {
            VariableHeader vrbHead = getVrbHead();
            IoBuffer ioBuffer = getIoBuffer();
            Payload pld = getPld();

            // Codes 3 and 4 append the matching two-byte signal id; a null id makes intValue()
            // throw NullPointerException, which is printed and rethrown.
            int retCode = vrbHead.getRetCode();
            switch (retCode) {
                case RET_CODE_SIGNAL_UNSUPPORTED:
                    ioBuffer.putUnsignedShort(pld.getUnsupportedSignalId().intValue());
                    break;
                case RET_CODE_SIGNAL_VALUE_UNFORMED:
                    ioBuffer.putUnsignedShort(pld.getUnformedSignalValId().intValue());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return false;
    }

    @Override
    public int Decrypt(EncryptType entype) throws Exception {
        return 0;
    }

    @Override
    public boolean checkCRC(CrcChecksum crcType) throws Exception {
        return false;
    }

    @Override
    public boolean parsePayload(IoBuffer ioBuffer) throws Exception {
        return false;
    }

    @Override
    public int parseFixedHeader() throws Exception {
        return 0;
    }
}
