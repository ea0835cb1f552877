package com.tordedex.bplib;

/**
 * Turns the text of a signal table field into the boxed type of its value type id
 * (see BPValueTypeBase).
 */
public class BPValue {

	/**
	 * @param val the text; null gives the zero value of the type
	 * @return Long (0), Integer (1, 2, 4), Short (3), Float (5), String (6), Boolean (7), null for
	 *         an unknown type
	 */
	public static Object getVal(byte valType, String val) {
		boolean none = null == val;
		switch (valType) {
			case 0:
				return none ? 0L : Long.parseLong(val.trim());
			case 1:
			case 2:
			case 4:
				return none ? 0 : Integer.parseInt(val.trim());
			case 3:
				return none ? (short) 0 : Short.parseShort(val.trim());
			case 5:
				return none ? 0f : Float.parseFloat(val.trim());
			case 6:
				// Strings keep their spaces; only the number types are trimmed before parsing.
				return none ? "" : val;
			case 7:
				// Only "TRUE" in any case, or "1", gives true; null, "0" and any other text give
				// false.
				return !none && (val.trim().equalsIgnoreCase("TRUE") || val.trim().equals("1"));
			default:
				return null;
		}
	}
}
