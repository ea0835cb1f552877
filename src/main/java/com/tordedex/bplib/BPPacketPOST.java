/*
 * Assembles a POST packet for sending. The variable header is a flags byte and a freshly
 * initialised two-byte sequence number. The payload starts with a four-byte device id. When the
 * signal-value flag is set, a one-byte count follows, then each signal as a two-byte id, a type
 * byte and a value sized by that type. When the custom-attribute flag is set, a list of two-byte
 * signal ids follows. Decrypt and checkCRC return fixed values without reading the packet.
 */
package com.tordedex.bplib;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPPacketPOST extends BPPacket {

	private static final String MODULE_NAME = "BPPacketPOST";
	private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
	
	protected BPPacketPOST() {
	}
	
    @Override
    public boolean assembleVariableHeader() throws Exception {
    	super.assembleVariableHeader();
    	VariableHeader vrbHead = getVrbHead();
    	// initPackSeq runs before getPackSeq, so the sequence written below is the one it sets up.
    	vrbHead.initPackSeq();
    	
    	byte flags = vrbHead.getFlags();
    	getIoBuffer().put(flags);
    	
    	int packSeq = vrbHead.getPackSeq();
    	getIoBuffer().putUnsignedShort(packSeq);
    	
    	return false;
	}
    
    @Override
    public boolean assemblePayload() throws Exception {
    	try {
    		VariableHeader vrbHead = getVrbHead();
    		Payload pld = getPld();
    		IoBuffer ioBuffer = getIoBuffer();
    		
    		// Always written first, whichever payload flags are set.
    		ioBuffer.putUnsignedInt(pld.getDevUniqId());
    		
    		if (vrbHead.getSigValueFlag()) {
    			Map<Integer, Pair<Byte, Object>> signalValues = pld.getSignalValues();
    			if (null != signalValues && !signalValues.isEmpty()) {
    				
    				int valueNum = signalValues.size();
    				// The count is written as a single unsigned byte, so 256 or more entries
    				// cannot be encoded; assembly stops with false after the device id has already
    				// been written.
    				if (valueNum > 0xff) {
    					logger.error("signalValues.size() > {}", 0xff);
    					return false;
    				}
    				
    				ioBuffer.putUnsigned(valueNum);
    				
    				// Entries are written in the map's own iteration order, each as a two-byte id,
    				// a one-byte type and its value.
    				for(Map.Entry<Integer, Pair<Byte, Object>> entry : signalValues.entrySet()) {
    					ioBuffer.putUnsignedShort(entry.getKey().intValue());
    					
    					// the low nibble of the type byte selects how the value is written
    					ioBuffer.put(entry.getValue().first.byteValue());
    					// Each value's Java type must match its type nibble (U32 and I16 take any
    					// Number) or the cast throws ClassCastException; nibble values above 7 write
    					// only the type byte and no value.
    					switch (entry.getValue().first.byteValue() & 0x0f) {
    					case 0:
    						ioBuffer.putUnsignedInt(((Number)entry.getValue().second).longValue());
    						break;
    					case 1:
    						ioBuffer.putUnsignedShort(((Integer)entry.getValue().second).intValue());
    						break;
    					case 2:
    						ioBuffer.putInt(((Integer)entry.getValue().second).intValue());
    						break;
    					case 3:
    						ioBuffer.putShort(((Number)entry.getValue().second).shortValue());
    						break;
    					case 4:
    						ioBuffer.putUnsignedShort(((Integer)entry.getValue().second).intValue());
    						break;
    					case 5:
    						ioBuffer.putFloat(((Float)entry.getValue().second).floatValue());
							break;
						case 6:
							// When assembleString reports failure, the whole payload assembly
							// returns false.
							if (!assembleString(ioBuffer, (String)entry.getValue().second))
								return false;
							break;
						case 7:
							// A boolean becomes one byte: 1 for true, 0 for false.
							ioBuffer.putUnsigned(((Boolean)entry.getValue().second).booleanValue() ? 0x01 : 0x00);
							break;
    					}
    				}
    				
    			} else {
    				// With the flag set but no values, a count of 0 is still written so the reader
    				// finds a count byte and zero entries.
    				ioBuffer.putUnsigned(0);
    			}
    		}
    		
    		if (vrbHead.getCusSigAttrFlag()) {
    			pld.getSupportStaticsFlag();
    			// The ids are written with no count prefix; for example, the list [5, 9] adds four
    			// bytes, two for each id.
    			List<Integer> signalLst = pld.getSignalLst();
    			for (int i = 0; i < signalLst.size(); i++) {
    				ioBuffer.putUnsignedShort(signalLst.get(i).intValue());    					
    			}
    		}
    		    		
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
    	
    	// true is returned only after every enabled section has been written; a thrown exception
    	// is printed and rethrown instead.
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
