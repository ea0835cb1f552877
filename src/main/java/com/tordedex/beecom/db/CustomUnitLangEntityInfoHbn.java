/*
 * Holds one row of per-language text for a custom signal's unit: one string column per language,
 * plus the row id, the owning custom-signal id and an otherLang number.
 * CustomSignalU32InfoHbn.saveNew2Disk creates one, copies any stored row into it, feeds each map
 * entry to updateLanguage, then saves it and keeps its id.
 */
package com.tordedex.beecom.db;

import android.util.Log;

import com.tordedex.beecom.util.LogUtil;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomUnitLangEntityInfoHbn extends DataSupport implements LanguageTableRecordRwInterface {

    private static final Logger logger = LoggerFactory.getLogger("CustomUnitLangEntityInfoHbn");
    public static final String MODULE_NAME = "CustomUnitLangEntityInfoHbn";

    private int id;
    private int customSignalInfoId;
    private String chinese;
    private String english;
    private String french;
    private String russian;
    private String arabic;
    private String spanish;
    /**
     * Filled only by copy or setOtherLang; updateLanguage never changes it.
     */
    private int otherLang;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getCustomSignalInfoId() {
        return customSignalInfoId;
    }

    public void setCustomSignalInfoId(int customSignalInfoId) {
        this.customSignalInfoId = customSignalInfoId;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    @Override
    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    @Override
    public String getFrench() {
        return french;
    }

    public void setFrench(String french) {
        this.french = french;
    }

    @Override
    public String getRussian() {
        return russian;
    }

    public void setRussian(String russian) {
        this.russian = russian;
    }

    @Override
    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    @Override
    public String getSpanish() {
        return spanish;
    }

    /**
     * Maps a language code to one column. For example, 6 with "m" sets english to "m" and 2 sets
     * spanish. Any other code, such as 1 or 8, matches no case and changes nothing. A null value
     * clears that column.
     */
    @Override
    public void updateLanguage(int language, String value) {
        switch (language) {
            case 7: setChinese(value); break;
            case 6: setEnglish(value); break;
            case 5: setFrench(value); break;
            case 4: setRussian(value); break;
            case 3: setArabic(value); break;
            case 2: setSpanish(value); break;
        }
    }

    @Override
    public int getOtherLang() {
        return otherLang;
    }

    public void setOtherLang(int otherLang) {
        this.otherLang = otherLang;
    }

    public void setSpanish(String spanish) {
        this.spanish = spanish;
    }

    /**
     * Copies every column, id included, so an object filled this way takes on the stored row's
     * identity. A null argument changes nothing, and the result is always null, not this.
     */
    @Override
    public LanguageTableRecordInterface copy(LanguageTableRecordInterface copyData) {
        if (copyData != null) {
            try {
                this.id = copyData.getId();
                this.customSignalInfoId = copyData.getCustomSignalInfoId();
                this.chinese = copyData.getChinese();
                this.english = copyData.getEnglish();
                this.french = copyData.getFrench();
                this.russian = copyData.getRussian();
                this.arabic = copyData.getArabic();
                this.spanish = copyData.getSpanish();
                this.otherLang = copyData.getOtherLang();
            } catch (Exception e) {
                // A throwing getter stops the copy part-way; fields already assigned keep their
                // new values.
                LogUtil.logger(logger, Log.WARN, e);
            }
        }
        return null;
    }
}
