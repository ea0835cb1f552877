/*
 * Checks whether a string is an 11-digit mobile number: a 1, then 3, 5, 7 or 8, then nine more
 * digits.
 */
package com.tordedex.beecom.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsUtil
{
    public static int SMS_SEND_ERROR = 65535;

    /**
     * matches() needs the whole string to fit, so "13812345678" passes while "12812345678" or a
     * 12-digit string fails.
     */
    private static Pattern mobilePattern = Pattern.compile("[1][3578]\\d{9}");

    private final Logger logger = LoggerFactory.getLogger(SmsUtil.class);

    public static boolean isMobileNumber(String number)
    {
        if(number == null || number.isEmpty())
        {
            return false;
        }

        Matcher matcher = mobilePattern.matcher(number);
        if(matcher != null)
        {
            if(matcher.matches())
            {
                return true;
            }
        }

        return false;
    }
}
