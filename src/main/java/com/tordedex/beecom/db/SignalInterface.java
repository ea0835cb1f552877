/*
 * Declares the signal accessors a record must offer: ids, value type, permission, default value,
 * accuracy, group language id and statistics flag.
 */
package com.tordedex.beecom.db;

public interface SignalInterface {
    int getId();
    int getSystemSignalId();
    void setSystemSignalId(int systemSignalId);
    void setCustomSignalId(int customSignalId);
    int getValType();
    short getPermission();
    void setPermission(short permission);
    Object getDefaultValue();
    short getAccuracy();
    int getGroupLangId();
    boolean getEnStatistics();
    void setEnStatistics(boolean enStatistics);
}
