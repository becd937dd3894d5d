/*
 * Fetches every item of a playlist from the YouTube Data API through one client per process.
 * getInstance builds it once from the configured base URL as a Retrofit 1 RestAdapter over OkHttp.
 * getVideosInPlaylist calls the generated YoutubeApi synchronously and follows nextPageToken
 * recursively until the last page. Failures surface on the calling thread as Retrofit's
 * RetrofitError.
 */
package ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Query;
import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.fiximult.YoutubeSettings;

/**
 * Simple Client for Youtube data API using retrofit.
 */
public class YoutubeApiClient {

    public static final String PART = "snippet";
    /**
     * Page size sent as maxResults; a 120-item playlist takes three requests, returning 50, 50 and
     * 20 items.
     */
    public static final int NUM_ITEMS = 50;
    private static YoutubeApiClient sInstance;
    private YoutubeApi mYoutubeApi;

    private YoutubeApiClient(Context context) {
        mYoutubeApi = createYoutubeApi(context.getString(R.string.config_youtubeUrl));
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context is used
     * only to read the base URL and is not kept.
     */
    public synchronized static YoutubeApiClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new YoutubeApiClient(context);
        }
        return sInstance;
    }

    private YoutubeApi createYoutubeApi(String baseUrl) {
        // Create custom OkHttp client
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect, read and write each wait up to 30 seconds before the request fails.
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);

        // Create Retrofit-Adapter
        OkClient client = new OkClient(okHttpClient);
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(baseUrl)
                .setClient(client)
                .build();

        // Create YoutubeApi
        return restAdapter.create(YoutubeApi.class);
    }

    public List<PlaylistSnippetResponse.Item> getVideosInPlaylist(String playlistId) {
        return getVideosInPlaylist(playlistId, "");
    }

    public List<PlaylistSnippetResponse.Item> getVideosInPlaylist(String playlistId,
                                                                  String nextPage) {
        PlaylistSnippetResponse response = mYoutubeApi.getVideos(PART, playlistId, nextPage,
                YoutubeSettings.KEY, NUM_ITEMS);

        // Recursively load next pages and append items.
        if (!TextUtils.isEmpty(response.nextPageToken)) {
            // Later pages are appended to this page's items, so the first call returns all items
            // in page order; the recursion goes one level deeper per page.
            response.items.addAll(getVideosInPlaylist(playlistId, response.nextPageToken));
        }

        return response.items;
    }

    interface YoutubeApi {
        @GET("/playlistItems")
        PlaylistSnippetResponse getVideos(
                @Query("part") String part,
                @Query("playlistId") String playlistId,
                @Query("pageToken") String pageToken,
                @Query("key") String apiKey,
                @Query("maxResults") int maxResults);
    }
}
