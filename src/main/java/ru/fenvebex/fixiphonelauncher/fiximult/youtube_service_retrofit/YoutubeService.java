package ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_retrofit;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import ru.fenvebex.fixiphonelauncher.fiximult.models.VideoModel;
import ru.fenvebex.fixiphonelauncher.fiximult.receivers.PlaylistRetrievedReceiver;

/**
 * Simple IntentService which retrieves all videos in a playlist using the Youtube Data API v3.
 */
public class YoutubeService extends IntentService {

    /**
     * onHandleIntent ignores any intent whose action differs from this one.
     */
    private static final String ACTION_RETRIEVE_PLAYLIST =
            "com.examples.youtubeapidemo.youtube_service.action.RETRIEVE_PLAYLIST";

    private static final String EXTRA_PLAYLIST_ID =
            "com.examples.youtubeapidemo.youtube_service.extra.PLAYLIST_ID";

    private YoutubeApiClient mYoutubeApiClient;

    /**
     * Starts this service to retrieve the videos of the given playlist. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void retrievePlaylist(Context context, String playlistId) {
        Intent intent = new Intent(context, YoutubeService.class);
        intent.setAction(ACTION_RETRIEVE_PLAYLIST);
        intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        context.startService(intent);
    }

    /**
     * IntentService uses this name for its worker thread.
     */
    public YoutubeService() {
        super("YoutubeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mYoutubeApiClient = YoutubeApiClient.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_RETRIEVE_PLAYLIST.equals(action)) {
                final String playlistId = intent.getStringExtra(EXTRA_PLAYLIST_ID);
                handleRetrievePlaylist(playlistId);
            }
        }
    }

    private void handleRetrievePlaylist(String playlistId) {
        // Make sure the client is available before using it
        if (mYoutubeApiClient == null) {
            mYoutubeApiClient = YoutubeApiClient.getInstance(this);
        }

        // Blocks until every page of the playlist has been loaded.
        List<PlaylistSnippetResponse.Item> videoItems;
        try {
            videoItems = mYoutubeApiClient.getVideosInPlaylist(playlistId);
        } catch (RetrofitError e) {
            // A network failure or an error response gives no items.
            videoItems = null;
        }
        List<VideoModel> videoModels = snippetItems2VideoModels(videoItems);
        // videoModels is null when the request failed or the client returns null items. Receivers
        // must accept a null list.
        PlaylistRetrievedReceiver.send(this, playlistId, videoModels);
    }

    /**
     * Preserves item order. Null input gives null and an empty list gives an empty list.
     */
    private static List<VideoModel> snippetItems2VideoModels(List<PlaylistSnippetResponse.Item> snippetItems) {
        List<VideoModel> models;
        if (snippetItems == null) {
            models = null;
        } else {
            models = new ArrayList<VideoModel>(snippetItems.size());
            for (PlaylistSnippetResponse.Item item : snippetItems) {
                models.add(VideoModel.createFromSnippetResponse(item));
            }
        }
        return models;
    }

}
