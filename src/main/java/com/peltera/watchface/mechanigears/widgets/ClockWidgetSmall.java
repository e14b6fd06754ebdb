package com.peltera.watchface.mechanigears.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.peltera.watchface.mechanigears.utils.PelteraData;
import com.peltera.watchface.mechanigears.utils.Utils;

/**
 * A fresh provider is built for each broadcast, so pelteraData and the other per-instance fields
 * are rebuilt in every callback.
 */
public class ClockWidgetSmall extends AppWidgetProvider {
    private final String TAG="ClockWidgetSmall";
    private final String SHARED_PREF_NAME = "MechaniGears_Prefs";
    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;
    private PelteraData pelteraData;
    static final String UPDATE_TIME = "com.peltera.watchface.mechanigears.WIDGET_UPDATE";

    @Override
    public void onEnabled(Context context) {
        // Do some setup:
        // the first widget is added to the home screen
        Log.d(TAG, "onEnabled()");

        super.onEnabled(context);

        //init shared preference
        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME, 0);
        prefEditor = sharedPrefs.edit();

        //Set isWidgetActive flag to true
        prefEditor.putBoolean("isSmallWidgetActive", true).commit();  // Commit the edits!

        pelteraData = new PelteraData(context, "data", "YOUR_DATA_KEY");

        //start updater service
        Utils.refreshServiceAction(context, "Start");
        //start weather service
        if(sharedPrefs.getBoolean("isWeatherSwitch", false)){
            Utils.weatherServiceAction(context, "Start", Utils.timeToCheck(pelteraData, "weatherLastChecked", Utils.WEATHER_INTERVAL));
        }
        //Update widgets instantly
        Utils.updateWidgets(context, sharedPrefs);
    }

    @Override
    public void onDisabled(Context context) {
        // When the last widget is removed
        Log.d(TAG, "onDisabled()");

        super.onDisabled(context);

        //init shared preference
        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME, 0);
        prefEditor = sharedPrefs.edit();

        //Set isWidgetActive flag to false
        prefEditor.putBoolean("isSmallWidgetActive", false).commit();

        pelteraData = new PelteraData(context, "data", "YOUR_DATA_KEY");

        Utils.refreshServiceAction(context.getApplicationContext(), "");
        // The weather service and alarm stop only when isFaceActive returns false.
        if(!Utils.isFaceActive(sharedPrefs)){
            //Stop weather service
            Utils.weatherServiceAction(context.getApplicationContext(), "Stop", Utils.timeToCheck(pelteraData, "weatherLastChecked", Utils.WEATHER_INTERVAL));
            //Cancel weather alarm
            Utils.cancelWeatherAlarm(context.getApplicationContext());
        }
    }

    @Override
    //called when the widgets need to be updated
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // When updating the widget occurs
        Log.d(TAG, "onUpdate()");

        //init shared preference
        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME, 0);
        prefEditor = sharedPrefs.edit();

        //Set isWidgetActive flag to true
        prefEditor.putBoolean("isSmallWidgetActive", true).commit();

        //Update widgets instantly
        Utils.updateWidgets(context, sharedPrefs);
    }
}
