/*
 * Central settings for the YouTube code: an API key constant and the playlist id read from string
 * resources.
 */
package ru.fenvebex.fixiphonelauncher.fiximult;

import android.content.Context;

import ru.fenvebex.fixiphonelauncher.R;

public class YoutubeSettings {

    public static final String KEY = "YOUR_YOUTUBE_API_KEY";

    public static String getPlaylistId(Context context) {
        return context.getResources().getString(R.string.fixi_playlist);
    }

}
