package com.dravaren.sparkpromo.google.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

// Hands each GCM broadcast to GCMIntentService, holding a wake lock until the service is done with it.
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        // The explicit component makes startWakefulService start only GCMIntentService in this
        // package.
        ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        // RESULT_OK tells the sender of the ordered broadcast that the message was taken.
        setResultCode(Activity.RESULT_OK);
    }
}
