package com.tordedex.bplib;

import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.TableRecordInterface;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Value type of a signal: reads its value from the wire and stores its signal info in the tables
 * of the type. Type ids: 0 U32, 1 U16, 2 I32, 3 I16, 4 enum, 5 float, 6 string, 7 boolean.
 */
public abstract class BPValueTypeBase {
	protected final int typeId;

	protected BPValueTypeBase(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * @return the value type of the id, null for an unknown id
	 */
	public static BPValueTypeBase createInstance(int typeId) {
		// Ids match the cases of BPValue.getVal and the name order of Util.bpSignalTypeStr2Int;
		// the 127 that Util returns for an unknown name falls to default and gives null.
		switch (typeId) {
			case 0:
				return new BPValueTypeU32(typeId);
			case 1:
				return new BPValueTypeU16(typeId);
			case 2:
				return new BPValueTypeI32(typeId);
			case 3:
				return new BPValueTypeI16(typeId);
			case 4:
				return new BPValueTypeEnum(typeId);
			case 5:
				return new BPValueTypeFloat(typeId);
			case 6:
				return new BPValueTypeString(typeId);
			case 7:
				return new BPValueTypeBoolean(typeId);
			default:
				return null;
		}
	}

	/**
	 * Each subclass passes these calls to the record and table classes of its own value type.
	 */
	public abstract TableRecordInterface systemSignalTypeSaveNew2Disk(
			TableRecordInterface newRecord, TableRecordInterface oldRecord, BPSysSignalCustom custom);

	public abstract TableRecordInterface customSignalTypeSaveNew2Disk(
			BPCustomSignalMapEntry bpCustomSignalMapEntry, long linkId);

	public abstract TableRecordInterface getTypeSystemSignalInfoHbn(BeecomDataBase beecomDataBase, int sysSigId);

	public abstract TableRecordInterface getTypeCustomSignalInfoHbn(BeecomDataBase beecomDataBase, int cusSigId);

	/**
	 * @return the value read, null when it cannot be read
	 */
	public abstract Object getSigValue(IoBuffer inBuffer);
}
