/*
 * A mutable holder filled field by field through its setters; every field stays null, 0 or false
 * until it is set. The weather fields are optional. isWeatherAvailable checks only the
 * temperature, so setting the icon without a temperature still reports no weather.
 */
package ru.fenvebex.fixiphonelauncher.fixiwidget;

/**
 * Date, time and weather that WidgetPainter draws on the widget.
 */
public class WidgetData {
    private String mDate;
    private int mDayOfWeek;
    private String mMonth;
    private String mHour;
    private String mMinute;
    private boolean mHourlyUpdate;
    /**
     * Stays 0 until set, which is never a valid resource id.
     */
    private int mWeatherIconResId;
    private String mTemperature;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    /**
     * A Calendar day constant, such as Calendar.MONDAY.
     */
    public int getDayOfWeek() {
        return mDayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        mDayOfWeek = dayOfWeek;
    }

    public String getMonth() {
        return mMonth;
    }

    public void setMonth(String month) {
        mMonth = month;
    }

    public String getHour() {
        return mHour;
    }

    public void setHour(String hour) {
        mHour = hour;
    }

    public String getMinute() {
        return mMinute;
    }

    public void setMinute(String minute) {
        mMinute = minute;
    }

    public boolean isHourlyUpdate() {
        return mHourlyUpdate;
    }

    public void setHourlyUpdate(boolean hourlyUpdate) {
        mHourlyUpdate = hourlyUpdate;
    }

    public int getWeatherIconResId() {
        return mWeatherIconResId;
    }

    public void setWeatherIconResId(int weatherIconResId) {
        mWeatherIconResId = weatherIconResId;
    }

    public String getTemperature() {
        return mTemperature;
    }

    public void setTemperature(String temperature) {
        mTemperature = temperature;
    }

    /**
     * True once a weather reading has been set.
     */
    public boolean isWeatherAvailable() {
        return mTemperature != null;
    }
}
