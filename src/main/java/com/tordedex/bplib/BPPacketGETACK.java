/*
 * Parses a GET acknowledgement from the buffer returned by getIoBuffer(). parseVariableHeader
 * reads a flag byte, an optional language byte, a two-byte pack sequence and a one-byte return
 * code into the variable header. parsePayload must run after it, because it uses those flags and
 * that return code to decide which sections to read. The device id is always read. The other
 * sections are read only on RET_CODE_OK, in a fixed order. A RET_CODE_SIG_ID_INVALID reply carries
 * one extra two-byte signal id. All results are stored on the Payload object.
 */
package com.tordedex.bplib;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class BPPacketGETACK extends BPPacket {

    public static final String LOG_TAG = "BPPacketGETACK";

    /**
     * Values of the response's one-byte return code field. parsePayload acts only on RET_CODE_OK
     * and RET_CODE_SIG_ID_INVALID.
     */
    public static final int RET_CODE_OK = 0;
    public static final int RET_CODE_VRB_HEADER_FLAG_ERR = 1;
    public static final int RET_CODE_SIG_MAP_UNCHECK = 2;
    public static final int RET_CODE_SIG_ID_INVALID = 3;
    public static final int RET_CODE_SIGNAL_NOT_SUPPORT_ERR = 4;
    public static final int RET_CODE_SIGNAL_REPEAT_ERR = 5;
    public static final int RET_CODE_GET_SN_PERMISSION_DENY_ERR = 6;
    public static final int RET_CODE_ACCESS_DEV_PERMISSION_DENY_ERR = 7;
    public static final int RET_CODE_OFF_LINE_ERR = 8;
    public static final int RET_CODE_INNER_ERR = 0xFF;


    protected BPPacketGETACK(FixedHeader fh) {
        super(fh);
    }

    protected BPPacketGETACK() {
    }

    @Override
    public int parseFixedHeader() throws Exception {
        return 0;
    }

    @Override
    public int parseVariableHeader() throws Exception {
        try {
            VariableHeader vrbHead = getVrbHead();
            IoBuffer ioBuf = getIoBuffer();

            // get() yields a signed byte. Casting it back to byte in setFlags keeps the original
            // bit pattern.
            int flags = ioBuf.get();
            vrbHead.setFlags((byte)flags);

            if(vrbHead.getCusSigMapFlag()){
                // The language byte exists only when the custom map flag is set. This check must
                // come before the sequence read, or every later field shifts by one byte.
                int lang = ioBuf.getUnsigned();
                vrbHead.setLanguageFlags(lang);
            }
            int packSeq = ioBuf.getUnsignedShort();
            vrbHead.setPackSeq(packSeq);

            // Read unsigned, so 0xFF arrives as RET_CODE_INNER_ERR.
            int retCode = ioBuf.getUnsigned();
            vrbHead.setRetCode(retCode);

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
            Payload pld = getPld();
            IoBuffer ioBuf = getIoBuffer();

            List<BPEnviSignal> envValList = new ArrayList<BPEnviSignal>();

            // This is read before the return code is checked, so the device id is taken from every
            // response.
            long devUniqueId = ioBuf.getUnsignedInt();
            pld.setDevUniqId(devUniqueId);

            if(vrbHead.getRetCode() == RET_CODE_OK){
                if (vrbHead.getSysSigMapFlag()) {
                    BPSysSignal bpSysSignal = BPSysSignal.parseSysSignalMap(ioBuf);
                    if (null == bpSysSignal) {
                        throw new PayloadException("SysSigMap:parseSysSignalMap error");
                    }
                    pld.setBpSysSignal(bpSysSignal);
                }
                if (vrbHead.getSysSignalCustomFlag()) {
                    // Two-byte count of custom entries. When it is zero the list stays null, and
                    // null is what gets stored on the payload.
                    int sigCustomCount = ioBuf.getUnsignedShort();

                    List<BPSysSignalCustom> bpSysSigCustomList = null;

                    if (sigCustomCount > 0) {
                        bpSysSigCustomList = new ArrayList<BPSysSignalCustom>(sigCustomCount);
                    }

                    for (int i = 0; i < sigCustomCount; i++) {
                        BPSysSignalCustom bpSysSigCustomInfo = BPSysSignalCustom.parseSysSignalCustomInfo(ioBuf);
                        if (null == bpSysSigCustomInfo) {
                            throw new PayloadException("Parse system signal signal custom info error");
                        }
                        bpSysSigCustomList.add(bpSysSigCustomInfo);
                    }
                    pld.setBpSysSignalCustomList(bpSysSigCustomList);
                }
                if (vrbHead.getCusSigMapFlag()) {
                    BPCustomSignalMap bpCustomSignalMap = BPCustomSignalMap.parse(ioBuf);

                    pld.setBpCustomSignalMap(bpCustomSignalMap);

                }
                if (vrbHead.getSNFlag()) {

                    // serial number is not parsed here

                }
                if (vrbHead.getSigValueFlag()) {
                    Map<Integer, Pair<Byte, Object>> envSignals = new HashMap<Integer, Pair<Byte, Object>>();

                    // One-byte count. Each entry that follows is a two-byte id, a one-byte type,
                    // and a value whose length depends on that type, as read by parseSignalValue.
                    int signalCount = ioBuf.getUnsigned();

                    for (int i = 0; i < signalCount; i++) {
                        int sig_id = ioBuf.getUnsignedShort();

                        byte sig_value_type = ioBuf.get();

                        Object val = parseSignalValue(ioBuf, sig_value_type);
                        // A value that cannot be parsed discards every signal read so far. Signal
                        // values become null and -1 is returned, leaving the buffer positioned
                        // inside the failed entry.
                        if (null == val) {
                            pld.setSignalValues(null);
                            return -1;
                        }

                        Pair<Byte, Object> typeVal = new Pair<Byte, Object>(sig_value_type, val);
                        // A repeated id replaces the earlier entry, so the map keeps the last
                        // value seen for each id.
                        envSignals.put(sig_id, typeVal);

                    }

                    pld.setSignalValues(envSignals);

                }
            }

            if( RET_CODE_SIG_ID_INVALID == vrbHead.getRetCode()){
                // This id follows the device id directly, because no other sections are read when
                // the return code is not OK.
                pld.setUnsupportedSignalId(ioBuf.getUnsignedShort());
            }

        } catch (PayloadException e){
            e.printStackTrace();
            throw e;
        }

        return 0;
    }

    @Override
    public int Decrypt(EncryptType encrypt_type) throws Exception {
        return 0;
    }

    @Override
    public boolean checkCRC(CrcChecksum checksum) throws Exception {
        return false;
    }
}
