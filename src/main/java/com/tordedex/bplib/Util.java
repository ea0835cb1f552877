package com.tordedex.bplib;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.slf4j.Logger;

/**
 * Helpers shared by the protocol library and its callers.
 */
public class Util {
	/**
	 * Date form of the notice XML, e.g. "2024-05-01 08:00:00".
	 */
	public static final DateFormat BEECOM_NOTICE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * Value type names of the system signal tables, indexed by their type id.
	 */
	private static final String[] SIGNAL_TYPE_NAMES = {"UINT32", "UINT16", "INT32", "INT16", "ENUM", "FLOAT", "STRING", "BOOLEAN"};

	public static void bcLogErr(Exception e, Logger logger) {
		StringWriter sw = new StringWriter();
		// The whole trace, causes included, goes into one error entry instead of one entry per
		// line.
		e.printStackTrace(new PrintWriter(sw, true));
		logger.error(sw.toString());
	}

	/**
	 * A table field holds no value when it is empty or "NULL".
	 */
	public static boolean isNull(String str) {
		// Trimmed first, so " null " and text of spaces only also count as no value.
		return null == str || str.trim().isEmpty() || str.trim().equalsIgnoreCase("NULL");
	}

	/**
	 * @return the type id 0..7, or 127 for an unknown type name
	 */
	public static int bpSignalTypeStr2Int(String str) {
		// The null check sits in the loop condition, so a null name skips the loop and gives 127.
		for (int i = 0; null != str && i < SIGNAL_TYPE_NAMES.length; i++) {
			if (SIGNAL_TYPE_NAMES[i].equalsIgnoreCase(str.trim())) {
				return i;
			}
		}
		// 127 still fits a byte, so it survives a cast, and both BPValue.getVal and createInstance
		// give null for it.
		return 127;
	}

	/**
	 * @return 1 for "RW" (read and write), 0 otherwise (read only)
	 */
	public static int bpStr2Permission(String str) {
		return null != str && str.trim().equalsIgnoreCase("RW") ? 1 : 0;
	}

	public static String newUtf8String(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public static Locale getLocale(Context context) {
		return context.getResources().getConfiguration().locale;
	}
}
