/*
 * Wraps one WeatherData reference without copying it; toString depends on WeatherData's toString
 * for its content.
 */
package ru.fenvebex.fixiphonelauncher.events;

import ru.fenvebex.fixiphonelauncher.weather_service.WeatherData;

public class WeatherReceivedEvent {
    private WeatherData mWeatherData;

    public WeatherReceivedEvent(WeatherData weatherData) {
        mWeatherData = weatherData;
    }

    public WeatherData getWeatherData() {
        return mWeatherData;
    }

    @Override
    public String toString() {
        return "WeatherReceivedEvent{" +
            "mWeatherData=" + mWeatherData +
            '}';
    }
}
