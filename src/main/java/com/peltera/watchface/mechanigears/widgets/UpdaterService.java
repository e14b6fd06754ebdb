/*
 * Keeps the widget clocks current: onCreate registers a receiver for the system's once-a-minute
 * time tick and onDestroy removes it, and each tick calls Utils.updateWidgets. The time tick
 * reaches only receivers registered in code, so this receiver lives exactly as long as the
 * service.
 */
package com.peltera.watchface.mechanigears.widgets;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.peltera.watchface.mechanigears.utils.Utils;

//Redraws the placed widgets on each minute tick
public class UpdaterService extends Service {
    private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.updateWidgets(context, context.getSharedPreferences("MechaniGears_Prefs", 0));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(tickReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
