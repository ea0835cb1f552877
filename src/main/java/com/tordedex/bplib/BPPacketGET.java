/*
 * Builds the outgoing GET request packet. assembleVariableHeader appends a flag byte, an optional
 * language byte and a two-byte pack sequence to the buffer from getIoBuffer(). assemblePayload
 * then appends a body whose layout is picked from flags on the same header object, so the header's
 * flags must be set before either method runs. Decrypt and checkCRC return fixed values without
 * reading their argument.
 */
package com.tordedex.bplib;

import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPPacketGET extends BPPacket {

    private static final String MODULE_NAME = "BPPacketGET";
    private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    protected BPPacketGET() {
        super();
    }

    /**
     * Writes the flags, the language flags (when the custom signal map is requested) and a new pack sequence.
     *
     * @return always false
     * @throws Exception
     */
    @Override
    public boolean assembleVariableHeader() throws Exception {
        super.assembleVariableHeader();
        VariableHeader vrbHead = getVrbHead();

        // A pack sequence is taken only when none is set yet.
        vrbHead.initPackSeq();
        int vrbHeadFlags = vrbHead.getFlags();
        // Only the low 8 bits of the flags are sent, as a single byte.
        getIoBuffer().put((byte)(vrbHeadFlags & 0xFF));

        if(vrbHead.getCusSigMapFlag()){
            LogUtil.d(MODULE_NAME,"assembleVariableHeader(): lang flags");
            int languageFlags = vrbHead.getLanguageFlags();
            // putUnsigned writes a single byte, and this byte is present only when the custom
            // signal map flag is set.
            getIoBuffer().putUnsigned(languageFlags);
        }

        int packsSeq = vrbHead.getPackSeq();
        // Written as two bytes, so only the low 16 bits of the sequence reach the wire.
        getIoBuffer().putUnsignedShort(packsSeq);

        return false;
    }

    /**
     *
     * @return Return true: no error; Return false: error
     * @throws Exception
     */
    @Override
    public boolean assemblePayload() throws Exception {
        try {
            VariableHeader vrbHead = getVrbHead();
            Payload pld = getPld();

            // The branches exclude each other and are tested in this order, so a set SN flag wins
            // over every other flag, and a header with none of the flags set is refused with
            // false.
            if(vrbHead.getSNFlag()){
                boolean ret = assembleString(getIoBuffer(), pld.getSN());
                if(!ret){
                    return false;
                }
            }
            else if (vrbHead.getReqAllDeviceId()) {
                // no payload for a request of all device ids
            } else if (vrbHead.getSysSigMapFlag() || vrbHead.getCusSigMapFlag() || vrbHead.getSysSigMapCustomInfo()) {
                // Signal map requests carry only the 4-byte device id.
                getIoBuffer().putUnsignedInt(pld.getDevUniqId());
            } else if (vrbHead.getSigValueFlag()) {
                long id = pld.getDevUniqId();
                getIoBuffer().putUnsignedInt(id);

                List<Integer> signalLst = pld.getSignalLst();

                int size = signalLst.size();
                // The count is sent in one byte, hence the limit of 255. Example: three signal ids
                // give 4 id bytes, 1 count byte and 6 bytes of ids, which is 11 payload bytes.
                if(size > 255){
                    logger.error("CustomSignalLst.size() > ", 255);
                    return false;
                }

                getIoBuffer().putUnsigned(size);
                for (int i = 0; i < size; i++) {
                    int val = signalLst.get(i);
                    getIoBuffer().putUnsignedShort(val);
                }
            }
            else{
                logger.error("GET: variable head flags error");
                return false;
            }
        } catch (Exception e) {
            // The error is logged and then rethrown, so callers see the exception rather than a
            // false return.
            Util.bcLogErr(e, logger);
            throw e;
        }
        return true;
    }

    @Override
    public int Decrypt(EncryptType encrypt_type) throws Exception {
        return 0;
    }

    @Override
    public boolean checkCRC(CrcChecksum checksum) throws Exception{
        return false;
    }


}
