/*
 * Checks strings against two anchored patterns: a general email form, and addresses at the single
 * fixed domain in gmailPattern.
 */
package com.tordedex.beecom.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailUtil {
    private final Logger logger = LoggerFactory.getLogger(EmailUtil.class);

    private static Pattern emailPattern = Pattern.compile("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,6}$");

    private static Pattern gmailPattern = Pattern.compile("^[\\w-\\.]+@gmail\\.com$");

    /**
     * Null or empty input returns false. Because the pattern is anchored at both ends, find
     * succeeds only when the whole string matches.
     */
    public static boolean isEmailAddress(String emailString) {
        boolean isEmail = false;

        if (emailString == null || emailString.isEmpty()) {
            return false;
        }

        Matcher matcher = emailPattern.matcher(emailString);
        if ((matcher != null) && matcher.find()) {
            isEmail = true;
        }

        return isEmail;
    }

    public static boolean isGmailAddress(String emailString) {
        boolean isGmail = false;

        if (emailString == null || emailString.isEmpty()) {
            return false;
        }

        // The domain must match exactly, so an upper-case domain fails.
        Matcher matcher = gmailPattern.matcher(emailString);
        if ((matcher != null) && matcher.find()) {
            isGmail = true;
        }

        return isGmail;
    }
}
