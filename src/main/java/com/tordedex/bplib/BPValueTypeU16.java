/*
 * Handles unsigned 16-bit signal values. Saving goes to the U16 system and custom signal record
 * classes, and lookups return the first record in one table whose id matches. Decoding reads a
 * two-byte unsigned number from the buffer.
 */
package com.tordedex.bplib;

import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.CustomSignalU16InfoHbn;
import com.tordedex.beecom.db.SystemSignalU16InfoHbn;
import com.tordedex.beecom.db.TableRecordInterface;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class BPValueTypeU16 extends BPValueTypeBase {

	protected BPValueTypeU16(int typeId) {
		super(typeId);
	}

	@Override
	public TableRecordInterface systemSignalTypeSaveNew2Disk(
			TableRecordInterface newRecord, TableRecordInterface oldRecord,
			BPSysSignalCustom custom) {
		// Passes all three arguments unchanged to the U16 system-signal record class.
		return SystemSignalU16InfoHbn.saveNew2Disk(newRecord, oldRecord, custom);
	}

	@Override
	public TableRecordInterface customSignalTypeSaveNew2Disk(
			BPCustomSignalMapEntry bpCustomSignalMapEntry, long linkId) {
		return CustomSignalU16InfoHbn.saveNew2Disk(bpCustomSignalMapEntry, linkId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public TableRecordInterface getTypeSystemSignalInfoHbn(
			BeecomDataBase beecomDataBase, int sysSigId) {
		if (beecomDataBase == null) {
			return null;
		}
		TableRecordInterface retTri = null;
		// Scans every U16 system-signal record in list order and stops at the first one whose id
		// matches. A null list or no match gives null.
		List<TableRecordInterface> sysSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(SystemSignalU16InfoHbn.class);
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
		// Works like the system lookup, but matches custom signal ids in the U16 custom-signal
		// table.
		List<TableRecordInterface> cusSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(CustomSignalU16InfoHbn.class);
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
		Integer value = null;
		try {
			// Returns the value as an Integer because the top of the 0 to 65535 range does not fit
			// in a Short; in big-endian order, 0xFF 0xFF gives 65535. If the buffer runs short,
			// the read throws and the method returns null.
			value = inBuffer.getUnsignedShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
