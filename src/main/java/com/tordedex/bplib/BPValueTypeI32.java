/*
 * Handles signed 32-bit signal values. Saving goes to the I32 system and custom signal record
 * classes, and lookups return the first record in one table whose id matches. Decoding reads a
 * four-byte signed number from the buffer.
 */
package com.tordedex.bplib;

import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.CustomSignalI32InfoHbn;
import com.tordedex.beecom.db.SystemSignalI32InfoHbn;
import com.tordedex.beecom.db.TableRecordInterface;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class BPValueTypeI32 extends BPValueTypeBase {

	protected BPValueTypeI32(int typeId) {
		super(typeId);
	}

	@Override
	public TableRecordInterface systemSignalTypeSaveNew2Disk(
			TableRecordInterface newRecord, TableRecordInterface oldRecord,
			BPSysSignalCustom custom) {
		// Passes all three arguments unchanged to the I32 system-signal record class.
		return SystemSignalI32InfoHbn.saveNew2Disk(newRecord, oldRecord, custom);
	}

	@Override
	public TableRecordInterface customSignalTypeSaveNew2Disk(
			BPCustomSignalMapEntry bpCustomSignalMapEntry, long linkId) {
		return CustomSignalI32InfoHbn.saveNew2Disk(bpCustomSignalMapEntry, linkId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public TableRecordInterface getTypeSystemSignalInfoHbn(
			BeecomDataBase beecomDataBase, int sysSigId) {
		if (beecomDataBase == null) {
			return null;
		}
		TableRecordInterface retTri = null;
		// Scans every I32 system-signal record in list order and stops at the first one whose id
		// matches. A null list or no match gives null.
		List<TableRecordInterface> sysSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(SystemSignalI32InfoHbn.class);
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
		// Works like the system lookup, but matches custom signal ids in the I32 custom-signal
		// table.
		List<TableRecordInterface> cusSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(CustomSignalI32InfoHbn.class);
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
			// Reads four bytes as a signed int in the buffer's byte order. In big-endian order,
			// 0xFF 0xFF 0xFF 0xFE gives -2. If fewer than four bytes remain, the read throws and
			// the result stays null.
			value = inBuffer.getInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
