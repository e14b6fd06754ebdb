/*
 * Fetches the current weather for the stored location, saves it to MechaniGears_Prefs and redraws
 * the widgets. As an IntentService it handles each start on a worker thread, one at a time, and
 * stops itself when done. The URL base comes from the weatherUrl preference and falls back to the
 * public endpoint. Any failure, such as an unknown city answered with an error status, is only
 * logged, and the stored weather and last-check time stay as they were.
 */
package com.peltera.watchface.mechanigears.weather;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.peltera.watchface.mechanigears.utils.PelteraData;
import com.peltera.watchface.mechanigears.utils.Utils;
import com.peltera.watchface.mechanigears.weather.OpenWeather.ConvertCondition;
import com.peltera.watchface.mechanigears.weather.OpenWeather.StringFormater;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

//Checks OpenWeather's current weather each time the weather alarm starts it, off the main thread
public class WeatherService extends IntentService {
    private final String TAG = "WeatherService";
    private final String SHARED_PREF_NAME = "MechaniGears_Prefs";
    private static final String WEATHER_URL = "https://api.openweathermap.org/data/2.5/weather";
    private static final String API_KEY = "YOUR_API_KEY";

    public WeatherService() {
        super("WeatherService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPrefs = getSharedPreferences(SHARED_PREF_NAME, 0);
        try {
            // units=metric makes the temperature Celsius. The location is URL-encoded, so spaces
            // and commas survive.
            URL url = new URL(sharedPrefs.getString("weatherUrl", WEATHER_URL) + "?q=" + URLEncoder.encode(sharedPrefs.getString("weatherLocation", ""), "UTF-8")
                    + "&appid=" + API_KEY + "&units=metric");
            JSONObject json;
            try (Scanner scanner = new Scanner(url.openStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole response as one token.
                json = new JSONObject(scanner.useDelimiter("\\A").next());
            }
            JSONObject weather = json.getJSONArray("weather").getJSONObject(0);
            sharedPrefs.edit()
                    .putInt("weatherCode", ConvertCondition.ConvertConditionResult(weather.getInt("id")))
                    .putString("weatherCondition", StringFormater.capitalize(weather.getString("description")))
                    .putFloat("weatherTemp", (float) json.getJSONObject("main").getDouble("temp"))
                    .commit();
            // Recorded only after a successful save, so timeToCheck counts from the last good
            // check.
            new PelteraData(this, "data", "YOUR_DATA_KEY").putLong("weatherLastChecked", System.currentTimeMillis());
            Utils.updateWidgets(this, sharedPrefs);
        } catch (Exception e) {
            Log.e(TAG, "Weather check failed", e);
        }
    }
}
