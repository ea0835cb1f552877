package com.tordedex.beecom.db;

/**
 * One row of per-language group text for a custom signal: the fields and language numbers of
 * CustomUnitLangEntityInfoHbn, kept in a table of its own.
 */
public class CustomGroupLangEntityInfoHbnTableRecord extends CustomUnitLangEntityInfoHbn {
}
