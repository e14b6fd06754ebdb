/*
 * Robolectric tests of the widget lifecycle, the minute redraw, the weather check and the weather
 * helpers. The place and removeFirstThenLast helpers call a provider's onEnabled and onDisabled
 * directly. They then check the shadow application, alarm manager and widget manager for started
 * or stopped services, the set alarm and the drawn text. The weather test points WeatherService at
 * a local OpenWeatherStub through the weatherUrl preference.
 */
package com.peltera.watchface.mechanigears;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.peltera.watchface.mechanigears.weather.OpenWeather.*;
import com.peltera.watchface.mechanigears.weather.WeatherService;
import com.peltera.watchface.mechanigears.widgets.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Date;

import openweather.OpenWeatherStub;

@RunWith(RobolectricTestRunner.class)
public class MechaniGearsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MechaniGears_Prefs", 0);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private void assertService(Class<?> service, Intent intent) {
        assertEquals(service.getName(), intent.getComponent().getClassName());
    }

    /**
     * Reads the text that a widget's RemoteViews put on one of its views.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private void place(AppWidgetProvider widget, String flag) {
        widget.onEnabled(app);
        assertTrue(prefs.getBoolean(flag, false));
        assertService(UpdaterService.class, shadowOf(app).getNextStartedService());
        // With the weather switch still off, placing a widget starts the updater but sets no
        // alarm.
        assertNull(alarms.peekNextScheduledAlarm());

        long now = System.currentTimeMillis();
        prefs.edit().putBoolean("isWeatherSwitch", true).commit();
        // A check 15 minutes ago leaves 45 − 15 = 30 minutes, so the alarm is expected at now +
        // 1800000 ms, within one second.
        app.getSharedPreferences("data", 0).edit().putLong("weatherLastChecked", now - 900000L).commit();
        widget.onEnabled(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(now + 1800000L, alarm.getTriggerAtMs(), 1000);
        assertEquals(2700000L, alarm.getIntervalMs());
        assertService(WeatherService.class, shadowOf(alarm.operation).getSavedIntent());

        // A newly created widget must already show the current time in the device's time format.
        int id = widgets.createWidget(widget.getClass(), R.layout.clock_widget);
        assertEquals(DateFormat.getTimeFormat(app).format(new Date()), text(id, R.id.time));
    }

    private void removeFirstThenLast(AppWidgetProvider first, String flag, AppWidgetProvider last) {
        prefs.edit().putBoolean("isWeatherSwitch", true).commit();
        first.onEnabled(app);
        last.onEnabled(app);
        // With the other size still placed, removing one widget clears its flag but stops nothing
        // and keeps the alarm.
        first.onDisabled(app);
        assertFalse(prefs.getBoolean(flag, true));
        assertNull(shadowOf(app).getNextStoppedService());
        assertNotNull(alarms.peekNextScheduledAlarm());

        // Removing the last widget must stop the updater, then WeatherService, and cancel the
        // alarm.
        last.onDisabled(app);
        assertService(UpdaterService.class, shadowOf(app).getNextStoppedService());
        assertService(WeatherService.class, shadowOf(app).getNextStoppedService());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void placingLargeWidget() {
        place(new ClockWidgetLarge(), "isLargeWidgetActive");
    }

    @Test
    public void placingSmallWidget() {
        place(new ClockWidgetSmall(), "isSmallWidgetActive");
    }

    @Test
    public void removingLargeWidget() {
        removeFirstThenLast(new ClockWidgetLarge(), "isLargeWidgetActive", new ClockWidgetSmall());
    }

    @Test
    public void removingSmallWidget() {
        removeFirstThenLast(new ClockWidgetSmall(), "isSmallWidgetActive", new ClockWidgetLarge());
    }

    @Test
    public void updaterRedrawsPlacedWidgetsOnTick() {
        // The widget exists before the tick, so updateWidgets finds its id.
        int id = widgets.createWidget(ClockWidgetSmall.class, R.layout.clock_widget);
        Robolectric.buildService(UpdaterService.class).create();
        prefs.edit().putBoolean("isWeatherSwitch", true).putString("weatherCondition", "Clear Sky").putFloat("weatherTemp", 21.4f).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Runs the main looper so the broadcast reaches the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // 21.4 rounds to 21.
        assertEquals("Clear Sky 21\u00b0", text(id, R.id.weather));
    }

    @Test
    public void weatherCheckStoresAndShowsTheCityWeatherAndKeepsItWhenTheCityIsUnknown() throws Exception {
        // Port 0 lets the system pick a free port; the stub knows only London and Cairo.
        HttpServer server = OpenWeatherStub.start(0, "London,500,light rain,13.2", "Cairo,800,clear sky,31");
        prefs.edit().putBoolean("isWeatherSwitch", true).putString("weatherLocation", "London")
                .putString("weatherUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/weather").commit();
        int id = widgets.createWidget(ClockWidgetLarge.class, R.layout.clock_widget);
        var service = Robolectric.buildService(WeatherService.class).create();
        SharedPreferences data = app.getSharedPreferences("data", 0);
        long before = System.currentTimeMillis();
        for (int check = 1; check <= 2; check++) {
            // Each pass starts the service with startId check, then waits up to 3000 × 10 ms = 30
            // s for the worker to stop itself with that id, which means the intent has been
            // handled.
            service.startCommand(0, check);
            for (int i = 0; i < 3000 && shadowOf(service.get()).getStopSelfId() != check; i++) Thread.sleep(10);
            long checked = data.getLong("weatherLastChecked", 0);
            // The first check must record a fresh time; the second, for an unknown city, must
            // leave it unchanged.
            assertTrue(check == 1 ? checked >= before : checked == before);
            before = checked;
            // After both passes the stored values and widget text stay London's: id 500 gives code
            // 11, "light rain" is capitalized, and 13.2 shows as 13°.
            assertEquals("11 Light Rain 13.2 Light Rain 13\u00b0", prefs.getInt("weatherCode", 0) + " " + prefs.getString("weatherCondition", "")
                    + " " + prefs.getFloat("weatherTemp", 0) + " " + text(id, R.id.weather));
            // Switching to a city the stub lacks makes the second pass get a 404.
            prefs.edit().putString("weatherLocation", "Atlantis").commit();
        }
        server.stop(0);
    }

    @Test
    public void convertConditionMapsEachFamilyAndUnknownIdsTo3200() {
        // Each pair is an OpenWeather condition id and the code expected back; 613 is expected to
        // fall through to 3200.
        int[][] cases = {{200, 4}, {300, 9}, {502, 12}, {600, 14}, {741, 15}, {800, 32}, {803, 44}, {903, 25}, {960, 37}, {613, 3200}};
        for (int[] c : cases) {
            assertEquals("id " + c[0], c[1], ConvertCondition.ConvertConditionResult(c[0]));
        }
    }

    @Test
    public void capitalizeEachWord() {
        // Each word comes back with only its first letter upper case, and empty input stays empty.
        assertEquals("Light Rain Shower", StringFormater.capitalize("lIGHT rain SHOWER"));
        assertEquals("", StringFormater.capitalize(""));
    }
}
