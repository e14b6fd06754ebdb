/*
 * Helpers that drive the clock widgets and their services. updateWidgets builds one RemoteViews
 * with the time and optional weather text, then pushes it to every placed widget of both sizes;
 * the minute updater and each weather check both call it. refreshServiceAction and
 * weatherServiceAction start or stop the updater and the repeating weather alarm. timeToCheck
 * turns the last-check time kept through PelteraData into the first alarm delay.
 */
package com.peltera.watchface.mechanigears.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.peltera.watchface.mechanigears.R;
import com.peltera.watchface.mechanigears.weather.WeatherService;
import com.peltera.watchface.mechanigears.widgets.ClockWidgetLarge;
import com.peltera.watchface.mechanigears.widgets.ClockWidgetSmall;
import com.peltera.watchface.mechanigears.widgets.UpdaterService;

import java.util.Date;

public class Utils {
    /**
     * 45 minutes in milliseconds: 45 × 60 × 1000.
     */
    public static final long WEATHER_INTERVAL = 2700000L;

    //A clock widget is still placed
    public static boolean isFaceActive(SharedPreferences sharedPrefs){
        return sharedPrefs.getBoolean("isLargeWidgetActive", false) || sharedPrefs.getBoolean("isSmallWidgetActive", false);
    }

    //Show the time, and the weather if isWeatherSwitch, on every placed widget
    public static void updateWidgets(Context context, SharedPreferences sharedPrefs){
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.clock_widget);
        views.setTextViewText(R.id.time, DateFormat.getTimeFormat(context).format(new Date()));
        String weather = "";
        if(sharedPrefs.getBoolean("isWeatherSwitch", false) && sharedPrefs.contains("weatherCondition")){
            // The switch and a stored condition are both needed; otherwise the empty string clears
            // any old weather text. A temp of 21.4 rounds to 21, giving "Clear Sky 21°".
            weather = sharedPrefs.getString("weatherCondition", "") + " " + Math.round(sharedPrefs.getFloat("weatherTemp", 0)) + "\u00b0";
        }
        views.setTextViewText(R.id.weather, weather);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // One views object serves both sizes because they share the clock_widget layout; a size
        // with no placed widgets gives an empty id array and gets nothing.
        for(Class<?> widget : new Class<?>[]{ClockWidgetLarge.class, ClockWidgetSmall.class}){
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, widget)), views);
        }
    }

    //"Start" starts the updater service, else it stops unless a widget is placed
    public static void refreshServiceAction(Context context, String action){
        Intent intent = new Intent(context, UpdaterService.class);
        if(action.equals("Start")){
            context.startService(intent);
        }else if(!isFaceActive(context.getSharedPreferences("MechaniGears_Prefs", 0))){
            context.stopService(intent);
        }
    }

    //Milliseconds until the next check is due
    public static long timeToCheck(PelteraData pelteraData, String key, long interval){
        // A check 15 minutes ago with a 45-minute interval gives 2700000 − 900000 = 1800000 ms. A
        // missing key reads as 0, so the sum lies far in the past and clamps to 0, meaning check
        // now.
        return Math.max(0, pelteraData.getLong(key, 0) + interval - System.currentTimeMillis());
    }

    //"Start" sets the weather alarm: a check after delay, then every 45 minutes
    public static void weatherServiceAction(Context context, String action, long delay){
        // RTC alarms do not wake a sleeping device. "Stop" only ends a running check and leaves
        // the alarm set; cancelWeatherAlarm removes the alarm. Any other action does nothing.
        if(action.equals("Start")){
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + delay, WEATHER_INTERVAL, weatherAlarmIntent(context));
        }else if(action.equals("Stop")){
            context.stopService(new Intent(context, WeatherService.class));
        }
    }

    public static void cancelWeatherAlarm(Context context){
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(weatherAlarmIntent(context));
    }

    /**
     * Built the same way each time, so cancel matches the PendingIntent that setRepeating
     * registered.
     */
    private static PendingIntent weatherAlarmIntent(Context context){
        return PendingIntent.getService(context, 0, new Intent(context, WeatherService.class), 0);
    }
}
