package com.tordedex.beecom.db;

/**
 * One row of per-language enum value text for a custom signal: the fields and language numbers of
 * CustomUnitLangEntityInfoHbn, kept in a table of its own.
 */
public class CustomEnumLangEntityInfoHbnTableRecord extends CustomUnitLangEntityInfoHbn {
}
