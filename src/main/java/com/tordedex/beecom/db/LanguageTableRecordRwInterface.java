/*
 * Adds a copy method to the language record accessors.
 */
package com.tordedex.beecom.db;

public interface LanguageTableRecordRwInterface extends LanguageTableRecordInterface {
    LanguageTableRecordInterface copy(LanguageTableRecordInterface tableRecord);
}
