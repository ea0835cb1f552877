/*
 * Static helpers around Android's WifiManager. They build a network configuration for a chosen
 * security type, find the highest stored network priority, and start a connection to a saved
 * network through a hidden connect method found by reflection. Others read the current SSID and
 * BSSID and format an integer IPv4 address. The helpers share no state, and each takes the manager
 * or values it needs.
 */
package com.tordedex.beecom.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.List;

public class WifiUtil {
    /**
     * create a wifi configuration according to ssid and password
     * @param ssid ssid of wifi
     * @param pwd password of wifi
     * @param cipherType encryption type
     * @return null or WifiConfiguration object
     */
    public static WifiConfiguration createWifiConfiguration(String ssid, String pwd, WifiCipherType cipherType) {
        WifiConfiguration ret = new WifiConfiguration();
        // All five bit sets are cleared so that only the flags chosen below end up set.
        ret.allowedAuthAlgorithms.clear();
        ret.allowedGroupCiphers.clear();
        ret.allowedKeyManagement.clear();
        ret.allowedPairwiseCiphers.clear();
        ret.allowedProtocols.clear();
        // The SSID is wrapped in double quotes, the form Android uses for a plain-text network
        // name; the passwords below are quoted the same way.
        ret.SSID = "\"" + ssid + "\"";

        switch (cipherType) {
            case WIFICIPHER_NOPASS:
                ret.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;

            // The key goes in the first WEP slot, and both open and shared-key authentication are
            // allowed.
            case WIFICIPHER_WEP:
                ret.wepKeys[0] = "\"" + pwd + "\"";
                ret.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                ret.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                ret.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFICIPHER_WPA:
                ret.preSharedKey = "\"" + pwd + "\"";
                // WPA here uses TKIP only and also marks the network as hidden, so Android scans
                // for it by name.
                ret.hiddenSSID = true;
                ret.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                ret.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                ret.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                ret.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                ret.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                break;
            // WPA2 uses the RSN protocol and allows both the TKIP and the CCMP cipher.
            case WIFICIPHER_WPA2:
                ret.preSharedKey = "\"" + pwd + "\"";
                ret.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                ret.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                ret.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                ret.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                ret.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                ret.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                ret.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                break;
            // Reached by WIFICIPHER_INVALID, the only other value; a null cipherType throws at the
            // switch before getting here.
            default:
                return null;
        }

        return ret;
    }

    /**
     * get the top of priority in existing wifi
     * @param mWifiManager mWifiManager
     * @return top of priority
     */
    public static int getMaxConfigurationPriority(final WifiManager mWifiManager) {
        final List<WifiConfiguration> configurations = mWifiManager.getConfiguredNetworks();
        // Starts at 0, so the result is never negative: a null list, an empty list or only
        // negative priorities all give 0.
        int maxPriority = 0;
        if(configurations == null)
            return maxPriority;
        for(final WifiConfiguration config : configurations) {
            if(config.priority > maxPriority) {
                maxPriority = config.priority;
            }
        }
        return maxPriority;
    }

    /**
     * connect wifi by inner connect function
     * @param wifiManager wifiManager
     * @param networkId networkId
     * @return a reflect obj for connect function
     */
    @SuppressWarnings("all")
    public static Method connectWifiByReflectMethod(WifiManager wifiManager, int networkId) {
        Method connectMethod = null;
        // On API 17 and later the search looks for a method named connect whose first parameter is
        // an int; if several match, the last one in the array is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final Method[] methods = wifiManager.getClass().getDeclaredMethods();
            connectMethod = null;
            for (Method tmpConnect : methods)
            {
                if ("connect".equalsIgnoreCase(tmpConnect.getName()))
                {
                    final Class<?>[] paramCls = tmpConnect.getParameterTypes();
                    if (null != paramCls && paramCls.length > 0
                            && "int".equalsIgnoreCase(paramCls[0].getName()))
                    {
                        connectMethod = tmpConnect;
                    }
                }
            }
            if (null != connectMethod)
            {
                try
                {
                    // Called with the network id and null as a second argument; any failure,
                    // including a wrong argument count, makes the method return null.
                    connectMethod.invoke(wifiManager, networkId, null);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            // API 16 makes no attempt and returns null.
            connectMethod = null;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // API 14 and 15 look for connectNetwork with an int first parameter instead, and pass
            // only the network id.
            final Method[] methods = wifiManager.getClass().getDeclaredMethods();
            connectMethod = null;
            for (Method tmpConnect : methods)
            {
                if ("connectNetwork".equalsIgnoreCase(tmpConnect.getName()))
                {
                    final Class<?>[] paramCls = tmpConnect.getParameterTypes();
                    if (null != paramCls && paramCls.length > 0
                            && "int".equalsIgnoreCase(paramCls[0].getName()))
                    {
                        connectMethod = tmpConnect;
                    }
                }
            }
            if (null != connectMethod)
            {
                try
                {
                    connectMethod.invoke(wifiManager, networkId);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        else {
            // Versions below API 14 are not handled and return null.
            return null;
        }

        // A non-null result means a matching method was found and invoked without throwing; null
        // means none was found, none was tried, or the call failed.
        return connectMethod;
    }

    /**
     * get the ssid of current connecting device
     * @param wifiManager a object of wifi manager
     * @return the ssid of current connecting device, or "" if it is not a quoted ssid
     */
    public static String getSSID(WifiManager wifiManager) {
        if(wifiManager == null)
            return "";

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(wifiInfo == null)
            return "";

        String ssid = wifiInfo.getSSID();
        final int len = ssid.length();
        // Only a quoted name longer than its two quotes is returned, without the quotes, so "Home"
        // in quotes gives Home; an unquoted value or a bare pair of quotes gives "".
        if((len > 2) && (ssid.charAt(0) == '"') && (ssid.charAt(len-1) == '"'))
        {
            return ssid.substring(1, len-1);
        }

        return "";
    }

    /**
     * get the bssid of current connecting device
     * @param wifiManager a object of wifi manager
     * @return the bssid of current connecting device
     */
    public static String getBSSID(WifiManager wifiManager) {

        // Returns "" when there is no manager or no connection info, and otherwise whatever
        // WifiInfo reports.
        if(wifiManager == null)
            return "";

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(wifiInfo == null)
            return "";

        return wifiInfo.getBSSID();
    }

    public static String inet_ntoa(int ip) {
        return ((ip) & 0xFF)+"."+((ip>>8) & 0xFF)+"."+((ip>>16) & 0xFF)+"."+((ip>>24) & 0xFF);
    }

    /**
     * connection type of wifi
     *
     */
    public enum WifiCipherType {
        /**
         * WIFICIPHER_INVALID has no branch in createWifiConfiguration, which returns null for it.
         */
        WIFICIPHER_WEP, WIFICIPHER_WPA,WIFICIPHER_WPA2, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }
}
