package com.tordedex.beecom.util;

/**
 * One notice of the downloaded notice XML; DomUtil fills each field from the child tag of the same
 * name of a BeecomNotice element.
 */
public class BeecomNotice {
    /**
     * Every field keeps the raw tag text, so enabled is a string, not a boolean.
     */
    public String date;
    public String enabled;
    public String title;
    public String message;

    @Override
    public String toString() {
        return "BeecomNotice{date=" + date + ", enabled=" + enabled + ", title=" + title + ", message=" + message + "}";
    }
}
