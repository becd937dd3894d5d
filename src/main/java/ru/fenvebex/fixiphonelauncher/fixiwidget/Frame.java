/*
 * Holds one decoded bitmap for a frame id made of a prefix and a payload, which is a resource
 * number, an asset path or a file path. prepareFrame records the wanted id, the runnable from
 * getDecodeRunnable decodes it and marks it current, and isReady reports whether the two ids
 * match. The lock guards the bitmap and the decoding. Each decode passes the previous bitmap as
 * inBitmap so its memory can be reused.
 */
package ru.fenvebex.fixiphonelauncher.fixiwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

public class Frame {

    private static final String TAG = Frame.class.getSimpleName();

    public String PREFIX_RESOURCE = "frame_resource:";
    public String PREFIX_ASSET = "frame_asset:";
    public String PREFIX_FILE = "frame_file:";

    private Resources mResources;
    private BitmapFactory.Options mOptions;

    // Volatile, since isReady reads them on the UI thread without the lock.
    private volatile String mCurrentFrameId = "";
    private volatile String mFutureFrameId = "";
    private Bitmap mBitmap;
    private final Object mLock = new Object();

    private Runnable mDecodeRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                // Repeated runs for an unchanged id skip decoding.
                if (!mFutureFrameId.equals(mCurrentFrameId)) {
                    if (mFutureFrameId.startsWith(PREFIX_RESOURCE)) {
                        decodeResource();

                    } else if (mFutureFrameId.startsWith(PREFIX_ASSET)) {
                        decodeAsset();

                    } else if (mFutureFrameId.startsWith(PREFIX_FILE)) {
                        decodeFile();

                    }

                    // Set even when no prefix matched or decoding gave null, so isReady turns
                    // true; when no prefix matches, the old bitmap stays.
                    mCurrentFrameId = mFutureFrameId;
                }
            }
        }
    };

    public Frame(Context context) {
        mResources = context.getResources();
        mOptions = new BitmapFactory.Options();
        // No density scaling and no downsampling, so pixels come out at their stored size; mutable
        // output is what inBitmap reuse requires.
        mOptions.inScaled = false;
        mOptions.inSampleSize = 1;
        mOptions.inMutable = true;
        mOptions.inBitmap = mBitmap;
    }

    private void decodeResource() {
        // For example "frame_resource:42" yields 42; parseInt throws on a non-numeric payload,
        // before the id is marked current.
        String resourceId = mFutureFrameId.substring(PREFIX_RESOURCE.length());
        int resId = Integer.parseInt(resourceId);
        mOptions.inBitmap = mBitmap;
        mBitmap = BitmapFactory.decodeResource(mResources, resId, mOptions);
    }

    private void decodeAsset() {
        String fileName = mFutureFrameId.substring(PREFIX_ASSET.length());
        try (InputStream in = mResources.getAssets().open(fileName)) {
            mOptions.inBitmap = mBitmap;
            mBitmap = BitmapFactory.decodeStream(in, null, mOptions);
        } catch (Exception e) {
            Log.e(TAG, "Unable to decode stream: " + e);
            mBitmap = null;
        }
    }

    private void decodeFile() {
        String fileName = mFutureFrameId.substring(PREFIX_FILE.length());
        mOptions.inBitmap = mBitmap;
        mBitmap = BitmapFactory.decodeFile(fileName, mOptions);
    }

    public boolean isReady() {
        return mCurrentFrameId.equals(mFutureFrameId);
    }

    public String getFrameId() {
        return mCurrentFrameId;
    }

    public Bitmap getBitmap() {
        synchronized (mLock) {
            return mBitmap;
        }
    }

    public void prepareFrame(String futureFrameId) {
        synchronized (mLock) {
            mFutureFrameId = futureFrameId;
        }
    }

    public Runnable getDecodeRunnable() {
        return mDecodeRunnable;
    }
}
