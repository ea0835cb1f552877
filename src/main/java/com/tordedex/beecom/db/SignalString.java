/*
 * Stores one signal value as a String in a LitePal record behind the Signal interface, which hands
 * values over as Object; apart from the id and value, every getter returns a fixed value.
 */
package com.tordedex.beecom.db;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class SignalString extends DataSupport implements Signal{
    private int id;
    private int sigId;
    private String sigVal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setSigVal(Object sigVal) {
        // Any non-String argument throws ClassCastException; null passes the cast and is stored as
        // is.
        this.sigVal = (String) sigVal;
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
    public int getAlmClass() {
        return 0;
    }

    @Override
    public Object getDef() {
        // The default is an empty string, while getMin and getMax return null, so no range applies
        // to a text value.
        return "";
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
    public Object getMax() {
        return null;
    }

    @Override
    public Object getMin() {
        return null;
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
        // Returns 6, where SignalInt32 returns 0.
        return 6;
    }
}
