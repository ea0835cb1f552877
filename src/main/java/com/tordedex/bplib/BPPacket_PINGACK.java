/*
 * Builds and reads ping acknowledgement packets. The constructor that takes a connect packet
 * copies its CRC type and decides the reply. A requested level above 0 yields level 0 with
 * RET_CODE_LEVEL_ERR; otherwise the level is echoed back, a client id of 0 sets the new-client-id
 * flag, and the code is RET_CODE_OK. Assembly writes the fixed header, then flags, client id,
 * packet sequence and return code, and writes a payload only when the code is OK.
 * parseVariableHeader reads the same six-byte layout back from the IoBuffer.
 */
package com.tordedex.bplib;

/******************************************************************************
 * <p>
 * BPPacket_PINGACK
 * <p>
 * Ping acknowledgement packet.
 *
 ******************************************************************************/
public class BPPacket_PINGACK extends BPPacket {
    // ~ Fields ==================================================================
    public static final int RET_CODE_OK = 0;
    /**
     * Values for the one-byte return-code field; any code other than RET_CODE_OK leaves the
     * payload empty when the packet is assembled.
     */
    public static final int RET_CODE_LEVEL_ERR = 1;
    public static final int RET_CODE_SERVER_ERR = 2;
    public static final int RET_CODE_USER_INVALID = 3;
    public static final int RET_CODE_PWD_INVALID = 4;
    public static final int RET_CODE_ENCRYPT_ERR = 5;
    public static final int RET_CODE_CRC_UNSUPPORT = 6;
    public static final int RET_CODE_CRC_CHECK_ERR = 7;
    public static final int RET_CODE_CLNT_ID_INVALID = 8;
    public static final int RET_CODE_CLNT_UNKNOWN = 9;

    // ~ Constructors ============================================================
    /**
     * Construct the BPPacket_PINGACK packet with header
     * @param fx_header
     */
    protected BPPacket_PINGACK(FixedHeader fx_header)
    {
        super(fx_header);
    }

    /**
     * Construct the BPPacket_PINGACK packet
     */
    protected BPPacket_PINGACK()
    {
        // 1. Set packet type
        FixedHeader fx_head = getFxHead();
        // This constructor tags the packet as a ping acknowledgement and sets CRC32.
        fx_head.setPacketType(BPPacketType.PINGACK);
        fx_head.setCrcType(CrcChecksum.CRC32);
    }

    protected BPPacket_PINGACK(BPPacket_CONNECT pack_con)
    {
        // 1. Set packet type and CRC type from the connect packet
        FixedHeader fx_head = getFxHead();
        fx_head.setPacketType(BPPacketType.PINGACK);
        fx_head.setCrcType(pack_con.getFxHead().getCrcChk());

        VariableHeader vrb_head = getVrbHead();
        /*
         * Only level 0 is accepted
         */
        if ( pack_con.getVrbHead().getLevel() > 0 ) {
            vrb_head.setLevel(0);
            vrb_head.setRetCode(RET_CODE_LEVEL_ERR);
        }
        else {
            vrb_head.setLevel(pack_con.getVrbHead().getLevel());
            // A connect packet with client id 0 gets the new-client-id flag set in the reply's
            // flags; a nonzero id leaves the flags unchanged.
            if ( pack_con.getVrbHead().getClientId() == 0 ) {
                vrb_head.setNewCliIdFlg();
            }
            vrb_head.setRetCode(RET_CODE_OK);
        }
    }

    // ~ Methods =================================================================
    @Override
    public boolean assembleFixedHeader() throws Exception
    {
        int pack_type = getPackTypeIntFxHead();
        byte pack_flags = getPackFlagsByteFxHead();

        // With a type of 3 and flags of 2, this byte would be 0x32; the zero byte written after it
        // is fixed.
        byte encoded_byte = (byte)((pack_type & 0xf) << 4 | pack_flags & 0xf);
        getIoBuffer().put(encoded_byte);
        encoded_byte = 0;
        getIoBuffer().put(encoded_byte);
        return false;
    }

    @Override
    public boolean assembleVariableHeader() throws Exception
    {
        VariableHeader vrb = getVrbHead();

        // The variable header is written in the order parseVariableHeader reads it: flags, client
        // id (2 bytes), packet sequence (2 bytes), return code.
        byte encoded_byte = vrb.getFlags();
        getIoBuffer().put(encoded_byte);

        getIoBuffer().putUnsignedShort(vrb.getClientId());

        getIoBuffer().putUnsignedShort(vrb.getPackSeq());

        encoded_byte = (byte)vrb.getRetCode();
        getIoBuffer().put(encoded_byte);

        return false;
    }

    @Override
    public boolean assemblePayload() throws Exception
    {
        // An OK reply writes five bytes: the client id length (1 byte), the client id (2 bytes)
        // and the signal-set version from BPSysSigTable (2 bytes). The cast to short drops any
        // client id bits above 0xFFFF.
        if (getVrbHead().getRetCode() == RET_CODE_OK) {
            byte encoded_byte = (byte)getPld().getClntIdLen();
            getIoBuffer().put(encoded_byte);
            short client_id = (short)getPld().getClntId();
            getIoBuffer().putUnsignedShort(client_id);

            getIoBuffer().putUnsignedShort(BPSysSigTable.BP_SYS_SIG_SET_VERSION);
        }

        return false;
    }

    @Override
    public int parseVariableHeader() throws Exception
    {
        /*
         * <Variable Header>
         * FLAGS: 1 byte
         * CLIENT ID: 2 byte
         * PACKET_SEQ: 2 byte
         * RET_CODE: 1 byte
         */
        try {
            VariableHeader vrb = getVrbHead();

            byte flags = getIoBuffer().get();
            vrb.parseFlags(flags);

            int client_id = getIoBuffer().getUnsignedShort();
            vrb.parseClientId(client_id);

            int pack_seq = getIoBuffer().getUnsignedShort();
            vrb.setPackSeq(pack_seq);

            byte ret_code = getIoBuffer().get();
            // The return code is read as a signed byte, so codes of 128 and above arrive as
            // negative numbers.
            vrb.setRetCode(ret_code);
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

    @Override
    public int parsePayload() throws Exception
    {
        try {
            // Only touches the return code that was already parsed; no payload bytes are taken
            // from the buffer.
            getVrbHead().getRetCode();
        }
        catch (Exception e) {
            System.out.println("Error: parsePayload error");
            e.printStackTrace();
            throw e;
        }

        return 0;
    }
}
