/*
 * Wraps YoutubeApiClient for callers that want VideoModels. It fetches a playlist's items, maps
 * each one through VideoModel.createFromSnippetResponse in the same order, and turns a Retrofit
 * failure into a logged null.
 */
package ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import ru.fenvebex.fixiphonelauncher.fiximult.models.VideoModel;
import ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_retrofit.PlaylistSnippetResponse;
import ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_retrofit.YoutubeApiClient;

/**
 * Fetches playlists through the shared YoutubeApiClient and turns their items into VideoModels.
 */
public class YoutubeConnector {

    private static final String TAG = YoutubeConnector.class.getSimpleName();

    private YoutubeApiClient mYoutubeApiClient;

    public YoutubeConnector(Context context) {
        mYoutubeApiClient = YoutubeApiClient.getInstance(context);
    }

    /**
     * Blocking: every page of the playlist in order, or null when it cannot be fetched.
     */
    public List<VideoModel> getPlaylistItems(String playlistId) {
        try {
            // Runs on the calling thread, so it must not be called from the main thread, where
            // Android rejects network access.
            List<PlaylistSnippetResponse.Item> items = mYoutubeApiClient.getVideosInPlaylist(playlistId);
            List<VideoModel> videos = new ArrayList<VideoModel>(items.size());
            for (PlaylistSnippetResponse.Item item : items) {
                videos.add(VideoModel.createFromSnippetResponse(item));
            }
            return videos;
        } catch (RetrofitError e) {
            Log.e(TAG, "Failed to fetch playlist " + playlistId, e);
            return null;
        }
    }

}
