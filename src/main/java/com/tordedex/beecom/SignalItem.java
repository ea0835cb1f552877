/*
 * Holds one signal row: a type id taken from the VAL_TYPE constants, a title, and an untyped
 * value. The value's runtime class must match the type id, because the adapter uses the id to pick
 * a row layout and the chosen holder casts the value.
 */
package com.tordedex.beecom;

public class SignalItem {
    public static final int VAL_TYPE_STRING = 1;
    public static final int VAL_TYPE_SWITCH_COMPAT = 2;
    public static final int VAL_TYPE_ENUM = 3;
    public static final int VAL_TYPE_INT16 = 4;
    public static final int VAL_TYPE_UINT16 = 5;
    public static final int VAL_TYPE_INT32 = 6;
    public static final int VAL_TYPE_UINT32 = 7;
    public static final int VAL_TYPE_FLOAT = 8;

    private int sigValTypeId;
    private String signalTitle;
    private Object signalVal;

    public SignalItem(int sig_val_type_id, String signal_title, Object signal_object) {
        this.sigValTypeId = sig_val_type_id;
        this.signalTitle = signal_title;
        this.signalVal = signal_object;
    }

    public int getSigValTypeId() {
        return sigValTypeId;
    }

    public String getSignalTitle() {
        return signalTitle;
    }

    public Object getSignalVal() {
        return signalVal;
    }
}
