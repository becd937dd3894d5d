/*
 * Gson mapping of one page of a YouTube Data API playlistItems list response. The top level
 * carries paging tokens and counts, and each Item nests a Snippet with title, description,
 * position, the video's ResourceId and a Thumbnails set of five sizes. Gson fills the public
 * fields by matching JSON keys to field names.
 */
package ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * GSON-Pojo-Model for Youtube Api response request for playlistItems:list with part=snippet.
 */
public class PlaylistSnippetResponse {

    public class PageInfo {
        public int totalResults;
        public int resultsPerPage;
    }

    public class Default {
        public String url;
        public int width;
        public int height;
    }

    public class Medium {
        public String url;
        public int width;
        public int height;
    }

    public class High {
        public String url;
        public int width;
        public int height;
    }

    public class Standard {
        public String url;
        public int width;
        public int height;
    }

    public class Maxres {
        public String url;
        public int width;
        public int height;
    }

    public class Thumbnails {
        /**
         * "default" is a Java keyword, so the annotation maps that JSON key onto _default.
         */
        @SerializedName("default")
        public Default _default;
        public Medium medium;
        public High high;
        public Standard standard;
        public Maxres maxres;
    }

    public class ResourceId {
        public String kind;
        public String videoId;
    }

    public class Snippet {
        public String publishedAt;
        public String channelId;
        public String title;
        public String description;
        public Thumbnails thumbnails;
        public String channelTitle;
        public String playlistId;
        public int position;
        public ResourceId resourceId;
    }

    public class Item {
        public String kind;
        public String etag;
        public String id;
        public Snippet snippet;
    }

    public String kind;
    public String etag;
    /**
     * Absent or empty on the last page, which is where YoutubeApiClient stops requesting further
     * pages.
     */
    public String nextPageToken;
    public String prevPageToken;
    public PageInfo pageInfo;
    /**
     * Gson runs this initializer through the implicit no-arg constructor, so a response without an
     * items key still yields an empty list that can be appended to.
     */
    public List<Item> items = new ArrayList<Item>();
}
