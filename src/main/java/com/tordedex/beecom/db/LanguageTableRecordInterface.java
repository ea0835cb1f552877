/*
 * Accessors for an id, a custom signal info id, six language texts, and updateLanguage.
 */
package com.tordedex.beecom.db;

public interface LanguageTableRecordInterface {
    int getId();
    int getCustomSignalInfoId();
    String getChinese();
    String getEnglish();
    String getArabic();
    String getFrench();
    String getSpanish();
    String getRussian();
    int getOtherLang();
    void updateLanguage(int lang, String content);
}
