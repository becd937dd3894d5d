/*
 * Drives one sprite clip by pairing a view Animation that moves an ImageView with a FrameDrawable
 * that steps through frame sources. Starting the view animation triggers onAnimationStart, which
 * lazily builds the drawable, installs it on the view and starts it. onAnimationEnd stops the
 * drawable, optionally destroys it, then reports the end to a weakly held callback. With
 * end-when-drawable-stops set, the drawable runs once and its stop cancels the view animation, so
 * the frame sequence rather than the animation duration decides when the clip ends. bakePosition
 * reads the animation's current matrix so the view can stay where the motion had taken it.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class FixiAnimationImpl
        implements Animation.AnimationListener
        , FixiAnimation
        , FrameDrawable.AnimationCallback {
    private static final String TAG = FixiAnimationImpl.class.getSimpleName();

    private WeakReference<ImageView> mImageViewRef;
    private Animation mAnimation;
    private long mDuration = 0;
    private ExecutorService mExecutor;
    private String[] mResourceIds;
    private FrameDrawable mDrawable;
    private int mFps;
    private boolean mOneShot;

    /**
     * Held weakly, so this clip does not keep its owner alive; getCallback() returns null once the
     * owner is collected or the callback is cleared.
     */
    private WeakReference<FixiAnimationCallback> mCallback;

    /**
     * mDestroyWhenEnded frees the drawable after each run so the next start rebuilds it;
     * mEndWhenDrawableStops ties the end of the clip to the end of the drawable.
     */
    private boolean mDestroyWhenEnded, mEndWhenDrawableStops;

    public FixiAnimationImpl(
            ImageView target, Animation animation,
            ExecutorService executor, String[] resourceIds,
            int fps, boolean oneShot) {
        mImageViewRef = new WeakReference<>(target);
        mAnimation = animation;
        mExecutor = executor;
        mResourceIds = resourceIds;
        mFps = fps;
        mOneShot = oneShot;
        // Registering as the listener links the view animation's start and end to the drawable and
        // to the callback.
        mAnimation.setAnimationListener(this);
    }

    @Override
    public void setDuration(long mDuration) {
        this.mDuration = mDuration;
        if (null != mAnimation) {
            mAnimation.setDuration(mDuration);
        }
    }

    @Override
    public void start() {
        // Forcing one-shot here covers both a drawable that already exists and one built later in
        // onAnimationStart, which reads mOneShot.
        if (mEndWhenDrawableStops) {
            mOneShot = true;
            if (null != mDrawable) {
                mDrawable.setOneShot(true);
            }
        }
        View view = getImageView();
        if (null != view && null != mAnimation) {
            view.startAnimation(mAnimation);
        }
    }

    @Override
    public void stop() {
        View view = getImageView();
        if (null != view) {
            // Only the view animation is cleared here; the drawable is stopped in onAnimationEnd.
            view.clearAnimation();
        }
    }

    @Nullable
    public ImageView getImageView() {
        ImageView view = null;

        if (null != mImageViewRef) {
            view = mImageViewRef.get();
        }

        return view;
    }

    @Override
    public void setCallback(FixiAnimationCallback callback) {
        if (null != callback) {
            mCallback = new WeakReference<>(callback);
        } else {
            mCallback = null;
        }
    }

    @Nullable
    @Override
    public FixiAnimationCallback getCallback() {
        return null != mCallback ? mCallback.get() : null;
    }

    @Override
    public boolean isDestroyWhenEnded() {
        return mDestroyWhenEnded;
    }

    @Override
    public void setDestroyWhenEnded(boolean destroyWhenEnded) {
        this.mDestroyWhenEnded = destroyWhenEnded;
    }

    @Override
    public boolean isEndWhenDrawableStops() {
        return mEndWhenDrawableStops;
    }

    @Override
    public void setEndWhenDrawableStops(boolean endWhenDrawableStops) {
        this.mEndWhenDrawableStops = endWhenDrawableStops;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageView view = getImageView();
        if (null != view) {
            // The drawable is created once and reused across starts unless onAnimationEnd
            // destroyed it.
            if (null == mDrawable) {
                mDrawable = new FrameDrawable(view.getContext(), mResourceIds, mFps, mExecutor);
                mDrawable.setOneShot(mOneShot);
            }
            view.setImageDrawable(mDrawable);
            if (mEndWhenDrawableStops) {
                // The drawable reports back only in this mode, so that its stop can end the view
                // animation.
                mDrawable.setAnimationCallback(this);
            }
            mDrawable.start();
        }
        FixiAnimationCallback callback = getCallback();
        if (null != callback) {
            callback.onFixiAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (null != mDrawable) {
            mDrawable.stop();
            // Destroying the drawable and nulling the field makes the next start build a fresh
            // one.
            if (mDestroyWhenEnded) {
                mDrawable.destroy();
                mDrawable = null;
            }
        }
        FixiAnimationCallback callback = getCallback();
        if (null != callback) {
            callback.onFixiAnimationEnd();
        }
    }

    @Override
    public void onDrawableStart() {

    }

    @Override
    public void onDrawableStop() {
        // Cancelling the view animation ends the clip once the one-shot frame sequence has
        // finished, before the animation's own duration is up.
        mAnimation.cancel();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void bakePosition() {
        long currentTime = SystemClock.uptimeMillis();
        bakePosition(mAnimation, currentTime, getImageView());
    }

    /**
     * Maps an empty rect at the origin through the animation's matrix at the given time, so
     * bounds.left and bounds.top are its translation; a matrix translating by (150, 300) sets the
     * view's x to 150 and y to 300.
     */
    public static void bakePosition(Animation anim, long time, View view) {
        final RectF bounds = new RectF();
        Transformation transForm = new Transformation();
        anim.getTransformation(time, transForm);
        final Matrix matrix = transForm.getMatrix();
        matrix.mapRect(bounds);
        view.setX(bounds.left);
        view.setY(bounds.top);

    }

    /**
     * Instead of moving the view, attaches a zero-length, fill-after animation carrying the
     * captured matrix.
     */
    public static void bakePositionAlt(Animation anim, long time, View view) {
        Transformation transForm = new Transformation();
        anim.getTransformation(time, transForm);
        final Matrix matrix = transForm.getMatrix();

        BakePositionAnimation bake = new BakePositionAnimation(matrix);
        view.setAnimation(bake);
    }

    static class BakePositionAnimation extends Animation {
        private Matrix mMatrix;

        public BakePositionAnimation(Matrix matrix) {
            mMatrix = matrix;
            setDuration(0);
            setFillAfter(true);
        }

        @Override
        protected void applyTransformation(float interpolatedTime
                , Transformation transform) {
            super.applyTransformation(interpolatedTime, transform);
            // Copies the captured matrix into each transformation, so the view is drawn where that
            // matrix places it.
            transform.getMatrix().set(mMatrix);
        }
    }
}
