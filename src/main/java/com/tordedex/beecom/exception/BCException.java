/*
 * Base checked exception for this package, carrying an optional message.
 */
package com.tordedex.beecom.exception;

public class BCException extends Exception {

    public BCException() {
        super();
    }


    public BCException(String message) {
        super(message);
    }
}
