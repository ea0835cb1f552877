/*
 * Handles signed 16-bit signal values. Saving goes to the I16 system and custom signal record
 * classes, and lookups return the first record in one table whose id matches. Decoding reads a
 * two-byte signed number from the buffer.
 */
package com.tordedex.bplib;

import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.CustomSignalI16InfoHbn;
import com.tordedex.beecom.db.SystemSignalI16InfoHbn;
import com.tordedex.beecom.db.TableRecordInterface;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class BPValueTypeI16 extends BPValueTypeBase {

	protected BPValueTypeI16(int typeId) {
		super(typeId);
	}

	@Override
	public TableRecordInterface systemSignalTypeSaveNew2Disk(
			TableRecordInterface newRecord, TableRecordInterface oldRecord,
			BPSysSignalCustom custom) {
		// Passes all three arguments unchanged to the I16 system-signal record class.
		return SystemSignalI16InfoHbn.saveNew2Disk(newRecord, oldRecord, custom);
	}

	@Override
	public TableRecordInterface customSignalTypeSaveNew2Disk(
			BPCustomSignalMapEntry bpCustomSignalMapEntry, long linkId) {
		return CustomSignalI16InfoHbn.saveNew2Disk(bpCustomSignalMapEntry, linkId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public TableRecordInterface getTypeSystemSignalInfoHbn(
			BeecomDataBase beecomDataBase, int sysSigId) {
		if (beecomDataBase == null) {
			return null;
		}
		TableRecordInterface retTri = null;
		// Scans every I16 system-signal record in list order and stops at the first one whose id
		// matches. A null list or no match gives null.
		List<TableRecordInterface> sysSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(SystemSignalI16InfoHbn.class);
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
		// Works like the system lookup above, but matches custom signal ids in the I16
		// custom-signal table.
		List<TableRecordInterface> cusSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(CustomSignalI16InfoHbn.class);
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
		Short value = null;
		try {
			// Reads two bytes as a signed value from -32768 to 32767. In big-endian order, 0xFF
			// 0xFF gives -1, where the U16 type gives 65535. If the buffer runs short, the read
			// throws and the method returns null.
			value = inBuffer.getShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
