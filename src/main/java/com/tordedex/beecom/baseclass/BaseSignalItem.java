/*
 * Carries one device signal's description, current value and sending progress, and picks the
 * value-type subclass from a type number. Limits and value are held as Object so each subclass can
 * store its own kind of value. Apart from the id, every field is filled later through its setter.
 */
package com.tordedex.beecom.baseclass;

import com.tordedex.beecom.mainpage.SignalItemBool;
import com.tordedex.beecom.mainpage.SignalItemEnum;
import com.tordedex.beecom.mainpage.SignalItemFloat;
import com.tordedex.beecom.mainpage.SignalItemI16;
import com.tordedex.beecom.mainpage.SignalItemI32;
import com.tordedex.beecom.mainpage.SignalItemString;
import com.tordedex.beecom.mainpage.SignalItemU16;
import com.tordedex.beecom.mainpage.SignalItemU32;

import java.util.Map;

/**
 * One signal row of a device: id, value type (0 U32, 1 U16, 2 I32, 3 I16, 4 enum, 5 float,
 * 6 string, 7 bool), texts, limits, value and its sending state (0 idle, 1 sending, 2 failed).
 */
public class BaseSignalItem {
    private int sigId;
    private int sigValTypeId;
    private String signalTitle;
    private String unitLang;
    private short permission;
    private int accuracy;
    private Object defVal;
    private Object maxVal;
    private Object minVal;
    private Object signalVal;
    private Map<Integer, String> enumKey2LangMap;
    private Map<Integer, Integer> listId2EnumIdMap;
    private int sendingState;
    private long sendingTimestamp;
    private boolean notPost;

    /**
     * Only the id is set; sendingState starts at 0, the idle state, and the maps stay null until
     * their setters run.
     */
    public BaseSignalItem(int sigId) {
        this.sigId = sigId;
    }

    /**
     * @return the item of the value type, or null for an unknown type
     */
    public static BaseSignalItem createInstance(int valType) {
        // The type number alone picks the subclass; any other number, negative ones included,
        // returns null, so callers must check the result before using it.
        switch (valType) {
            case 0: return new SignalItemU32();
            case 1: return new SignalItemU16();
            case 2: return new SignalItemI32();
            case 3: return new SignalItemI16();
            case 4: return new SignalItemEnum();
            case 5: return new SignalItemFloat();
            case 6: return new SignalItemString();
            case 7: return new SignalItemBool();
            default: return null;
        }
    }

    public int getSigId() {
        return sigId;
    }

    public void setSigId(int sigId) {
        this.sigId = sigId;
    }

    public int getSigValTypeId() {
        return sigValTypeId;
    }

    public void setSigValTypeId(int sigValTypeId) {
        this.sigValTypeId = sigValTypeId;
    }

    public String getSignalTitle() {
        return signalTitle;
    }

    public void setSignalTitle(String signalTitle) {
        this.signalTitle = signalTitle;
    }

    public String getUnitLang() {
        return unitLang;
    }

    public void setUnitLang(String unitLang) {
        this.unitLang = unitLang;
    }

    public short getPermission() {
        return permission;
    }

    public void setPermission(short permission) {
        this.permission = permission;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setDefVal(Object defVal) {
        this.defVal = defVal;
    }

    public void setMaxVal(Object maxVal) {
        this.maxVal = maxVal;
    }

    public void setMinVal(Object minVal) {
        this.minVal = minVal;
    }

    public Object getSignalVal() {
        return signalVal;
    }

    /**
     * Any Object is accepted; nothing here checks it against sigValTypeId.
     */
    public void setSignalVal(Object signalVal) {
        this.signalVal = signalVal;
    }

    public Map<Integer, String> getEnumKey2LangMap() {
        return enumKey2LangMap;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map show through this
     * item.
     */
    public void setEnumKey2LangMap(Map<Integer, String> enumKey2LangMap) {
        this.enumKey2LangMap = enumKey2LangMap;
    }

    /**
     * Also stored by reference; this class has no getter for it.
     */
    public void setListId2EnumIdMap(Map<Integer, Integer> listId2EnumIdMap) {
        this.listId2EnumIdMap = listId2EnumIdMap;
    }

    public int getSendingState() {
        return sendingState;
    }

    /**
     * Takes any int; only 0, 1 and 2 have a meaning in the class comment, and nothing here rejects
     * others.
     */
    public void setSendingState(int sendingState) {
        this.sendingState = sendingState;
    }

    public long getSendingTimestamp() {
        return sendingTimestamp;
    }

    /**
     * Set by the caller; changing sendingState here does not update it.
     */
    public void setSendingTimestamp(long sendingTimestamp) {
        this.sendingTimestamp = sendingTimestamp;
    }

    public boolean isNotPost() {
        return notPost;
    }

    /**
     * Only stored and returned here; the code that reads isNotPost decides what it does.
     */
    public void setNotPost(boolean notPost) {
        this.notPost = notPost;
    }
}
