/*
 * Looks up privacy-policy and user-agreement addresses by the language part of a locale, falling
 * back to English. Two static maps are filled once at class load and only read afterwards.
 */
package com.tordedex.beecom.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Constant {
    /**
     * Private so the class is used only through its static members.
     */
    private Constant() {

    }

    private static final String PRIVACY_URL_SIMPLIFIED_CHINESE = "https://www.iot-home.example/files/cn/privacy_policy_app.html";
    private static final String PRIVACY_URL_ENGLISH = "https://www.iot-home.example/files/en/privacy_policy_app.html";
    private static final Map<String, String> privacyUrls = new HashMap<>();

    private static final String USAGE_URL_SIMPLIFIED_CHINESE = "https://www.iot-home.example/files/cn/user_policy_app.html";
    private static final String USAGE_URL_ENGLISH = "https://www.iot-home.example/files/en/user_policy_app.html";
    private static final Map<String, String> usageUrls = new HashMap<>();

    static {
        //制作隐私保护检索表
        privacyUrls.put(Locale.ENGLISH.getLanguage(), PRIVACY_URL_ENGLISH);
        // Keys are language codes only, so any Chinese locale, simplified or traditional, shares
        // this entry.
        privacyUrls.put(Locale.SIMPLIFIED_CHINESE.getLanguage(), PRIVACY_URL_SIMPLIFIED_CHINESE);

        //制作用户协议检索表
        usageUrls.put(Locale.ENGLISH.getLanguage(), USAGE_URL_ENGLISH);
        usageUrls.put(Locale.SIMPLIFIED_CHINESE.getLanguage(), USAGE_URL_SIMPLIFIED_CHINESE);
    }

    public static String getPrivacyUrl(Locale locale) {
        String defaultPrivacyUrl = privacyUrls.get(Locale.ENGLISH.getLanguage());
        if (locale == null) {
            return defaultPrivacyUrl;
        } else {
            // An unknown language falls back to English. For example, Locale.FRENCH gives "fr",
            // which is not a key, so the English address is returned.
            return privacyUrls.containsKey(locale.getLanguage()) ?
                    privacyUrls.get(locale.getLanguage()) : defaultPrivacyUrl;
        }
    }

    public static String getUsageUrl(Locale locale) {
        String defaultUsageUrl = usageUrls.get(Locale.ENGLISH.getLanguage());
        if (locale == null) {
            return defaultUsageUrl;
        } else {
            // Same lookup as getPrivacyUrl, against the user-agreement map.
            return usageUrls.containsKey(locale.getLanguage()) ?
                    usageUrls.get(locale.getLanguage()) : defaultUsageUrl;
        }
    }

    private static final String BEECOM_IOT_HOME = "https://www.iot-home.example";

    public static String getBeecomIotHome() {
        return BEECOM_IOT_HOME;
    }
}
