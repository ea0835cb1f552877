/*
 * Handles string signal values. Saving goes to the string system and custom signal record classes,
 * and lookups return the first record in one table whose id matches. Decoding reads a one-byte
 * length, then that many bytes, and passes the bytes to Util.newUtf8String.
 */
package com.tordedex.bplib;

import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.CustomSignalStringInfoHbn;
import com.tordedex.beecom.db.SystemSignalStringInfoHbn;
import com.tordedex.beecom.db.TableRecordInterface;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class BPValueTypeString extends BPValueTypeBase {

	protected BPValueTypeString(int typeId) {
		super(typeId);
	}

	@Override
	public TableRecordInterface systemSignalTypeSaveNew2Disk(
			TableRecordInterface newRecord, TableRecordInterface oldRecord,
			BPSysSignalCustom custom) {
		// Passes all three arguments unchanged to the string system-signal record class.
		return SystemSignalStringInfoHbn.saveNew2Disk(newRecord, oldRecord, custom);
	}

	@Override
	public TableRecordInterface customSignalTypeSaveNew2Disk(
			BPCustomSignalMapEntry bpCustomSignalMapEntry, long linkId) {
		return CustomSignalStringInfoHbn.saveNew2Disk(bpCustomSignalMapEntry, linkId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public TableRecordInterface getTypeSystemSignalInfoHbn(
			BeecomDataBase beecomDataBase, int sysSigId) {
		if (beecomDataBase == null) {
			return null;
		}
		TableRecordInterface retTri = null;
		// Scans every string system-signal record in list order and stops at the first one whose
		// id matches. A null list or no match gives null.
		List<TableRecordInterface> sysSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(SystemSignalStringInfoHbn.class);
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
		// Works like the system lookup, but matches custom signal ids in the string custom-signal
		// table.
		List<TableRecordInterface> cusSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(CustomSignalStringInfoHbn.class);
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
		String strValue = null;
		try {
			// The length byte is read unsigned, 0 to 255.
			int sigSectionLen = inBuffer.getUnsigned();
			// Sizes the array by the length byte. For example, 0x03 followed by three bytes
			// allocates a three-byte array, and the read below then takes exactly those three
			// bytes, leaving the buffer just past the value.
			byte[] byteSigValue = new byte[sigSectionLen];
			// If fewer bytes remain than the length byte says, this read throws inside the try and
			// the method returns null.
			inBuffer.get(byteSigValue);
			strValue = Util.newUtf8String(byteSigValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strValue;
	}

}
