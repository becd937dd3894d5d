/*
 * Hosts PlaylistFragment and, on a click, remembers the video before either showing the
 * interstitial or playing at once. onAdmobClosed later plays the remembered video, so
 * mClickedVideo must be set before showAdmob is called. Playback hands a YouTube watch URL to
 * whatever app handles ACTION_VIEW.
 */
package ru.fenvebex.fixiphonelauncher.fiximult;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.fenvebex.fixiphonelauncher.fiximult.models.VideoModel;

/**
 * The cartoon playlist. A clicked video plays after the interstitial closes, or at once when no ad
 * is loaded.
 */
public class FixiMultActivity extends AdmobInterstitialActivity implements PlaylistFragment.OnPlaylistItemClickedListener {

    private static final String VIDEO_URL = "https://www.youtube.com/watch?v=";

    private VideoModel mClickedVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is restored by the system after a recreation, so it is added only once.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PlaylistFragment())
                    .commit();
        }
    }

    @Override
    public void onPlaylistItemClicked(VideoModel video) {
        mClickedVideo = video;

        if (isAdmobLoaded()) {
            showAdmob();
        } else {
            playVideo();
        }
    }

    @Override
    protected void onAdmobClosed() {
        playVideo();
    }

    private void playVideo() {
        // The video id is appended as the value of the v query parameter.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VIDEO_URL + mClickedVideo.getVideoId())));
    }

}
