/*
 * Reads the acknowledgement to a spec-set request. The variable header is a two-byte spec-set
 * type, a two-byte sequence and a one-byte return code, read either from a buffer the caller
 * passes in or from the packet's own buffer. The payload step then branches on the return code:
 * codes 3 and 4 carry a two-byte signal id, and any other code is followed by an eight-byte
 * timestamp only when the spec-set type is 1. The fixed-header, decrypt and CRC methods return
 * fixed values.
 */
package com.tordedex.bplib;

import org.apache.mina.core.buffer.IoBuffer;

public class BPPacketSPECACK extends BPPacket {
	
	public static final int RET_CODE_SIGNAL_UNSUPPORTED 	= 3;
	public static final int RET_CODE_SIGNAL_VALUE_UNFORMED 	= 4;

	protected BPPacketSPECACK(FixedHeader fxHead) {
		super(fxHead);
	}
	
	protected BPPacketSPECACK() { }
	
	@Override
	public boolean parseVariableHeader(IoBuffer ioBuffer) throws Exception
    {
    	try {
    		VariableHeader vrbHead = getVrbHead();

    		// Unlike the other acknowledgements, this header opens with the spec-set type instead
    		// of a flags byte.
    		vrbHead.setSpecsetType(ioBuffer.getUnsignedShort());
    		vrbHead.setPackSeq(ioBuffer.getUnsignedShort());
			vrbHead.setRetCode(ioBuffer.get());
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
    	
    	return true;
    }
		
    @Override
    public int parseVariableHeader() throws Exception
    {
    	try {
    		VariableHeader vrbHead = getVrbHead();
    		IoBuffer ioBuffer = getIoBuffer();
   		
    		vrbHead.setSpecsetType(ioBuffer.getUnsignedShort());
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
			// The return code is checked first: code 3 with spec type 1 reads only the signal id
			// and no timestamp, while code 0 with spec type 1 reads the eight-byte long timestamp.
			switch (retCode) {
			case RET_CODE_SIGNAL_UNSUPPORTED:
				pld.setUnsupportedSignalId(ioBuffer.getUnsignedShort());
				break;
			case RET_CODE_SIGNAL_VALUE_UNFORMED:
				pld.setUnformedSignalValId(ioBuffer.getUnsignedShort());
				break;
			default:
				// spec type 1 carries a timestamp
				if (vrbHead.getSpecsetType() == 1) {
					pld.setTimestamp(ioBuffer.getLong());
				}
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

	@Override
	public int parseFixedHeader() throws Exception {
		return 0;
	}
}
