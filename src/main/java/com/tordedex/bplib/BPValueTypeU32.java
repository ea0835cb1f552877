/*
 * Handles unsigned 32-bit signal values. Saving goes to the U32 system and custom signal record
 * classes, and lookups return the first record in one table whose id matches. Decoding reads a
 * four-byte unsigned number from the buffer.
 */
package com.tordedex.bplib;

import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.CustomSignalU32InfoHbn;
import com.tordedex.beecom.db.SystemSignalU32InfoHbn;
import com.tordedex.beecom.db.TableRecordInterface;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class BPValueTypeU32 extends BPValueTypeBase {

	protected BPValueTypeU32(int typeId) {
		super(typeId);
	}

	@Override
	public TableRecordInterface systemSignalTypeSaveNew2Disk(
			TableRecordInterface newRecord, TableRecordInterface oldRecord,
			BPSysSignalCustom custom) {
		// Passes all three arguments unchanged to the U32 system-signal record class.
		return SystemSignalU32InfoHbn.saveNew2Disk(newRecord, oldRecord, custom);
	}

	@Override
	public TableRecordInterface customSignalTypeSaveNew2Disk(
			BPCustomSignalMapEntry bpCustomSignalMapEntry, long linkId) {
		return CustomSignalU32InfoHbn.saveNew2Disk(bpCustomSignalMapEntry, linkId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public TableRecordInterface getTypeSystemSignalInfoHbn(
			BeecomDataBase beecomDataBase, int sysSigId) {
		if (beecomDataBase == null) {
			return null;
		}
		TableRecordInterface retTri = null;
		// Scans every U32 system-signal record in list order and stops at the first one whose id
		// matches. A null list or no match gives null.
		List<TableRecordInterface> sysSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(SystemSignalU32InfoHbn.class);
		if (sysSigHbnList == null) {
			return null;
		}
		for (TableRecordInterface tableRecordInterface : sysSigHbnList) {
			if (tableRecordInterface.getSystemSignalId() == sysSigId) {
				retTri = tableRecordInterface;
				break;
			}
		}
		return retTri;
	}

	@SuppressWarnings("unchecked")
	@Override
	public TableRecordInterface getTypeCustomSignalInfoHbn(
			BeecomDataBase beecomDataBase, int cusSigId) {
		if (beecomDataBase == null) {
			return null;
		}
		TableRecordInterface retTri = null;
		// Works like the system lookup, but matches custom signal ids in the U32 custom-signal
		// table.
		List<TableRecordInterface> cusSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(CustomSignalU32InfoHbn.class);
		if (cusSigHbnList == null) {
			return null;
		}
		for (TableRecordInterface tableRecordInterface : cusSigHbnList) {
			if (tableRecordInterface.getCustomSignalId() == cusSigId) {
				retTri = tableRecordInterface;
				break;
			}
		}
		return retTri;
	}

	@Override
	public Object getSigValue(IoBuffer inBuffer) {
		if (inBuffer == null) {
			return null;
		}
		Long value = null;
		try {
			// Returns the value as a Long because values up to 4294967295 do not fit in an int. In
			// big-endian order, 0xFF 0xFF 0xFF 0xFF gives 4294967295, not -1. If too few bytes
			// remain, the result is null.
			value = inBuffer.getUnsignedInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
