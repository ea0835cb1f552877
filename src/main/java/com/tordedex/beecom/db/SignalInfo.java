/*
 * Plain LitePal entity describing one signal's metadata: identity, alarm flag and timings, value
 * type and limits, display and access settings, and text references for name, unit and group. It
 * has no logic beyond field accessors and toString, and nothing in it links it to the Signal
 * interface.
 */
package com.tordedex.beecom.db;

import androidx.annotation.NonNull;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class SignalInfo extends DataSupport {
    /**
     * LitePal row id, separate from sigId, which identifies the signal itself.
     */
    private int id;
    private int sigId;
    private boolean isAlm;
    /**
     * Stored as a byte, like permission below, so setValType and setPermission accept only -128 to
     * 127.
     */
    private byte valType;

    /**
     * Name, unit and group each carry an int system resource id beside a custom string; both can
     * be set at once and nothing here chooses between them.
     */
    private int sysSigLangResId;
    private String cusSigLangRes;

    private byte permission;

    private boolean display;
    private int accuracy;

    /**
     * Declared Object, so limits and default hold whatever value the setters receive, with no
     * check that min is below max or that the default lies between them.
     */
    private Object minVal;
    private Object maxVal;
    private Object defVal;

    private int sysUnitLangResId;
    private String cusUnitLangRes;

    private int sysGroupLangResId;
    private String cusGroupLangRes;

    /**
     * Integer-to-Integer map, null until setEnumLangResMap is called; getEnumLangResMap hands back
     * the same map object, so changes made through it show through here.
     */
    private Map<Integer, Integer> enumLangResMap;
    private boolean ifSupportStatics;

    /**
     * Alarm class starts at 127, the largest byte value, and both alarm delays start at 10; the
     * setters accept any value.
     */
    private byte almClass = 127;
    private int delayBeforeAlm = 10;
    private int delayAfterAlm = 10;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSigId() {
        return sigId;
    }

    public void setSigId(int sigId) {
        this.sigId = sigId;
    }

    public boolean isAlm() {
        return isAlm;
    }

    /**
     * The setter is named setAlm but writes the isAlm field, matching the isAlm() getter.
     */
    public void setAlm(boolean alm) {
        isAlm = alm;
    }

    public byte getValType() {
        return valType;
    }

    public void setValType(byte valType) {
        this.valType = valType;
    }

    public int getSysSigLangResId() {
        return sysSigLangResId;
    }

    public void setSysSigLangResId(int sysSigLangResId) {
        this.sysSigLangResId = sysSigLangResId;
    }

    public String getCusSigLangRes() {
        return cusSigLangRes;
    }

    public void setCusSigLangRes(String cusSigLangRes) {
        this.cusSigLangRes = cusSigLangRes;
    }

    public byte getPermission() {
        return permission;
    }

    public void setPermission(byte permission) {
        this.permission = permission;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public Object getMinVal() {
        return minVal;
    }

    public void setMinVal(Object minVal) {
        this.minVal = minVal;
    }

    public Object getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(Object maxVal) {
        this.maxVal = maxVal;
    }

    public Object getDefVal() {
        return defVal;
    }

    public void setDefVal(Object defVal) {
        this.defVal = defVal;
    }

    public int getSysUnitLangResId() {
        return sysUnitLangResId;
    }

    public void setSysUnitLangResId(int sysUnitLangResId) {
        this.sysUnitLangResId = sysUnitLangResId;
    }

    public String getCusUnitLangRes() {
        return cusUnitLangRes;
    }

    public void setCusUnitLangRes(String cusUnitLangRes) {
        this.cusUnitLangRes = cusUnitLangRes;
    }

    public int getSysGroupLangResId() {
        return sysGroupLangResId;
    }

    public void setSysGroupLangResId(int sysGroupLangResId) {
        this.sysGroupLangResId = sysGroupLangResId;
    }

    public String getCusGroupLangRes() {
        return cusGroupLangRes;
    }

    public void setCusGroupLangRes(String cusGroupLangRes) {
        this.cusGroupLangRes = cusGroupLangRes;
    }

    public Map<Integer, Integer> getEnumLangResMap() {
        return enumLangResMap;
    }

    public void setEnumLangResMap(Map<Integer, Integer> enumLangResMap) {
        this.enumLangResMap = enumLangResMap;
    }

    public boolean isIfSupportStatics() {
        return ifSupportStatics;
    }

    public void setIfSupportStatics(boolean ifSupportStatics) {
        this.ifSupportStatics = ifSupportStatics;
    }

    public byte getAlmClass() {
        return almClass;
    }

    public void setAlmClass(byte almClass) {
        this.almClass = almClass;
    }

    public int getDelayBeforeAlm() {
        return delayBeforeAlm;
    }

    public void setDelayBeforeAlm(int delayBeforeAlm) {
        this.delayBeforeAlm = delayBeforeAlm;
    }

    public int getDelayAfterAlm() {
        return delayAfterAlm;
    }

    public void setDelayAfterAlm(int delayAfterAlm) {
        this.delayAfterAlm = delayAfterAlm;
    }

    /**
     * Custom string fields are wrapped in single quotes and null values print as the word null, so
     * an unset cusSigLangRes shows as cusSigLangRes='null'.
     */
    @NonNull
    @Override
    public String toString() {
        return "SignalInfo{" +
                "id=" + id +
                ", sigId=" + sigId +
                ", isAlm=" + isAlm +
                ", valType=" + valType +
                ", sysSigLangResId=" + sysSigLangResId +
                ", cusSigLangRes='" + cusSigLangRes + '\'' +
                ", permission=" + permission +
                ", display=" + display +
                ", accuracy=" + accuracy +
                ", minVal=" + minVal +
                ", maxVal=" + maxVal +
                ", defVal=" + defVal +
                ", sysUnitLangResId=" + sysUnitLangResId +
                ", cusUnitLangRes='" + cusUnitLangRes + '\'' +
                ", sysGroupLangResId=" + sysGroupLangResId +
                ", cusGroupLangRes='" + cusGroupLangRes + '\'' +
                ", enumLangResMap=" + enumLangResMap +
                ", ifSupportStatics=" + ifSupportStatics +
                ", almClass=" + almClass +
                ", delayBeforeAlm=" + delayBeforeAlm +
                ", delayAfterAlm=" + delayAfterAlm +
                '}';
    }
}
