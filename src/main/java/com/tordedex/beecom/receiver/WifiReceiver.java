/*
 * Forwards every broadcast it receives to the single listener set through setResponse, which
 * replaces any earlier one; while no listener is set, broadcasts are dropped.
 */
package com.tordedex.beecom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiReceiver extends BroadcastReceiver {
    public interface Response{
        void onWifiStateReceived(Context context, Intent intent);
    }

    private Response response;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (response != null){
            response.onWifiStateReceived(context, intent);
        }

    }

    public void setResponse(Response response){
        this.response = response;
    }
}
