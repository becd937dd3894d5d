/*
 * Produces the frames of a sprite animation that moves across a TextureView, one Frame per getNext
 * call, each with an image id, a target rect, an optional click rect and a delay derived from the
 * fps. The bitmap size, velocity, offset and click rect are set in dp and converted to pixels
 * once, on the first getNext with a view. The start and end points are resolved at that same
 * moment, against the view's size or a weakly held reference view. The LIMIT_BY mode decides both
 * how the position advances (by velocity, or by linear interpolation over a duration or over the
 * loop time) and when the run ends. setLimit, setFps, setBitmapRect, a sequence and all four start
 * and end types must be set before that first getNext; reset restarts timing and counters but
 * keeps the resolved pixel values.
 */
package ru.fenvebex.fixiphonelauncher.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;

import ru.fenvebex.fixiphonelauncher.R;

public class AnimationComponent {

    /**
     * Stored in mCurrentFrameIndex: NOT_STARTED makes the first getNextFrameIndex yield 0, and
     * ENDED keeps isSequenceEnded returning true until reset.
     */
    public static final int    SEQUENCE_NOT_STARTED = -1;
    public static final int    SEQUENCE_ENDED       = -2;
    /**
     * The infinite values turn off the matching end test and pin computeXY's ratio at 0, so in
     * those modes the sprite stays at its start point.
     */
    public static final int    LOOP_INFINITE        = -1;
    public static final int    DURATION_INFINITE    = -1;
    private static final String TAG                 = AnimationComponent.class.getSimpleName();

    /**
     * Set in dp; only the width and height of the pixel copy are used, to size the frame and to
     * place the outside, inside and centered positions.
     */
    private Rect mBitmapRect;
    private Rect mBitmapRectPixels;

    /**
     * Must be positive before getNext, because it divides 1000 both for each frame's delay and for
     * the loop-count run time.
     */
    private int     mFps;
    private int     mLoopCount        = LOOP_INFINITE;
    private long    mDuration         = DURATION_INFINITE;
    /**
     * These hold the raw setter values; adjustPositions overwrites them from their types on the
     * first getNext, and any value left is used as pixels without density scaling.
     */
    private int     mStartX;
    private int     mStartY;
    private int     mEndX;
    private int     mEndY;
    /**
     * Set in dp per second; the Pixels pair holds the converted px-per-second values, which only
     * POSITION mode uses.
     */
    private int     mVelocityX;
    private int     mVelocityY;
    private int     mVelocityXPixels;
    private int     mVelocityYPixels;
    private POSITION_TYPE mStartXType;
    private POSITION_TYPE mStartYType;
    private POSITION_TYPE mEndXType;
    private POSITION_TYPE mEndYType;


    private int  mFrameSizePixels; // размер кадра гиф в пикселях

    /**
     * Per-run state cleared by reset; an mStartTime of 0 means the run has not begun.
     */
    private int       mCurrentFrameIndex;
    private long      mTotalFramesShown;
    private long      mStartTime;
    private long      mElapsedTime;
    private Point     mStartPosition;
    private Point     mEndPosition;
    private Point     mCurrentPosition;
    /**
     * mFrameRect and mHitRect are refilled in place on every frame rather than allocated anew.
     */
    private Rect      mFrameRect;
    private Rect      mHitRect;
    /**
     * The click area as set, in dp: null gives frames no hit rect, and an empty rect means the
     * whole frame rect.
     */
    private Rect      mClickRect;
    private Rect      mHitRectPixels;
    private Point     mFrameOffset;
    private Point     mFrameOffsetPixels;

    private String mPackName;
    private LIMIT_BY mLimitBy;

    /**
     * When both are set, the int sequence wins in getNext and getNumFrames.
     */
    private int[] mSequence;
    private String[] mFileSequence;

    /**
     * Also serves as the one-time initialization flag in getNext; it is never cleared, so reset
     * does not redo the pixel conversion or the position resolution.
     */
    private Resources mResources;

    private Callbacks   			mCallbacks;
    /**
     * Held weakly so this component does not keep the view alive; once the view is collected, VIEW
     * positions fall back to the setter values.
     */
    private WeakReference<View>		mIconRef;

    /**
     * Starts with an empty click rect, so the hit area equals the frame rect, and with a zero
     * frame offset.
     */
    public AnimationComponent() {

        mStartPosition = new Point();
        mEndPosition = new Point();
        mCurrentPosition = new Point();
        mFrameRect = new Rect();
        mHitRect = null;
        mClickRect = new Rect();
        mFrameOffset = new Point();

        reset();
    }

    /**
     * Rewinds the run so that the next getNext fires onSequenceStart again and starts at frame 0;
     * the position copied here is the resolved start only after a getNext has run.
     */
    public void reset() {



        mCurrentPosition.set(mStartPosition.x, mStartPosition.y);

            mTotalFramesShown = 0;
            mCurrentFrameIndex = SEQUENCE_NOT_STARTED;
            mStartTime = 0;
            mElapsedTime = 0;

    }

    public Frame getNext(TextureView view) {

        Frame frame = null;

        if (view != null) {

            // On the first call with a view, the dp configuration is converted to pixels and the
            // start and end points are resolved; mBitmapRect must already be set, since it is read
            // without a null check.
            if (mResources == null) {
                mResources = view.getResources();
                mFrameSizePixels = mResources.getDimensionPixelSize(R.dimen.frame_size);

                // коэфф. dp -> px
                float dp2pxRatio = mResources.getDisplayMetrics().density;

                // сдвиг в px
                if (mFrameOffset == null) {
                    mFrameOffsetPixels = new Point();
                } else {
                    // Adding 0.5 before truncating rounds to the nearest pixel for positive
                    // values: 7 dp at density 1.5 gives 10.5 + 0.5, which is 11 px. Negative
                    // values move toward zero, so -7 dp gives -10 px.
                    mFrameOffsetPixels = new Point(
                            (int) (mFrameOffset.x * dp2pxRatio + 0.5f),
                            (int) (mFrameOffset.y * dp2pxRatio + 0.5f)
                    );
                }

                // размеры кадра в px
                mBitmapRectPixels = new Rect(
                        (int) (mBitmapRect.left * dp2pxRatio + 0.5f),
                        (int) (mBitmapRect.top * dp2pxRatio + 0.5f),
                        (int) (mBitmapRect.right * dp2pxRatio + 0.5f),
                        (int) (mBitmapRect.bottom * dp2pxRatio + 0.5f)
                );

                // скорость
                mVelocityXPixels = (int) (mVelocityX * dp2pxRatio + 0.5f);
                mVelocityYPixels = (int) (mVelocityY * dp2pxRatio + 0.5f);

                // прямоугольник, по которому совершается клик
                if (mClickRect == null) {
                    mHitRectPixels = null;
                    mHitRect = null;
                } else if (mClickRect.isEmpty()) { // если пустой, значит размер берем как размер кадра
                    // An empty pixel rect is the marker that computeHitRect reads as "copy the
                    // frame rect".
                    mHitRectPixels = new Rect();
                    mHitRect = new Rect();
                } else {
                    mHitRectPixels = new Rect(
                            (int) (mClickRect.left * dp2pxRatio + 0.5f),
                            (int) (mClickRect.top * dp2pxRatio + 0.5f),
                            (int) (mClickRect.right * dp2pxRatio + 0.5f),
                            (int) (mClickRect.bottom * dp2pxRatio + 0.5f)
                    );
                    mHitRect = new Rect();
                }

                // Needs the pixel bitmap size computed just above, because the outside and
                // centered positions subtract its width and height.
                adjustPositions(view);
            }

            long currentTime = System.currentTimeMillis();
            // The first frame of a run fixes the start time, places the sprite at the start point
            // and fires onSequenceStart.
            if(mStartTime == 0) {
                mStartTime = currentTime;
                mCurrentPosition.set(mStartPosition.x, mStartPosition.y);
                Callbacks callbacks = getCallbacks();
                if(callbacks != null)
                    callbacks.onSequenceStart();
            }
            mElapsedTime = currentTime - mStartTime;

            // The end test sees the position computed on the previous call, so in POSITION mode
            // the frame that reaches the end point is still returned and the following call ends
            // the run. Every later call until reset also lands here, fires onSequenceEnd again and
            // returns null.
            if(isSequenceEnded()) {
                mCurrentFrameIndex = SEQUENCE_ENDED;
                Callbacks callbacks = getCallbacks();
                if(callbacks != null)
                    callbacks.onSequenceEnd();
            } else {
                // The order matters: computeXY sets mCurrentPosition, computeFrameRect reads it,
                // and computeHitRect may copy the finished frame rect.
                mCurrentFrameIndex = getNextFrameIndex();
                mTotalFramesShown++;
                computeXY(mCurrentPosition);
                computeFrameRect(mFrameRect);
                // When the click rect was null, mHitRect stays null here and the frame gets a null
                // click rect.
                computeHitRect(mHitRect);

                frame = new Frame();
                if(mSequence != null) // если картинки в одном файле массиве
                    frame.setId(mSequence[mCurrentFrameIndex]);
                else// если имнена файлов в массиве
                    frame.setId(mFileSequence[mCurrentFrameIndex]);
                frame.setFrameRect(mFrameRect);
                frame.setClickRect(mHitRect);
                // Integer division: 24 fps gives a 41 ms delay.
                frame.setDelay(1000 / mFps);
            }
        }

        return frame;
    }

    private boolean isSequenceEnded() {

        // mLimitBy must be set beforehand, because a switch on a null enum throws
        // NullPointerException.
        switch(mLimitBy) {

            case POSITION: {
                if(mCurrentPosition.equals(mEndPosition))
                   return true;
            }
            break;

            case DURATION: {
                if(mDuration != DURATION_INFINITE)
                    if(mElapsedTime >= mDuration)
                        return true;
            }
            break;

            case LOOP_COUNT: {
                if(mLoopCount != LOOP_INFINITE)
                    if(mTotalFramesShown == (getNumFrames() * mLoopCount))
                        return true;
            }
            break;
        }

        // Reached when the mode's own test does not fire; keeps a run that has already ended in
        // its ended state.
        return mCurrentFrameIndex == SEQUENCE_ENDED;
    }

    private int getNextFrameIndex() {
        // Wraps through the sequence, so with 4 frames the indices run 0, 1, 2, 3, 0; NOT_STARTED
        // (-1) yields 0.
        return (mCurrentFrameIndex + 1) % getNumFrames();
    }

    /**
     * Offsets the start point by a delta that depends on the mode, then clamps each axis so it
     * never passes the end point.
     */
    private void computeXY(Point result) {
        int deltaX = 0;
        int deltaY = 0;

        switch(mLimitBy) {

            case POSITION:
                // Velocity is in px per second, so 200 px/s after 1500 ms gives a delta of 300 px.
                deltaX = (int) (mElapsedTime * (mVelocityXPixels / 1000f));
                deltaY = (int) (mElapsedTime * (mVelocityYPixels / 1000f));
                break;

            case DURATION: {
                // An infinite duration never reaches the end, so the position stays at the start.
                float ratio = mDuration == DURATION_INFINITE ? 0 : mElapsedTime / (float) mDuration;
                // Linear interpolation: start x 0, end x 400, a 2000 ms duration and 500 ms
                // elapsed give a ratio of 0.25 and x = 100. Ratios above 1 are cut back by the
                // clamp below.
                deltaX = (int) ((mEndPosition.x - mStartPosition.x) * ratio);
                deltaY = (int) ((mEndPosition.y - mStartPosition.y) * ratio);
            }
            break;

            case LOOP_COUNT: {
                // The run time uses the same integer per-frame delay as getNext: 10 frames, 2
                // loops and 25 fps give 10 × 2 × 40 = 800 ms.
                int totalTimeToRun = getNumFrames() * mLoopCount * (1000/mFps);
                // Infinite loops never reach the end, so the position stays at the start.
                float ratio = mLoopCount == LOOP_INFINITE ? 0 : mElapsedTime / (float) totalTimeToRun;
                deltaX = (int) ((mEndPosition.x - mStartPosition.x) * ratio );
                deltaY = (int) ((mEndPosition.y - mStartPosition.y) * ratio);
            }
            break;

        }

        // Clamping to the end point on each axis is what lets POSITION mode reach mEndPosition
        // exactly and end.
        result.set(mStartPosition.x + deltaX, mStartPosition.y + deltaY);

        if (mStartPosition.x < mEndPosition.x) {  // Исходно координата была меньше. Идет увеличение.
            if (result.x > mEndPosition.x) {
                result.x = mEndPosition.x;
            }
        } else if (mStartPosition.x > mEndPosition.x) { // Исходно координата была больше. Идет уменьшение.
            if (result.x < mEndPosition.x) {
                result.x = mEndPosition.x;
            }
        } else {
            result.x = mStartPosition.x; // Координата не изменилась. И мы ее не меняли.
        }

        if (mStartPosition.y < mEndPosition.y) {  // Исходно координата была меньше. Идет увеличение.
            if (result.y > mEndPosition.y) {
                result.y = mEndPosition.y;
            }
        } else if (mStartPosition.y > mEndPosition.y) { // Исходно координата была больше. Идет уменьшение.
            if (result.y < mEndPosition.y) {
                result.y = mEndPosition.y;
            }
        } else {
            result.y = mStartPosition.y; // Координата не изменилась. И мы ее не меняли.
        }
    }

    /**
     * Places the pixel bitmap size at the current position, then shifts it by the frame offset;
     * the bitmap rect's own left and top are not used.
     */
    private void computeFrameRect(Rect rect) {

        rect.set(mCurrentPosition.x, mCurrentPosition.y,
                 mCurrentPosition.x + mBitmapRectPixels.width(),
                 mCurrentPosition.y + mBitmapRectPixels.height());

        rect.offset(mFrameOffsetPixels.x, mFrameOffsetPixels.y);
    }

    /**
     * A null pixel rect leaves rect untouched, and an empty one copies the frame rect, which
     * already includes the offset. Otherwise the click rect is relative to the frame's top-left,
     * so (10,10,50,50) at position (100,200) with offset (5,0) becomes (115,210,155,250).
     */
    private void computeHitRect(Rect rect) {

        if (mHitRectPixels != null) {
            if (mHitRectPixels.isEmpty()) {
                rect.set(mFrameRect);
            } else {
                rect.set(mHitRectPixels);
                rect.offset(mCurrentPosition.x, mCurrentPosition.y);
                rect.offset(mFrameOffsetPixels.x, mFrameOffsetPixels.y);
            }
        }
    }

    /**
     * Resolves the four coordinates against the canvas size in pixels. OUTSIDE puts the frame just
     * fully past that edge, INSIDE puts it flush against it, CENTER centers it, and VIEW centers
     * it on the reference view's global visible rect. POSITION, a type meant for the other axis,
     * or VIEW without a live view keeps the setter value. With a 1080 px canvas and a 300 px
     * frame, LEFT_OUTSIDE gives -300, RIGHT_INSIDE gives 780 and CENTER gives 390.
     */
    private void adjustPositions(TextureView canvas) {

        int canvasWidth  = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        View refView = getRefView();

        Rect viewLocation = new Rect();
        if(refView != null) {
            refView.getGlobalVisibleRect(viewLocation);
        }

        switch(mStartXType) {

            case LEFT_OUTSIDE:
                mStartX = -mBitmapRectPixels.width();
                break;

            case LEFT_INSIDE:
                mStartX = 0;
                break;

            case RIGHT_OUTSIDE:
                mStartX = canvasWidth;
                break;

            case RIGHT_INSIDE:
                mStartX = canvasWidth - mBitmapRectPixels.width();
                break;

            case CENTER:
                mStartX = canvasWidth/2 - mBitmapRectPixels.width() / 2;
                break;

            case VIEW:
                if(refView != null) {
                    mStartX = viewLocation.centerX() - mBitmapRectPixels.width() / 2;
                }
                break;

        } // end switch(start x)

        switch(mStartYType) {

            case TOP_OUTSIDE:
                mStartY = -mBitmapRectPixels.height();
                break;

            case TOP_INSIDE:
                mStartY = 0;
                break;

            case BOTTOM_OUTSIDE:
                mStartY = canvasHeight;
                break;

            case BOTTOM_INSIDE:
                mStartY = canvasHeight - mBitmapRectPixels.height();
                break;

            case CENTER:
                mStartY = canvasHeight/2 - mBitmapRectPixels.height()/2;
                break;

            case VIEW:
                if(refView != null) {
                    mStartY = viewLocation.centerY() - mBitmapRectPixels.height() / 2;
                }
                break;

        } // end switch(start y)


        switch(mEndXType) {
            case LEFT_OUTSIDE:
                mEndX = -mBitmapRectPixels.width();
                break;

            case LEFT_INSIDE:
                mEndX = 0;
                break;

            case RIGHT_OUTSIDE:
                mEndX = canvasWidth;
                break;

            case RIGHT_INSIDE:
                mEndX = canvasWidth - mBitmapRectPixels.width();
                break;

            case CENTER:
                mEndX = canvasWidth/2 - mBitmapRectPixels.width() / 2;
                break;

            case VIEW:
                if(refView != null) {
                    mEndX = viewLocation.centerX() - mBitmapRectPixels.width() / 2;
                }
                break;

        } // end switch(end x)

        switch(mEndYType) {
            case TOP_OUTSIDE:
                mEndY = -mBitmapRectPixels.height();
                break;

            case TOP_INSIDE:
                mEndY = 0;
                break;

            case BOTTOM_OUTSIDE:
                mEndY = canvasHeight;
                break;

            case BOTTOM_INSIDE:
                mEndY = canvasHeight - mBitmapRectPixels.height();
                break;

            case CENTER:
                mEndY = canvasHeight/2 - mBitmapRectPixels.height()/2;
                break;

            case VIEW:
                if(refView != null) {
                    mEndY = viewLocation.centerY() - mBitmapRectPixels.height() / 2;
                }
                break;

        } // end switch(end y)

        if(mStartPosition == null) mStartPosition = new Point(0,0);
        if(mEndPosition == null) mEndPosition = new Point(0,0);
        // The start and end points are written only here, so they are fixed after the first
        // getNext.
        mStartPosition.set(mStartX, mStartY);
        mEndPosition.set(mEndX, mEndY);
    }

    // Getters / Setters


    public void setSequence(int[]sequence) {
        mSequence = sequence;
    }
    public void setSequence(String[]sequence) {
        mFileSequence = sequence;
    }

    /**
     * Sets only the name; unlike setPack, it leaves both sequences untouched.
     */
    public void setPackName(String packName) {
        mPackName = packName;
    }
    public String getPackName() {return mPackName;}

    /**
     * Stores the name even when it matches no case; in that case the file sequence is left
     * unchanged. NOLIK_PROMO fills the int sequence, so it takes priority over any file sequence set
     * earlier; any other name clears it.
     */
    public void setPack(String packName) {
        mPackName = packName;
        mSequence = null;
        // A null name throws NullPointerException here, after the name and the int sequence have
        // already been changed.
        switch(packName) {
            case "FIRER_AFTER_SHOCK_RTL":
                mFileSequence = Sequences.FIRER_AFTER_SHOCK_RTL;
                break;
            case "FIRER_BOARD_LTR":
                mFileSequence = Sequences.FIRER_BOARD_LTR;
                break;
            case "FIRER_BOARD_RTL":
                mFileSequence = Sequences.FIRER_BOARD_RTL;
                break;
            case "FIRER_MEASURE":
                mFileSequence = Sequences.FIRER_MEASURE;
                break;
            case "FIRER_PROMO":
                mFileSequence = Sequences.FIRER_PROMO;
                break;
            case "FIRER_SHOCK":
                mFileSequence = Sequences.FIRER_SHOCK;
                break;
            case "MASYA_PROMO":
                mFileSequence = Sequences.MASYA_PROMO;
                break;
            case "NOLIK_HAMMER":
                mFileSequence = Sequences.NOLIK_HAMMER;
                break;
            case "NOLIK_PROMO":
                mSequence = Sequences.NOLIK_PROMO;
                break;
            case "NOLIK_SPANNER":
                mFileSequence = Sequences.NOLIK_SPANNER;
                break;
            case "NOLIK_TO_BOLTIK":
                mFileSequence = Sequences.NOLIK_TO_BOLTIK;
                break;
            case "NOLIK_WALK_LTR":
                mFileSequence = Sequences.NOLIK_WALK_LTR;
                break;
            case "PAPUS_PROMO":
                mFileSequence = Sequences.PAPUS_PROMO;
                break;
            case "SHPULYA_PROMO":
                mFileSequence = Sequences.SHPULYA_PROMO;
                break;
            case "SIMKA_CLEAN":
                mFileSequence = Sequences.SIMKA_CLEAN;
                break;
            case "SIMKA_PROMO":
                mFileSequence = Sequences.SIMKA_PROMO;
                break;
            case "SIMKA_SOLDERING":
                mFileSequence = Sequences.SIMKA_SOLDERING;
                break;
            case "SIMKA_TO_SHURUP":
                mFileSequence = Sequences.SIMKA_TO_SHURUP;
                break;
            case "SIMKA_WALK_LTR":
                mFileSequence = Sequences.SIMKA_WALK_LTR;
                break;
            case "VERTA_PROMO":
                mFileSequence = Sequences.VERTA_PROMO;
                break;
        }
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    /**
     * Used for movement and for the end test only in LOOP_COUNT mode.
     */
    public void setLoopCount(int loopCount) {
        this.mLoopCount = loopCount;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * In milliseconds, compared with elapsed wall-clock time; used only in DURATION mode.
     */
    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    /**
     * The value matters only when the type leaves the coordinate unresolved (see adjustPositions),
     * and both value and type are read once, on the first getNext.
     */
    public void setStartX(int startX, POSITION_TYPE type) {
        this.mStartX = startX;
        this.mStartXType = type;
    }

    public void setStartY(int startY, POSITION_TYPE type) {
        this.mStartY = startY;
        this.mStartYType = type;
    }

    public void setEndX(int endX, POSITION_TYPE type) {
        this.mEndX = endX;
        this.mEndXType = type;
    }

    public void setEndY(int endY, POSITION_TYPE type) {
        this.mEndY = endY;
        this.mEndYType = type;
    }

    /**
     * Given in dp per second; read once, on the first getNext, and used only in POSITION mode.
     */
    public void setVelocity(int velocityX, int velocityY) {
        mVelocityX = velocityX;
        mVelocityY = velocityY;
    }

    /**
     * Returns the dp values as set, not the converted pixels.
     */
    public int[] getVelocity() {
        return new int[]{mVelocityX, mVelocityY};
    }

    public void setClickRect(Rect rect) {
        mClickRect = rect;
    }

    /**
     * Given in dp; null is treated as no offset. Read only on the first getNext.
     */
    public void setFrameOffset(Point offset) {
        mFrameOffset = offset;
    }

    public Callbacks getCallbacks() {
         return mCallbacks;
    }

    public void setCallbacks(Callbacks mCallbacks) {
        this.mCallbacks = mCallbacks;
    }

    public void setLimit(LIMIT_BY limitBy) {
        mLimitBy = limitBy;
    }

    public Rect getBitmapRect() {
        return mBitmapRect;
    }

    /**
     * Given in dp; this must be set before the first getNext.
     */
    public void setBitmapRect(Rect rect) {
        mBitmapRect = rect;
    }

    // Inner classes
    public interface Callbacks {
        /**
         * Fired from getNext when a run starts, which is the first call after construction or
         * after reset.
         */
        void onSequenceStart();
        /**
         * Fired from every getNext call made after the run has ended.
         */
        void onSequenceEnd();
    }

    /**
     * Chooses both the end test in isSequenceEnded and the movement rule in computeXY.
     */
    public enum LIMIT_BY {
        LOOP_COUNT,
        DURATION,
        POSITION
    }

    /**
     * The LEFT and RIGHT types apply only to x, and TOP and BOTTOM only to y; POSITION keeps the
     * raw setter value.
     */
    public enum POSITION_TYPE {
        LEFT_OUTSIDE,
        LEFT_INSIDE,
        RIGHT_OUTSIDE,
        RIGHT_INSIDE,
        TOP_OUTSIDE,
        TOP_INSIDE,
        BOTTOM_OUTSIDE,
        BOTTOM_INSIDE,
        CENTER,
        POSITION,
        VIEW
    }

    private int getNumFrames() {
        // If both sequences are null this throws NullPointerException; an empty sequence makes
        // getNextFrameIndex divide by zero.
        return mSequence != null ? mSequence.length : mFileSequence.length;
    }

    public boolean isResourcesReady(Context context) {
        // Without a pack name the answer is false; otherwise AnimationData decides from the name.
        if(mPackName == null) return false;
        return AnimationData.isPackAvailable(context, mPackName);
    }

    public View getRefView() {
        // Null when no view was set or when the view has been garbage collected.
        return mIconRef != null ? mIconRef.get() : null;
    }

    public void setRefView(View refView) {
        mIconRef = new WeakReference<>(refView);
    }
}
