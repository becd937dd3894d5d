/*
 * Holds one weather reading (icon code, whole-number temperature and update time in epoch
 * milliseconds) and stores it in the private "WeatherService" preferences file. saveWeather writes
 * the three values and getWeather reads them back into a new instance. A store that was never
 * written gives icon "01d", temperature 0 and time 0. The view helpers turn the icon code into a
 * drawable, format the temperature with a sign and degree mark, and judge freshness from the
 * stored time.
 */
package ru.fenvebex.fixiphonelauncher.weather_service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import ru.fenvebex.fixiphonelauncher.R;

public class WeatherData {

    /**
     * getWeather and saveWeather share these keys, so renaming one leaves data already saved under
     * the old key unread.
     */
    private static final String KEY_ICON = "ru.fenvebex.fixiphonelauncher.WeatherService.ICON";
    private static final String KEY_TEMPERATURE = "ru.fenvebex.fixiphonelauncher.WeatherService.TEMPERATURE";
    private static final String KEY_LAST_UPDATE = "ru.fenvebex.fixiphonelauncher.WeatherService.LAST_UPDATE";
    private static final String WEATHER_PREF_NAME = "WeatherService";
    private static final String KEY_ERROR = "ru.fenvebex.fixiphonelauncher.WeatherService.ERROR";

    private static final char DEGREE_SIGN = (char) 0x00B0;

    /**
     * Missing values fall back to "01d", 0 and 0, so before the first save isWeatherAvailable
     * reports false and the icon shows the clear-day drawable.
     */
    public static WeatherData getWeather(Context context) {
        SharedPreferences sp = context.getSharedPreferences(WEATHER_PREF_NAME, Context.MODE_PRIVATE);
        String icon = sp.getString(KEY_ICON, "01d");
        int temperature = sp.getInt(KEY_TEMPERATURE, 0);
        long time = sp.getLong(KEY_LAST_UPDATE, 0);

        return new WeatherData(icon, temperature, time);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getWeather right after this call already sees the new values.
     */
    public static void saveWeather(Context context, WeatherData weatherData) {
        SharedPreferences sp = context.getSharedPreferences(WEATHER_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(KEY_ICON, weatherData.getIcon())
            .putInt(KEY_TEMPERATURE, weatherData.getTemperature())
            .putLong(KEY_LAST_UPDATE, weatherData.getUpdateTime())
            .apply();
    }

    private String mIcon;
    private int mTemperature;
    private long mUpdateTime;

    public WeatherData(String icon, int temperature, long updateTime) {
        mIcon = icon;
        mTemperature = temperature;
        mUpdateTime = updateTime;
    }

    public String getIcon() {
        return mIcon;
    }

    /**
     * Only codes 01 and 02 use different drawables for the "d" and "n" variants; every other pair
     * shares one. Any code not listed falls to the default, which is the same drawable as "01d". A
     * null mIcon throws NullPointerException, because a switch on a String dereferences it.
     */
    public int getWeatherIconResourceId() {
        int iconId;
        switch (mIcon) {
            case "01d":
                iconId = R.drawable.fixiwidget_weather_5;
                break;
            case "01n":
                iconId = R.drawable.fixiwidget_weather_6;
                break;
            case "02d":
                iconId = R.drawable.fixiwidget_weather_9;
                break;
            case "02n":
                iconId = R.drawable.fixiwidget_weather_4;
                break;
            case "03d":
                iconId = R.drawable.fixiwidget_weather_7;
                break;
            case "03n":
                iconId = R.drawable.fixiwidget_weather_7;
                break;
            case "04d":
                iconId = R.drawable.fixiwidget_weather_7;
                break;
            case "04n":
                iconId = R.drawable.fixiwidget_weather_7;
                break;
            case "09d":
                iconId = R.drawable.fixiwidget_weather_2;
                break;
            case "09n":
                iconId = R.drawable.fixiwidget_weather_2;
                break;
            case "10d":
                iconId = R.drawable.fixiwidget_weather_2;
                break;
            case "10n":
                iconId = R.drawable.fixiwidget_weather_2;
                break;
            case "11d":
                iconId = R.drawable.fixiwidget_weather_8;
                break;
            case "11n":
                iconId = R.drawable.fixiwidget_weather_8;
                break;
            case "13d":
                iconId = R.drawable.fixiwidget_weather_3;
                break;
            case "13n":
                iconId = R.drawable.fixiwidget_weather_3;
                break;
            case "50d":
                iconId = R.drawable.fixiwidget_weather_10;
                break;
            case "50n":
                iconId = R.drawable.fixiwidget_weather_10;
                break;
            default:
                iconId = R.drawable.fixiwidget_weather_5;
        }

        return iconId;
    }

    public int getTemperature() {
        return mTemperature;
    }

    /**
     * The empty string forces String concatenation, since int plus char would add numerically.
     * Traced: 5 gives "+5°", 0 gives "0°" with no plus sign, and -3 gives "-3°" from the number's
     * own minus sign.
     */
    public String getTemperatureString() {
            return mTemperature > 0 ? "+" + mTemperature + DEGREE_SIGN : mTemperature + "" + DEGREE_SIGN;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * The reading counts as current when at most three hours have passed. An update at 10:00 is
     * current until 13:00 inclusive. A time of 0 gives a huge difference and so false. A time in
     * the future gives a negative difference and so true.
     */
    public boolean isActual() {
        long curTime = System.currentTimeMillis();
        long dT = curTime - mUpdateTime;
        return dT > DateUtils.HOUR_IN_MILLIS * 3 ? false : true;
    }

    /**
     * 0 is the default getWeather returns when nothing has been saved, so it marks "no reading
     * yet".
     */
    public boolean isWeatherAvailable() {
        return mUpdateTime != 0;
    }

    @Override
    public String toString() {
        return "WeatherData{" +
            "mIcon='" + mIcon + '\'' +
            ", mTemperature=" + mTemperature +
            ", mUpdateTime=" + mUpdateTime +
            '}';
    }
}
