/*
 * Holds the id, title and thumbnail URL of one playlist video, filled from a YouTube playlist item
 * by the factory method.
 */
package ru.fenvebex.fixiphonelauncher.fiximult.models;

import org.parceler.Parcel;

import ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_retrofit.PlaylistSnippetResponse;

/**
 * One video of the playlist. Parceler copies its fields, so a list of them can travel in a
 * broadcast.
 */
@Parcel
public class VideoModel {

    String mVideoId;
    String mTitle;
    String mThumbnail;

    /**
     * Parceler needs this empty constructor to rebuild an instance before it sets the fields.
     */
    public VideoModel() {
    }

    /**
     * Takes the medium thumbnail.
     */
    public static VideoModel createFromSnippetResponse(PlaylistSnippetResponse.Item item) {
        VideoModel videoModel = new VideoModel();
        videoModel.mVideoId = item.snippet.resourceId.videoId;
        videoModel.mTitle = item.snippet.title;
        // A missing part of this path, such as no medium thumbnail, throws NullPointerException
        // here.
        videoModel.mThumbnail = item.snippet.thumbnails.medium.url;

        return videoModel;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

}
