/*
 * Carries a retrieved playlist through an in-app broadcast. send packs the playlist id and the
 * Parceler-wrapped items into an intent. onReceive unpacks them and calls the abstract
 * onPlaylistRetrieved. A subclass instance receives a broadcast only if it was registered with
 * register before that broadcast was sent.
 */
package ru.fenvebex.fixiphonelauncher.fiximult.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

import org.parceler.Parcels;

import ru.fenvebex.fixiphonelauncher.fiximult.models.VideoModel;

public abstract class PlaylistRetrievedReceiver extends BroadcastReceiver {

    /**
     * Actions
     */

    private static final String ACTION_PLAYLIST_RETRIEVED = "com.examples.youtubeapidemo.youtube_service.action.PLAYLIST_RETRIEVED";

    /**
     * Extras
     */

    private static final String EXTRA_PLAYLIST_ID    = "com.examples.youtubeapidemo.youtube_service.extra.PLAYLIST_ID";
    private static final String EXTRA_PLAYLIST_ITEMS = "com.examples.youtubeapidemo.youtube_service.extra.PLAYLIST_ITEMS";

    public static void send(Context context, String playlistId, List<VideoModel> playlistVideoModels) {
        Intent intent = new Intent(ACTION_PLAYLIST_RETRIEVED);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());

        intent.putExtra(EXTRA_PLAYLIST_ID,    playlistId);
        // Parcels.wrap makes the list of models parcelable so it can travel in the intent;
        // onReceive reverses this with Parcels.unwrap.
        intent.putExtra(EXTRA_PLAYLIST_ITEMS, Parcels.wrap(playlistVideoModels));

        context.sendBroadcast(intent);
    }

    public void register(Context context) {
        try {
            // Exceptions from registration are caught and dropped, so the caller gets no signal
            // either way.
            context.registerReceiver(this, new IntentFilter(ACTION_PLAYLIST_RETRIEVED));
        } catch (Exception ex) { }
    }

    public void unregister(Context context) {
        try {
            // unregisterReceiver throws when the receiver is not registered; catching this lets
            // unregister be called more than once.
            context.unregisterReceiver(this);
        } catch (Exception ex) { }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            // Only the playlist action is handled; any other intent passes without effect.
            if (ACTION_PLAYLIST_RETRIEVED.equals(action)) {
                final String          playlistId    = intent.getStringExtra(EXTRA_PLAYLIST_ID);
                final List<VideoModel> playlistItems = Parcels.unwrap(intent.getParcelableExtra(EXTRA_PLAYLIST_ITEMS));

                onPlaylistRetrieved(context, playlistId, playlistItems);
            }
        }
    }

    public abstract void onPlaylistRetrieved(Context context, String playlistId, List<VideoModel> playlistItems);

}
