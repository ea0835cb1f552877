/*
 * Adds copy, which overwrites a record's fields from another record.
 */
package com.tordedex.beecom.db;

public interface TableRecordRwInterface extends TableRecordInterface {
    public TableRecordRwInterface copy(TableRecordInterface t);

}
