/*
 * Access to one signal: settable id and value, plus read-only type, name, default, limits, alarm
 * settings, permission, enum labels and group.
 */
package com.tordedex.beecom.db;

import java.util.Map;

public interface Signal {
    void setSigId(int id);
    int getSigId();
    Object getSigVal();
    void setSigVal(Object var);
    int getValType();
    String getSigName();
    Object getDef();

    boolean isAlmSig();
    int getPermission();

    Map<Integer, String> getEnumLang();
    Object getMax();
    Object getMin();

    boolean isStatisticsSupported();

    int getAlmClass();
    int getDelayBeforeAlm();
    int getDelayAfterAlm();

    String getGroup();
}
