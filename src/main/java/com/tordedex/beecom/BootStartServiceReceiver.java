/*
 * Handles any broadcast it receives by showing a short "Boot complete" toast and then starting
 * NetCommService; the intent's action is never checked.
 */
package com.tordedex.beecom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tordedex.beecom.service.NetCommService;

public class BootStartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Boot complete", Toast.LENGTH_SHORT).show();
        Intent intentService = new Intent(context, NetCommService.class);
        context.startService(intentService);
    }
}
