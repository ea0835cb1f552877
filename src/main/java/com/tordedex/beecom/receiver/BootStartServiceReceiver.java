/*
 * Whatever broadcast arrives, since the intent's action is not checked, shows a short toast and
 * starts NetCommService with the receiving context.
 */
package com.tordedex.beecom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tordedex.beecom.service.NetCommService;

public class BootStartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Boot complete", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(context,NetCommService.class);
        context.startService(i);
    }
}
