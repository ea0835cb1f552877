/*
 * Checked exception subtype of BCException, with an optional message.
 */
package com.tordedex.beecom.exception;

public class BCUninitException extends BCException {
    public BCUninitException() {
    }


    public BCUninitException(String message) {
        super(message);
    }
}
