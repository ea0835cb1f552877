/*
 * Holds the texts and logo resource of one list row; the three constructor values are fixed, and
 * only the Wi-Fi cipher type can change later.
 */
package com.tordedex.beecom.adapter;

import com.tordedex.beecom.util.WifiUtil;

/**
 * One row of a title/subtitle/logo list; for a Wi-Fi row it also carries the cipher type.
 */
public class TitleSubtitleLogoItem {
    private String title;
    private String subtitle;
    private int logoResId;
    /**
     * Null until setWifiCipherType is called, since the constructor never sets it, so read it with
     * a null check.
     */
    private WifiUtil.WifiCipherType wifiCipherType;

    public TitleSubtitleLogoItem(String title, String subtitle, int logoResId) {
        this.title = title;
        this.subtitle = subtitle;
        this.logoResId = logoResId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public WifiUtil.WifiCipherType getWifiCipherType() {
        return wifiCipherType;
    }

    public void setWifiCipherType(WifiUtil.WifiCipherType wifiCipherType) {
        this.wifiCipherType = wifiCipherType;
    }
}
