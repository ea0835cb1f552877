/*
 * Checks SmsUtil.isMobileNumber and EmailUtil's two address checks against fixed strings, each
 * with one accepted case and one or more rejected ones.
 */
package com.tordedex.beecom.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The account rules that the log-in and registration screens check before anything is sent. */
public class AccountFormatTest {
    @Test
    public void phoneNumbersAreElevenDigitsFromAKnownRange() {
        assertTrue(SmsUtil.isMobileNumber("13812345678"));
        // Eleven digits but starting 12, so only the prefix makes it fail.
        assertFalse(SmsUtil.isMobileNumber("12812345678"));
        // Ten digits with an accepted prefix, so only the length makes it fail.
        assertFalse(SmsUtil.isMobileNumber("1381234567"));
        assertFalse(SmsUtil.isMobileNumber(""));
    }

    @Test
    public void emailAndGmailAddresses() {
        assertTrue(EmailUtil.isEmailAddress("user.name@example.org"));
        assertFalse(EmailUtil.isEmailAddress("user@"));
        assertTrue(EmailUtil.isGmailAddress("someone@gmail.com"));
        assertFalse(EmailUtil.isGmailAddress("someone@example.org"));
        // null must give false rather than throw.
        assertFalse(EmailUtil.isGmailAddress(null));
    }
}
