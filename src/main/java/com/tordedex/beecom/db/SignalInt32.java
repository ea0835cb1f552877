/*
 * Stores one signal value as a 32-bit int in a LitePal record behind the generic Signal interface,
 * which passes values as Object; the alarm, statistics, enum, group, permission, name and type
 * getters return fixed values.
 */
package com.tordedex.beecom.db;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class SignalInt32 extends DataSupport implements Signal{
    private int id;
    private int sigId;
    private int sigVal;

    @Override
    public void setSigVal(Object sigVal) {
        // The cast unboxes through Integer: a null argument throws NullPointerException and a Long
        // or String throws ClassCastException.
        this.sigVal = (int)sigVal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public Object getSigVal() {
        return sigVal;
    }

    @Override
    public void setSigId(int sigId) {
        this.sigId = sigId;
    }

    @Override
    public int getSigId() {
        return sigId;
    }

    @Override
    public Object getMin() {
        // getMin and getMax span the full int range, -2147483648 to 2147483647, so any stored int
        // falls inside them.
        return Integer.MIN_VALUE;
    }

    @Override
    public Object getMax() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getDef() {
        return 0;
    }

    @Override
    public int getAlmClass() {
        return 0;
    }

    @Override
    public int getDelayAfterAlm() {
        return 0;
    }

    @Override
    public int getDelayBeforeAlm() {
        return 0;
    }

    @Override
    public boolean isAlmSig() {
        return false;
    }

    @Override
    public boolean isStatisticsSupported() {
        return false;
    }

    @Override
    public Map<Integer, String> getEnumLang() {
        return null;
    }

    @Override
    public String getGroup() {
        return "";
    }

    @Override
    public int getPermission() {
        return 0;
    }

    @Override
    public String getSigName() {
        return "";
    }

    @Override
    public int getValType() {
        return 0;
    }
}
