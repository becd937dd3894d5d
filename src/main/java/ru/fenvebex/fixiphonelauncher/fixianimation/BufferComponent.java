/*
 * Decodes one animation frame at a time into a bitmap and keeps it for reading. The frame id's
 * prefix picks the source: a numeric resource id, an asset path or a file path. Each decode offers
 * the previous bitmap as inBitmap so its memory can be reused. A lock shared by the decode task,
 * getBitmap and destroy makes readers wait while a background decode replaces the bitmap.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

public class BufferComponent {

    private static final String TAG = BufferComponent.class.getSimpleName();
    private Resources mResources;
    private Bitmap mBitmap;
    private BitmapFactory.Options mOptions;

    private Object mLock = new Object();

    // Prefix for resource frame, followed by the numeric resource id
    public static String PREFIX_RESOURCE = "frame_resource:";

    // Prefix for asset frame, followed by the asset path
    public static String PREFIX_ASSET = "frame_asset:";

    // Prefix for disk-file frame, followed by the file path
    public static String PREFIX_FILE = "frame_file:";
    private String mFrameId;


    public BufferComponent(Context context) {
        mResources = context.getResources();
        mOptions = new BitmapFactory.Options();
        // Decodes at the source's pixel size without density scaling and yields mutable bitmaps,
        // which BitmapFactory requires before it can reuse one through inBitmap.
        mOptions.inScaled = false;
        mOptions.inSampleSize = 1;
        mOptions.inMutable = true;
        // mBitmap is still null here, so the first decode allocates a fresh bitmap.
        mOptions.inBitmap = mBitmap;
    }

    private void decodeResource(String frameId) {
        // Example: "frame_resource:42" arrives here as "42". A non-numeric id throws
        // NumberFormatException, which is not caught in this class.
        int resourceId = Integer.parseInt(frameId);
        mOptions.inBitmap = mBitmap;
        mBitmap = BitmapFactory.decodeResource(mResources, resourceId, mOptions);
    }

    private void decodeAsset(String frameId) {
        try (InputStream inputStream = mResources.getAssets().open(frameId)) {
            mOptions.inBitmap = mBitmap;
            mBitmap = BitmapFactory.decodeStream(inputStream, null, mOptions);
        }
        catch (Exception ex) {
            Log.e(TAG, "Unable to decode stream: " + ex);
            mBitmap = null;
        }
    }

    private void decodeFile(String frameId) {
        mOptions.inBitmap = mBitmap;
        mBitmap = BitmapFactory.decodeFile(frameId, mOptions);
    }

    public Runnable getDecodeTask(final String frameId) {
        return new Runnable() {
            @Override
            public void run() {
                // Holding mLock for the whole decode makes getBitmap and destroy wait until the
                // new bitmap is assigned.
                synchronized (mLock) {
                    decode(frameId);
                }
            }
        };
    }

    public void decode(String frameId) {
        if (frameId.startsWith(PREFIX_RESOURCE)) {
            decodeResource(frameId.substring(PREFIX_RESOURCE.length()));
        }
        else if (frameId.startsWith(PREFIX_ASSET)) {
            decodeAsset(frameId.substring(PREFIX_ASSET.length()));
        }
        else if (frameId.startsWith(PREFIX_FILE)) {
            decodeFile(frameId.substring(PREFIX_FILE.length()));
        }
        // Recorded even when no prefix matched; in that case the bitmap still holds the previous
        // frame.
        mFrameId = frameId;
    }

    public Bitmap getBitmap() {
        synchronized (mLock) {
            return mBitmap;
        }
    }

    public void destroy() {
        synchronized (mLock) {
            // nothing to recycle if no frame was decoded or decoding failed
            if (mBitmap != null) {
                mBitmap.recycle();
            }
        }
    }

    public String getFrameId() {
        return mFrameId;
    }

}
