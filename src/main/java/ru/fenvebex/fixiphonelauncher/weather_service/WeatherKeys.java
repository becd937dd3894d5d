package ru.fenvebex.fixiphonelauncher.weather_service;

import hugo.weaving.DebugLog;

public class WeatherKeys {
    private static final String API_KEYS[] = {"YOUR_API_KEY_1", "YOUR_API_KEY_2", "YOUR_API_KEY_3", "YOUR_API_KEY_4"};

    // Picks a key by the last hex digit of the id
    @DebugLog
    public static String getKey(String deviceId) {
        char c = deviceId.charAt(deviceId.length() - 1);
        // A last char of 'a' gives 10 % 4 = 2. A non-hex char throws NumberFormatException.
        int i = Integer.parseInt("" + c, 16);
        int keyIndex = i % API_KEYS.length;
        return API_KEYS[keyIndex];
    }

}
