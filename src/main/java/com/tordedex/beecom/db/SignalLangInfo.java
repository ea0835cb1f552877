package com.tordedex.beecom.db;

import java.util.Map;

/**
 * The texts of one system signal name, unit, enum or group resource, keyed by language code
 * (zh, en, fr, ru, ar, es). Built from the language CSV assets, never saved.
 */
public class SignalLangInfo {
    private int sigId;
    /**
     * Null until setLangMap is called. The map is stored as given and returned by getLangMap
     * without copying.
     */
    private Map<String, String> langMap;

    public void setSigId(int sigId) {
        this.sigId = sigId;
    }

    public Map<String, String> getLangMap() {
        return langMap;
    }

    public void setLangMap(Map<String, String> langMap) {
        this.langMap = langMap;
    }
}
