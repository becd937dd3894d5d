/*
 * Describes one animation frame: where its image comes from (a resource ID or a file path relative
 * to AnimationData's resource folder), its delay, and its frame and click rectangles. getBitmap
 * decodes from whichever source is set, and the setId overloads keep a single source active by
 * clearing the other.
 */
package ru.fenvebex.fixiphonelauncher.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

public class Frame {

    private final static String TAG = Frame.class.getSimpleName();

    private int mResourceId = 0;
    /**
     * Если не пустой, то ресурс берется из файла по указанному здесь пути.
     */
    private String mFilePath;
    private long mDelay = 0;
    /**
     * Both rectangles start as empty non-null Rects; the setters store the caller's Rect object
     * itself.
     */
    private Rect mFrameRect = new Rect();
    private Rect mClickRect = new Rect();

    public int getResourceId() {
        return mResourceId;
    }

    public void setResourceId(int resourceId) {
        this.mResourceId = resourceId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public long getDelay() {
        return mDelay;
    }

    public void setDelay(long delay) {
        this.mDelay = delay;
    }

    public Rect getFrameRect() {
        return mFrameRect;
    }

    public void setFrameRect(Rect frameRect) {
        this.mFrameRect = frameRect;
    }

    public Rect getClickRect() {
        return mClickRect;
    }

    public void setClickRect(Rect clickRect) {
        this.mClickRect = clickRect;
    }

    public Bitmap getBitmap(Context context, BitmapFactory.Options options){
        // A null or empty file path selects the resource ID; otherwise the file is decoded.
        return TextUtils.isEmpty(mFilePath)
                ? getBitmapFromResources(context.getResources(),options)
                : getBitmapFromFile(context,options);
    }

    private Bitmap getBitmapFromFile(Context context,BitmapFactory.Options options){
        // The path is joined with "/", so mFilePath is expected to be relative, for example
        // "a/b.png" under the resource folder.
        return BitmapFactory.decodeFile(AnimationData.getPathToResources(context) + "/" +mFilePath, options);
    }

    private Bitmap getBitmapFromResources(Resources resources,BitmapFactory.Options options){
        return BitmapFactory.decodeResource(resources, mResourceId, options);

    }

    @Override
    public String toString() {
        return "Frame{"
                + "mResourceId=" + mResourceId
                + ", mFilePath=" + mFilePath
                + ", mDelay=" + mDelay
                + ", mFrameRect=" + mFrameRect
                + ", mClickRect=" + mClickRect
                + '}';
    }

    /**
     * ID of resource for file
     */
    public String getId() {
        // With no file path, the resource ID becomes the string, so resource 42 gives "42";
        // otherwise the path is returned as it is.
        return TextUtils.isEmpty(mFilePath) ? "" + mResourceId : mFilePath;
    }

    public void setId(String id) {
        // Clearing the resource ID makes the file path the only source.
        mResourceId = 0;       //no resource
        mFilePath = id;
    }

    public void setId(int id) {
        mResourceId = id;
        // Clearing the path makes getBitmap and getId fall back to this resource ID.
        mFilePath = null;
    }

}
