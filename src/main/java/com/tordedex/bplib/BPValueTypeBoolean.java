/*
 * Connects value type 7 to the boolean signal tables. Saving is handed to
 * SystemSignalBooleanInfoHbn and CustomSignalBooleanInfoHbn. Each lookup fetches its table's
 * record list from the given BeecomDataBase and scans it for a matching id. getSigValue reads a
 * value from the wire, and both a null buffer and a failed read give null.
 */
package com.tordedex.bplib;

import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.CustomSignalBooleanInfoHbn;
import com.tordedex.beecom.db.SystemSignalBooleanInfoHbn;
import com.tordedex.beecom.db.TableRecordInterface;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Value type for the boolean signal tables, one byte 0 or 1 on the wire.
 */
public class BPValueTypeBoolean extends BPValueTypeBase {

	protected BPValueTypeBoolean(int typeId) {
		super(typeId);
	}

	@Override
	public TableRecordInterface systemSignalTypeSaveNew2Disk(
			TableRecordInterface newRecord, TableRecordInterface oldRecord,
			BPSysSignalCustom custom) {
		return SystemSignalBooleanInfoHbn.saveNew2Disk(newRecord, oldRecord, custom);
	}

	@Override
	public TableRecordInterface customSignalTypeSaveNew2Disk(
			BPCustomSignalMapEntry bpCustomSignalMapEntry, long linkId) {
		return CustomSignalBooleanInfoHbn.saveNew2Disk(bpCustomSignalMapEntry, linkId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public TableRecordInterface getTypeSystemSignalInfoHbn(
			BeecomDataBase beecomDataBase, int sysSigId) {
		if (beecomDataBase == null) {
			return null;
		}
		// The unchecked cast trusts the database to return records of this table; the first record
		// whose system signal id matches wins, so with duplicate ids the earliest in the list is
		// returned.
		List<TableRecordInterface> sysSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(SystemSignalBooleanInfoHbn.class);
		if (sysSigHbnList == null) {
			return null;
		}
		for (TableRecordInterface tableRecordInterface : sysSigHbnList) {
			if (tableRecordInterface.getSystemSignalId() == sysSigId) {
				return tableRecordInterface;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public TableRecordInterface getTypeCustomSignalInfoHbn(
			BeecomDataBase beecomDataBase, int cusSigId) {
		if (beecomDataBase == null) {
			return null;
		}
		// Same linear scan as the system lookup, over the custom boolean table and matched by
		// custom signal id.
		List<TableRecordInterface> cusSigHbnList = (List<TableRecordInterface>) beecomDataBase.getTableRecordList(CustomSignalBooleanInfoHbn.class);
		if (cusSigHbnList == null) {
			return null;
		}
		for (TableRecordInterface tableRecordInterface : cusSigHbnList) {
			if (tableRecordInterface.getCustomSignalId() == cusSigId) {
				return tableRecordInterface;
			}
		}
		return null;
	}

	/**
	 * Consumes one byte; any value other than 0 is true.
	 */
	@Override
	public Object getSigValue(IoBuffer inBuffer) {
		if (inBuffer == null) {
			return null;
		}
		Boolean value = null;
		try {
			// If reading the byte fails, the stack trace is printed and value stays null, so
			// callers cannot tell a short buffer from a null one.
			value = inBuffer.getUnsigned() != 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
