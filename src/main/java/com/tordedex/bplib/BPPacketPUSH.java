/*
 * Builds and reads PUSH packets. Assembly writes a fixed byte holding type and flags with a zero
 * length byte, then a variable header of flags, client id and a fresh sequence number. The
 * IoBuffer and no-argument variable-header parsers read only flags and sequence. The no-argument
 * payload parser fills the payload from the packet's own buffer, guided by two variable-header
 * flags: the request-all-device-id flag adds a count-prefixed map of device ids whose value width
 * follows the CRC type, and the signal-value flag adds a device id and signals grouped by value
 * type. Separate byte-array overloads read a level/flags/client-id/alive-time/timeout header and a
 * user-name/password payload.
 */
package com.tordedex.bplib;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class BPPacketPUSH extends BPPacket {

    protected BPPacketPUSH(FixedHeader fxHead) {
        super(fxHead);
    }

    protected BPPacketPUSH() { }

    @Override
    public boolean assembleFixedHeader() throws Exception {
        // Type in the high nibble, flags in the low nibble; type 0x0B with flags 0x02 gives 0xB2.
        byte fixedByte = (byte) (((getPackTypeIntFxHead() & 0x0f) << 4) | (getPackFlagsByteFxHead() & 0x0f));
        getIoBuffer().put(fixedByte);
        // set the default remaining length as 0
        getIoBuffer().put((byte) 0);
        return false;
    }

    @Override
    public boolean assembleVariableHeader() throws Exception
    {
        super.assembleVariableHeader();
        VariableHeader vrbHead = getVrbHead();
        // The sequence must be initialised before getPackSeq reads it for writing.
        vrbHead.initPackSeq();
        byte flags = vrbHead.getFlags();
        getIoBuffer().put(flags);
        int clientId = vrbHead.getClientId();
        getIoBuffer().putUnsignedShort(clientId);
        int packSeq = vrbHead.getPackSeq();
        getIoBuffer().putUnsignedShort(packSeq);
        return false;
    }

    @Override
    public boolean assemblePayload() throws Exception {
        return false;
    }

    @Override
    public boolean parsePayload(IoBuffer ioBuffer) throws Exception {
        return false;
    }

    @Override
    public boolean parseVariableHeader(IoBuffer ioBuffer) throws Exception {
        try {
            VariableHeader vrbHead = getVrbHead();

            vrbHead.parseFlags(ioBuffer.get());
            vrbHead.setPackSeq(ioBuffer.getUnsignedShort());


        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return true;
    }

    /**
     * Layout: level, flags, a client-id length byte, that many id bytes, two alive-time bytes,
     * then a timeout byte. If the length parses as 2, the id sits at indexes 3–4, alive time at
     * 5–6 and timeout at 7, so 8 bytes are needed; a shorter array throws
     * ArrayIndexOutOfBoundsException, which is printed and rethrown.
     */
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

            // Java evaluates arguments left to right, so the first argument is the earlier byte in
            // the array.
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
            VariableHeader vrbHead = getVrbHead();
            IoBuffer ioBuffer = getIoBuffer();

            vrbHead.setFlags(ioBuffer.get());
            vrbHead.setPackSeq(ioBuffer.getUnsignedShort());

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

            if (vrbHead.getReqAllDeviceId()) {
                // A two-byte count of device-id entries follows.
                int dataNum = ioBuffer.getUnsignedShort();
                Map<Long, Long> dataMap = new HashMap<Long, Long>();
                long dataKey;
                long dataVal;
                // Each entry is a four-byte key plus a value of two bytes under CRC16 or four
                // bytes otherwise; with CRC16 a count of 2 takes 2 + 2 × 6 = 14 bytes. A repeated
                // key keeps the later value.
                CrcChecksum crcChecksum = getFxHead().getCrcChk();

                for (int i = 0; i < dataNum; i++) {
                    dataKey = ioBuffer.getUnsignedInt();
                    // the value width follows the CRC type of the packet
                    if (CrcChecksum.CRC16 == crcChecksum) {
                        dataVal = ioBuffer.getUnsignedShort();
                    } else {
                        dataVal = ioBuffer.getUnsignedInt();
                    }
                    dataMap.put(dataKey, dataVal);
                }

                pld.setDeviceIdMap(dataMap);
            }

            if (vrbHead.getSigValueFlag()) {
                pld.setDevUniqId(ioBuffer.getUnsignedInt());
                // The signal count is a single unsigned byte, so at most 255 signals.
                short signalNum = ioBuffer.getUnsigned();
                Map<Integer, List<Pair<Integer, Object>>> val2SigIdMap = new HashMap<Integer, List<Pair<Integer, Object>>>();
                int signalId;
                int valType;
                for (int i = 0; i < signalNum; i++) {
                    signalId = ioBuffer.getUnsignedShort();
                    // Only the low nibble of the type byte selects the value type; the high nibble
                    // is discarded.
                    valType = ioBuffer.getUnsigned() & 0x0f;
                    // An unrecognised type aborts the whole parse, because its value width is
                    // unknown and the remaining bytes could not be aligned.
                    BPValueTypeBase valObj = BPValueTypeBase.createInstance(valType);
                    if (null == valObj) {
                        throw new PayloadException("Unknown value type");
                    }
                    // Signals are grouped by value type, and each list keeps wire order; for
                    // example, (1, type 2), (7, type 5), (9, type 2) gives {2: [1, 9], 5: [7]},
                    // each paired with its value.
                    if (!val2SigIdMap.containsKey(valType)) {
                        val2SigIdMap.put(valType, new ArrayList<Pair<Integer, Object>>());
                    }
                    List<Pair<Integer, Object>> val2SigIdLst = val2SigIdMap.get(valType);
                    // getSigValue consumes the value's bytes from the buffer, so it must run
                    // before the next signal id is read.
                    Object signalVal = valObj.getSigValue(ioBuffer);
                    if (null != val2SigIdLst) {
                        val2SigIdLst.add(new Pair<Integer, Object>(signalId, signalVal));
                    }
                }

                pld.setValType2SignalValMap(val2SigIdMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return 0;
    }

    @Override
    public boolean parsePayload(byte[] payload) throws Exception
    {
        try {
            // The credentials are read only when both the user-name flag and the password flag are
            // set; otherwise nothing is read and false is returned.
            if (!getUsrNameFlagVrbHead() || !getPwdFlagVrbHead()) {
                return false;
            }

            int offset = 0;

            // Each string has a big-endian two-byte length prefix; prefix 0x00 0x05 means a
            // five-byte name at offsets 2–6, so the password length is at offsets 7–8.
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

            // new String(byte[]) decodes with the platform default charset.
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
    public int Decrypt(EncryptType entype) throws Exception {
        return 0;
    }

    @Override
    public boolean checkCRC(CrcChecksum crcType) throws Exception {
        return false;
    }
}
