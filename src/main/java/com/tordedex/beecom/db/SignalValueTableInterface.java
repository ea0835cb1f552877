/*
 * Common accessors for a stored signal value record; each implementing table fixes the runtime
 * type of the Object value.
 */
package com.tordedex.beecom.db;

public interface SignalValueTableInterface {
    void setId(int id);
    int getId();

    void setSignalId(int signalId);
    int getSignalId();

    void setSignalValue(Object signalValue);
    Object getSignalValue();

    void setTimestamp(long timestamp);
    long getTimestamp();

    long getDeviceId();
}
