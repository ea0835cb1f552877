package com.tordedex.beecom.service;

/******************************************************************************
 * <p>
 * BeecomLoginNullException
 * <p>
 * This exception is used to notify that getting null while trying to access
 * the data structure related to beecom login.
 *
 ******************************************************************************/
class BeecomLoginNullException extends Exception {
    // ~ Constructors ============================================================
    public BeecomLoginNullException(String message){
        // The message is kept as the exception detail, so it should say which login structure was
        // null.
        super(message);
    }
    /**
     * Creates the exception with no detail message.
     */
    public BeecomLoginNullException(){super();}
}
