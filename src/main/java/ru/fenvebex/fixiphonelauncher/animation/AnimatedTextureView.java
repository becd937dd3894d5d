/*
 * Plays a frame sequence supplied by an AnimationDirector on a background RenderingThread, drawing
 * each frame's bitmap scaled into its frame rect on a transparent, non-opaque TextureView. Surface
 * callbacks record whether the surface exists and pass that to the current thread. start() seeds a
 * new thread with that flag. stop() signals and joins the thread, then hides the view. A
 * touch-down inside the latest frame's click rect is forwarded to the director. Rendering also
 * ends by itself when the director returns no frame, the view is gone, or drawing throws.
 */
package ru.fenvebex.fixiphonelauncher.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;

public class AnimatedTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = AnimatedTextureView.class.getSimpleName();
    private RenderingThread mThread;
    private AnimationDirector mDirector;
    /**
     * Volatile because surface callbacks write it on the UI thread. It is kept here so that a
     * thread created later by start() can learn the current state.
     */
    private volatile boolean mSurfaceAvailable;

    public AnimatedTextureView(Context context) {
        super(context);
        init();
    }

    public AnimatedTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private Frame getLastFrame() {
        return mDirector == null ? null : mDirector.getLastFrame();
    }

    private void init() {
        setSurfaceTextureListener(this);
        setOpaque(false);

        setOnTouchListener(new OnTouchListener() {
            PointF touchXY = new PointF();
            long touchTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final float x = event.getX();
                final float y = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The touch is consumed only when the down lands in the click rect and the
                        // director's onClick returns true. In every other case false is returned,
                        // so the view's own touch handling still runs.
                        Frame frame = getLastFrame();

                        if (frame == null) {
                            return false;
                        }

                        Rect clickRect = frame.getClickRect();
                        // Coordinates are truncated before the test, so x = 99.7 is checked as 99.
                        if (clickRect != null && clickRect.contains((int) x, (int) y)) {
                            touchXY.set(x, y);
                            touchTime = System.currentTimeMillis();
                            return mDirector.onClick();
                        }

                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if ((System.currentTimeMillis() - touchTime) <= 500
                                && Math.abs(x - touchXY.x) <= 20
                                && Math.abs(y - touchXY.y) <= 20) {

                        }
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        mSurfaceAvailable = true;
        if (mThread != null) {
            mThread.setSurfaceAvailable(true);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mSurfaceAvailable = false;
        if (mThread != null) {
            mThread.setSurfaceAvailable(false);
        }
        // The thread is told the surface is gone before stop(), so stopRendering skips locking a
        // canvas that no longer exists. Returning true lets the system release the SurfaceTexture.
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


    public AnimationDirector getDirector() {
        return mDirector;
    }

    public void setDirector(AnimationDirector director) {
        mDirector = director;
    }

    public boolean isRunning() {
        // Once the thread ends itself through stopRendering, mRunning is false, so this reports
        // false and start() builds a fresh thread.
        return mThread != null && mThread.mRunning && !mThread.isInterrupted();
    }

    public void start() {
        // A director must be set beforehand; the thread calls it on the first frame without a null
        // check.
        if (!isRunning()) {
            mThread = new RenderingThread(this, mDirector);
            // The surface may have become available before this thread existed.
            mThread.setSurfaceAvailable(mSurfaceAvailable);
            mThread.start();
        }
    }

    public void stop() {
        // stopRendering clears mRunning and interrupts, so the loop exits after its current pass.
        // join then blocks the caller until it does; an interrupted join is ignored.
        if (isRunning()) {
            mThread.stopRendering();
            try {
                mThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        mThread = null;
        // The view is hidden even if no thread was running, and start() does not make it visible
        // again.
        setVisibility(View.GONE);
    }

    private class RenderingThread extends Thread {
        private Canvas mCanvas;
        private Frame mFrame;
        /**
         * Wall-clock time in ms at which the next frame is due. It starts at 0, so the first pass
         * fetches a frame at once.
         */
        private long mTimeToChangeFrame;
        private WeakReference<TextureView> mTextureViewRef;
        private AnimationDirector mDirector;
        private Paint mPaint;
        private volatile boolean mRunning = true;
        private BitmapFactory.Options mOptions;
        private Bitmap mBitmap;
        private Frame mPrevFrame;
        private volatile boolean mSurfaceAvailable;


        public RenderingThread(TextureView textureView, AnimationDirector director) {
            mTextureViewRef = new WeakReference<>(textureView);
            mDirector = director;
            mOptions = getBitmapOptions();
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
        }

        @Override
        public void run() {

            while (mRunning && !Thread.interrupted()) {

                final long frameStartTime = System.currentTimeMillis();
                if (frameStartTime >= mTimeToChangeFrame) {
                    mFrame = mDirector.getNextFrame();
                    if (mFrame == null) {
                        stopRendering();
                        continue;
                    }

                    TextureView textureView = getTextureView();
                    if (textureView == null) {
                        stopRendering();
                        continue;
                    }

                    // A frame with delay 40 fetched at 1000 is drawn once, and the next frame is
                    // fetched on the first pass at or after 1040.
                    mTimeToChangeFrame = frameStartTime + mFrame.getDelay();

                    // A bitmap is decoded only for the first frame or when the frame id changes;
                    // consecutive frames with the same id redraw the existing bitmap. The previous
                    // bitmap is offered for reuse through inBitmap to avoid a new allocation.
                    if (mBitmap == null || (mPrevFrame != null && !mFrame.getId().equals(mPrevFrame.getId()))) {
                        try {
                            // повторное использование bitmap может выбросить исключение
                            mOptions.inBitmap = mBitmap;
                            mBitmap = mFrame.getBitmap(textureView.getContext(), mOptions);
                        } catch (IllegalArgumentException ignored) {
                            mOptions.inBitmap = null;
                            mBitmap = mFrame.getBitmap(textureView.getContext(), mOptions);
                        }

                        // A null result from a reuse attempt is retried once without reuse.
                        if (mBitmap == null) {
                            mOptions.inBitmap = null;
                            mBitmap = mFrame.getBitmap(textureView.getContext(), mOptions);
                        }
                    }

                    try {
                        // Rechecked because stop may have been requested during decoding. Drawing
                        // now would repaint a canvas that stopRendering just cleared.
                        if (mRunning && !Thread.interrupted()) {
                            drawBitmap();
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException while drawing is reported to the director through
                        // markCorrupt, and rendering ends. An IllegalArgumentException is logged
                        // to Crashlytics along with the frame, and rendering also ends.
                        mDirector.markCorrupt();
                        stopRendering();
                        continue;
                    } catch (IllegalArgumentException e) {
                        Crashlytics.log(Log.DEBUG, TAG, "IllegalArgumentException: " + mFrame);
                        Crashlytics.logException(e);
                        stopRendering();
                        continue;
                    }

                    // Only updated after a draw that did not throw, so the next pass compares
                    // against the frame actually shown.
                    mPrevFrame = mFrame;
                }

            }
        }

        /**
         * Called from the UI thread through stop() or from this thread inside run(). Clearing
         * happens only while the surface exists, and any failure there is ignored so the thread
         * still gets stopped.
         */
        public void stopRendering() {
            if (mSurfaceAvailable) {
                try {
                    clearCanvas();
                } catch (Exception ignored) {
                }
            }

            interrupt();

            mRunning = false;
        }

        private TextureView getTextureView() {
            return mTextureViewRef != null ? mTextureViewRef.get() : null;
        }

        private BitmapFactory.Options getBitmapOptions() {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // inMutable lets a decoded bitmap later serve as inBitmap. inScaled false with a
            // sample size of 1 keeps the pixel size unchanged regardless of screen density.
            o.inMutable = true;
            o.inSampleSize = 1;
            o.inScaled = false;

            return o;
        }


        private synchronized void drawBitmap() {
            TextureView textureView = getTextureView();
            if (textureView != null) {
                // lockCanvas can return null when the surface is not ready, in which case this
                // frame is skipped without error.
                mCanvas = textureView.lockCanvas();

                if (mCanvas != null) {
                    try {
                        // The canvas is cleared before each draw because the view is non-opaque
                        // and frames may have transparent areas. A null source rect draws the
                        // whole bitmap scaled into the frame rect.
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        mCanvas.drawBitmap(mBitmap, null, mFrame.getFrameRect(), mPaint);
                    } finally {
                        textureView.unlockCanvasAndPost(mCanvas);
                    }
                }
            }
        }


        /**
         * Synchronized with drawBitmap, since stop() calls this from the UI thread while the render
         * thread may be drawing.
         */
        private synchronized void clearCanvas() {
            TextureView textureView = getTextureView();
            if (textureView != null) {
                mCanvas = textureView.lockCanvas();

                if (mCanvas != null) {
                    try {
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    } finally {
                        textureView.unlockCanvasAndPost(mCanvas);
                    }
                }
            }
        }

        public void setSurfaceAvailable(boolean surfaceAvailable) {
            // Only stopRendering reads this flag; drawBitmap relies on lockCanvas returning null
            // instead.
            mSurfaceAvailable = surfaceAvailable;
        }
    }
}
