/*
 * Plays a frame-by-frame animation as a Drawable, where each frame is named by a string id and
 * decoded into a two-slot buffer. draw() paints the front bitmap, while the back slot decodes the
 * next id on an executor. run() is one tick. It counts the frame, queues the next decode,
 * invalidates, and then either schedules itself again after 1000/fps ms or, for a one-shot past
 * its last frame, stops and notifies the callback. After each paint, onPostDraw advances the ids
 * and flips the buffer. start() begins ticking, stop() cancels the pending tick, and destroy()
 * shuts down only an executor this class created.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class FrameDrawable extends Drawable  implements Animatable, Runnable {

    private static final String TAG = FrameDrawable.class.getSimpleName();

    protected Paint mPaint;
    protected int mFps;
    /**
     * Frame ids in play order. The current index is the frame on the front buffer, and getNext()
     * names the frame the back buffer holds or is decoding.
     */
    protected TrackedArray<String> mResourceIds;

    protected Buffer mBuffer;
    protected Resources mResources;
    protected boolean mOneShot;
    protected boolean mRunning;
    /**
     * Ticks run since the count was last zero. A value of 0 makes run() fire onDrawableStart, and
     * it returns to 0 only when a one-shot ends; stop() keeps it, so a resumed run does not fire
     * the start callback again.
     */
    protected long mFramesShown;
    /**
     * Subtracted from the frame count in isEndReached to shorten a one-shot; the end of a one-shot
     * resets it to 0.
     */
    protected int mStartFrom;
    protected int mAlpha;
    /**
     * Set by prepareNextFrame once a tick has queued the next decode, and cleared by onPostDraw
     * after the flip, which limits flips to one per tick.
     */
    protected boolean mMustFlipAfterDraw;
    /**
     * Held weakly, so registering a listener does not keep it alive; a collected listener simply
     * stops receiving events.
     */
    private WeakReference<AnimationCallback> mAnimationCallback;

    protected ExecutorService mExecutor;
    /**
     * Records whether the constructor created the executor, so destroy() shuts down only its own
     * and leaves a supplied one to its owner.
     */
    private final boolean mUseInternalExecutor;

    /**
     * Copies the ids in the given order into a fresh tracked array positioned at index 0.
     */
    private static TrackedArray<String> createResourceArray(String... ids) {
        TrackedArray<String> arr = new TrackedArray<>();
        Collections.addAll(arr, ids);
        return arr;
    }

    public FrameDrawable(Context context, String[] ids, int fps) {
        this(context, ids, fps, null);
    }

    /**
     * With a null executor, a private single-thread executor is created. The first two frames are
     * decoded here on the calling thread, so draw() has a front bitmap before any tick runs. For
     * example, ids {a, b, c} put a on the front and b on the back.
     */
    public FrameDrawable(Context context, String[] ids, int fps,
                         ExecutorService executor) {
        mResources = context.getResources();
        mResourceIds = createResourceArray(ids);
        mFps = fps;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Goes through setAlpha so mAlpha and the paint start out in step at fully opaque.
        setAlpha(255);

        if (executor == null) {
            mUseInternalExecutor = true;
            mExecutor = Executors.newSingleThreadExecutor();
        } else {
            mUseInternalExecutor = false;
            mExecutor = executor;
        }

        mBuffer = new Buffer(context);
        mBuffer.getFrontFrame().decode(mResourceIds.getCurrent());
        mBuffer.getBackFrame().decode(mResourceIds.getNext());
    }

    /**
     * After this call mExecutor is null for an internal executor. prepareNextFrame then queues no
     * decode but still sets the flip flag.
     */
    public void destroy() {
        if (mUseInternalExecutor) {
            try {
                mExecutor.shutdown();
            } catch (Exception ignored) {
            }
            mExecutor = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap currentBitmap = mBuffer.getFrontFrame().getBitmap();
        // A null source rectangle takes the whole bitmap and scales it into the drawable's bounds.
        canvas.drawBitmap(currentBitmap, null, getBounds(), mPaint);
        onPostDraw();
    }

    /**
     * Flips at most once per tick. Advancing the ids and flipping the buffer together keeps
     * getCurrentFrameId() matching the front bitmap. Once stopped, the flip waits for start(), so
     * an ended one-shot rests on its last frame and a replay still begins with the first.
     */
    public void onPostDraw() {
        // current frame is drawn, now must move to next frame
        if (mMustFlipAfterDraw && mRunning) {
            mResourceIds.moveToNext();
            mBuffer.flip();
            mMustFlipAfterDraw = false; // prepareNextFrame sets this to true again
        }
    }

    /**
     * Draw next frame on queue
     */
    @Override
    public void run() {

        // A zero count means this is the first tick since start or since the last one-shot ended,
        // so the listener hears the start exactly there.
        if (mFramesShown == 0) {
            AnimationCallback animCallback = getAnimationCallback();
            if (animCallback != null) {
                animCallback.onDrawableStart();
            }
        }

        // count the frame being shown
        mFramesShown++;

        // decode next frame to be ready
        prepareNextFrame();
        // this will trigger draw
        invalidateSelf();

        // The end of a one-shot clears the counters, so a later start() counts from zero and fires
        // onDrawableStart again.
        if (isEndReached()) {
            mRunning = false;
            mFramesShown = 0;
            mStartFrom = 0;
            AnimationCallback animCallback = getAnimationCallback();
            if (animCallback != null) {
                animCallback.onDrawableStop();
            }
        } else {
            // The frame delay uses integer division: 20 fps gives 50 ms, and 30 fps gives 33 ms.
            scheduleSelf(this, AnimationUtils.currentAnimationTimeMillis() + (1000 / mFps));
        }
    }

    /**
     * Hands the back frame a task that decodes the id after the current one. The flip flag is set
     * even when no executor is present or the task is rejected, so the flip still happens on the
     * next draw.
     */
    protected void prepareNextFrame() {
        // queue next frame
        Runnable decoderTask = mBuffer.getBackFrame().getDecodeTask(mResourceIds.getNext());

        if (mExecutor != null) {
            try {
                mExecutor.execute(decoderTask);
            } catch (RejectedExecutionException ignored) {
                // in case executor has issues
            }
        }
        mMustFlipAfterDraw = true;
    }

    protected boolean isEndReached() {
        // Only a one-shot can end. With 10 frames and mStartFrom 0, it ends on the tick that
        // brings mFramesShown to 10; with mStartFrom 4, it ends after 6 ticks.
        return mOneShot && mFramesShown >= getNumFrames() - mStartFrom;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, because alpha and bitmap transparency can both leave pixels
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }


    @Override
    public int getIntrinsicWidth() {
        Bitmap currentBitmap = mBuffer.getFrontFrame().getBitmap();
        if (currentBitmap != null) {
            // Scales the front bitmap to the display density. The -1 returned when there is no
            // bitmap tells the framework there is no intrinsic size.
            return currentBitmap.getScaledWidth(mResources.getDisplayMetrics().densityDpi);
        }
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        Bitmap currentBitmap = mBuffer.getFrontFrame().getBitmap();
        if (currentBitmap != null) {
            return currentBitmap.getScaledHeight(mResources.getDisplayMetrics().densityDpi);
        }
        return -1;
    }

    public boolean isOneShot() {
        return mOneShot;
    }

    public void setOneShot(boolean oneShot) {
        mOneShot = oneShot;
    }

    // public API
    public int getNumFrames() {
        return mResourceIds.size();
    }

    public String getCurrentFrameId() {
        return mResourceIds.getCurrent();
    }

    public int getCurrentFrameIndex() {
        return mResourceIds.getCurrentIndex();
    }

    public Bitmap getBitmap() {
        return mBuffer.getFrontFrame().getBitmap();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void start() {
        // Setting mRunning first lets onPostDraw apply a flip left pending from before a stop. The
        // first tick then runs at once on the calling thread, and later ticks arrive through
        // scheduleSelf.
        if (!isRunning()) {
            mRunning = true;
            onPostDraw();
            this.run();
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            // Cancels the pending tick, but the frame position and mFramesShown are kept, so a
            // later start() continues from the same frame.
            unscheduleSelf(this);
            mRunning = false;
        }
    }

    @Override
    public String toString() {
        return "FrameDrawable{" +
                "numFrames=" + getNumFrames() +
                ", current frame index: " + getCurrentFrameIndex() +
                ", current frame id: " + getCurrentFrameId() +
                ", next frame id: " + mResourceIds.getNext() +
                ", mFps=" + mFps +
                ", mOneShot=" + mOneShot +
                ", mRunning=" + mRunning +
                ", mFramesShown=" + mFramesShown +
                '}';
    }

    public void setAnimationCallback(AnimationCallback animationCallback) {
        // Passing null clears the listener.
        if (animationCallback != null) {
            mAnimationCallback = new WeakReference<AnimationCallback>(animationCallback);
        } else {
            mAnimationCallback = null;
        }
    }

    public AnimationCallback getAnimationCallback() {
        // Returns null when no listener is set or when the weakly held one has been collected.
        return (mAnimationCallback != null) ? mAnimationCallback.get() : null;
    }

    public interface AnimationCallback {
        void onDrawableStart();
        void onDrawableStop();
    }
}
