package com.tordedex.beecom.service;

/******************************************************************************
 * <p>
 * BeecomUnloginInException
 * <p>
 * This exception is used to announce that a certain operation should be done
 * only after login to the BeeCom server.
 *
 ******************************************************************************/
class BeecomUnloginInException extends Exception {
    /**
     * Thrown when an operation is tried before login; the message should name that operation.
     */
    public BeecomUnloginInException(String message){super(message);}
    public BeecomUnloginInException(){super();}
}
