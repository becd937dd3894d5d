/*
 * Started service that fetches a playlist off the main thread and reports the result.
 * retrievePlaylist starts it with a playlist id. onStartCommand spawns a thread for each request,
 * and that thread calls handleRetrievePlaylist, which fetches through YoutubeConnector and caches
 * the list in the service. A non-empty list goes out as a PlaylistRetrievedReceiver broadcast;
 * otherwise a no-internet MessageEvent is posted on EventBus.
 */
package ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_api;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.List;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.MessageEvent;
import ru.fenvebex.fixiphonelauncher.fiximult.models.VideoModel;
import ru.fenvebex.fixiphonelauncher.fiximult.receivers.PlaylistRetrievedReceiver;

public class YoutubeService extends Service {

    private static final String TAG = YoutubeService.class.getSimpleName();

    /**
     * Actions
     */

    private static final String ACTION_RETRIEVE_PLAYLIST = "com.examples.youtubeapidemo.youtube_service.action.RETRIEVE_PLAYLIST";

    /**
     * Extras
     */

    private static final String EXTRA_PLAYLIST_ID = "com.examples.youtubeapidemo.youtube_service.extra.PLAYLIST_ID";

    private YoutubeConnector mYoutubeConnector;
    private List<VideoModel> mPlaylistItems;

    /**
     * If the service is already running, the intent reaches the existing instance, so that
     * instance's cached list is reused.
     */
    public static void retrievePlaylist(Context context, String playlistId) {
        Intent intent = new Intent(context, YoutubeService.class);
        intent.setAction(ACTION_RETRIEVE_PLAYLIST);
        intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);

        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; clients reach it only through start intents.
        return null;
    }

    @Override
    @DebugLog
    public void onCreate() {
        super.onCreate();

        mYoutubeConnector = new YoutubeConnector(this);
    }

    @Override
    @DebugLog
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_RETRIEVE_PLAYLIST.equals(action)) {
                final String playlistId = intent.getStringExtra(EXTRA_PLAYLIST_ID);

                // The network call runs on a new thread because onStartCommand runs on the main
                // thread.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        handleRetrievePlaylist(playlistId);
                    }
                };
                Thread thread = new Thread(r);

                thread.start();
            }
        }

        // The base class result is returned, which leaves restart behaviour to the default in
        // Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @DebugLog
    private synchronized void handleRetrievePlaylist(String playlistId) {
        // If the connector returns null, the cache stays null and the next request tries again.
        if (mPlaylistItems == null) {
            Log.d(TAG, "mPlaylistItems is empty; we should make new request.");

            mPlaylistItems = mYoutubeConnector.getPlaylistItems(playlistId);
        } else {
            Log.d(TAG, "mPlaylistItems was already retrieved.");
        }

        // A null list and an empty list both count as failure and produce the no-internet message.
        if (mPlaylistItems != null && mPlaylistItems.size() > 0) {
            Log.d(TAG, "Sending broadcast with playlist items...");

            PlaylistRetrievedReceiver.send(this, playlistId, mPlaylistItems);
        } else {
            Log.d(TAG, "Failed to load playlist items!");

            EventBus bus = EventBus.getDefault();
            bus.post(new MessageEvent(this, R.string.message_no_internet));
        }
    }

}
