/*
 * Process-wide holder for the playlist. The first getInstance reads the playlist id from resources
 * and registers a broadcast receiver. setListener asks YoutubeService to fetch when nothing is
 * stored yet. The receiver stores the broadcast result, forwards it to the current listener, and
 * then unregisters itself, so later listeners are served from the stored list.
 */
package ru.fenvebex.fixiphonelauncher.fiximult;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.fenvebex.fixiphonelauncher.fiximult.models.VideoModel;
import ru.fenvebex.fixiphonelauncher.fiximult.receivers.PlaylistRetrievedReceiver;
import ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_api.YoutubeService;

public final class PlaylistLoader {

    public interface PlaylistRetrievedListener {

        void onPlaylistRetrieved(String playlistId, List<VideoModel> playlistItems);

    }

    /**
     * Created lazily under the class lock in getInstance; the Context passed to any later call is
     * ignored.
     */
    private static PlaylistLoader sInstance = null;

    private Context mContext;
    private String mRequestedPlaylistId;
    private String mPlaylistId;
    private List<VideoModel> mVideos;
    /**
     * A weak reference, so the singleton does not keep a destroyed fragment alive; get() returns
     * null once the fragment has been collected.
     */
    private WeakReference<PlaylistRetrievedListener> mListener;

    public static synchronized PlaylistLoader getInstance(Context context) {
        if (sInstance == null) {
            String playlistId = YoutubeSettings.getPlaylistId(context);

            sInstance = new PlaylistLoader(context, playlistId);
        }

        return sInstance;
    }

    private PlaylistLoader() { }

    private PlaylistLoader(Context context, String playlistId) {
        // The application context is kept so this long-lived object holds no activity.
        mContext = context.getApplicationContext();
        mPlaylistReceiver.register(mContext);

        mRequestedPlaylistId = playlistId;
    }

    private void retrievePlaylist() {
        // The test size() <= 0 treats an empty stored list like a missing one.
        if (mVideos == null || mVideos.size() <= 0) {
            YoutubeService.retrievePlaylist(mContext, mRequestedPlaylistId);
        }
    }

    private final PlaylistRetrievedReceiver mPlaylistReceiver = new PlaylistRetrievedReceiver() {
        @Override
        public void onPlaylistRetrieved(Context context, String playlistId, List<VideoModel> playlistItems) {
            synchronized (PlaylistLoader.this)
            {
                mPlaylistId = playlistId;
                mVideos = playlistItems;

                notifyListener();

                // The receiver is unregistered after the first result, so only one broadcast is
                // consumed.
                mPlaylistReceiver.unregister(mContext);
            }
        }
    };

    private void notifyListener() {
        // Nothing is delivered until a broadcast has supplied both the id and the list.
        if (mPlaylistId != null && mVideos != null) {
            PlaylistRetrievedListener listener = getListener();

            if (listener != null) {
                listener.onPlaylistRetrieved(mPlaylistId, mVideos);
            }
        }
    }

    public PlaylistRetrievedListener getListener() {
        return (mListener != null) ? mListener.get() : null;
    }

    public void setListener(PlaylistRetrievedListener listener) {
        mListener = new WeakReference<>(listener);

        // The stored result is delivered first, so a listener set after loading gets the list
        // immediately. retrievePlaylist then starts a fetch only when mVideos is null or empty.
        notifyListener();

        /**
         * Pay attention: notifyListener() first, retrievePlaylist() next!
         */

        retrievePlaylist();
    }

}
