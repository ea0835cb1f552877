/*
 * Parses numbers from text, returning 0 instead of throwing when the input is null or cannot be
 * parsed, so a real 0 and a failure look the same.
 */
package com.tordedex.beecom.util;

import java.text.NumberFormat;
import java.util.Locale;

public class FormatUtil {
    /**
     * Letters and Δ are removed first, so "-3.5V" gives -3.5; the separators follow the default
     * locale.
     */
    public static float getFloat(String str) {
        if (str == null) {
            return 0;
        }
        try {
            str = str.replaceAll("[Δa-zA-Z]", "");
            Locale locale = Locale.getDefault();
            // parse reads the leading number and ignores what follows. An input left empty, such
            // as "V" after stripping, throws and gives 0.
            return NumberFormat.getInstance(locale).parse(str).floatValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getInteger(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Does no trimming or overflow handling, so " 5", "12a" and "3000000000" all give 0;
            // getLong accepts the last of these.
            return Integer.valueOf(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLong(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Long.valueOf(str);
        } catch (Exception e) {
            return 0;
        }
    }
}
