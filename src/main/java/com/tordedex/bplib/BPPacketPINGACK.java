/*
 * Builds and reads the acknowledgement to a ping: the no-argument constructor marks the fixed
 * header as PINGACK with CRC32, and the assemble methods then write a two-byte fixed header
 * followed by a variable header of flags, client id, sequence and return code. Parsing reads those
 * same four fields back in the same order, and the payload step reads nothing further, so the
 * whole reply ends with the return-code byte.
 */
package com.tordedex.bplib;

public class BPPacketPINGACK extends BPPacket {

	// return code
	public static final int RET_CODE_OK 					= 0;
	public static final int RET_CODE_LEVEL_ERR 			= 1;
	public static final int RET_CODE_SERVER_ERR 			= 2;
	public static final int RET_CODE_USER_INVALID 			= 3;
	public static final int RET_CODE_PWD_INVALID 			= 4;
	public static final int RET_CODE_ENCRYPT_ERR			= 5;
	public static final int RET_CODE_CRC_UNSUPPORT			= 6;
	public static final int RET_CODE_CRC_CHECK_ERR			= 7;
	public static final int RET_CODE_CLNT_ID_INVALID		= 8;
	public static final int RET_CODE_CLNT_UNKNOWN			= 9;

	protected BPPacketPINGACK(FixedHeader fxHead) {
		super(fxHead);
	}
	
	protected BPPacketPINGACK() {
		FixedHeader fx = getFxHead();
		fx.setPacketType(BPPacketType.PINGACK);
		fx.setCrcType(CrcChecksum.CRC32);
	}
	
    @Override
    public boolean assembleFixedHeader() throws Exception
    {
    	// Type goes in the high nibble and flags in the low nibble; for example type 0x0B with
    	// flags 0x02 gives 0xB2, and any bits above the low nibble of either input are masked off.
    	byte fixedByte = (byte)(((getPackTypeIntFxHead() & 0x0f) << 4) | (getPackFlagsByteFxHead() & 0x0f));
    	getIoBuffer().put(fixedByte);
    	// set the default remaining length as 0
    	getIoBuffer().put((byte)0);
	    return false;
    }
    
    @Override
    public boolean assembleVariableHeader() throws Exception
    {
		super.assembleVariableHeader();
    	// Flags, client id, sequence and return code, in the order parseVariableHeader reads them.
    	byte flags = getVrbHead().getFlags();
    	getIoBuffer().put(flags);

    	getIoBuffer().putUnsignedShort(getVrbHead().getClientId());
    	getIoBuffer().putUnsignedShort(getVrbHead().getPackSeq());
    	
    	// Narrowed to one byte; the codes 0–9 defined above all fit.
    	byte retCode = (byte)getVrbHead().getRetCode();
    	getIoBuffer().put(retCode);

    	return false;
    }
    
    @Override
    public int parseVariableHeader() throws Exception {
		try {
			VariableHeader vrbHead = getVrbHead();
			vrbHead.parseFlags(getIoBuffer().get());
			vrbHead.parseClientId(getIoBuffer().getUnsignedShort());
			vrbHead.setPackSeq(getIoBuffer().getUnsignedShort());
			// get() returns a signed Java byte, and the codes 0–9 stay in its positive range.
			vrbHead.setRetCode(getIoBuffer().get());
			
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed here and then rethrown, so the caller still sees the
			// failure.
			throw e;
		}
		
		return 0;
	}
    
    @Override
    public int parsePayload() throws Exception {
		try {
			// Reads no bytes from the buffer; parsing ends with the return code already taken from
			// the variable header.
			getVrbHead().getRetCode();
			
		} catch (Exception e) {
			System.out.println("Error: parsePayload error");
			e.printStackTrace();
			throw e;
		}
		
		return 0;
	}
}
