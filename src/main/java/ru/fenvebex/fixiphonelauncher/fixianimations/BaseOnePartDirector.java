/*
 * Base for a clip that plays once in place, with no action or outro part. Those hooks return null
 * or 0, and the main track holds only the intro. initialize() reads the laid-out sizes of the
 * parent and the image view. It centres the child vertically, pins it to the left or right edge by
 * direction, adds the subclass offset, and sets the start, action and end points all to that spot.
 * Only then does it build the track. The intro is a zero-distance translate whose length comes
 * from the frame count and fps. It is asked to end when its drawable stops.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import hugo.weaving.DebugLog;

import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimation;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimationCallback;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimationImpl;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimationSet;

public abstract class BaseOnePartDirector extends BaseThreePartNoSideTrackDirector {

    public BaseOnePartDirector(AnimationView parentView) {
        // Passes a null action view, since this clip has no click target.
        super(parentView, null);
    }

    @Override
    public int getIntroVelocityDip() {
        return 0;
    }

    @Override
    public String[] getActionSequence() {
        return null;
    }

    @Override
    public int getActionFps() {
        return 0;
    }

    @Override
    public int getActionVelocityDip() {
        return 0;
    }

    @Override
    public String[] getOutroSequence() {
        return null;
    }

    @Override
    public int getOutroFps() {
        return 0;
    }

    @Override
    public int getOutroVelocityDip() {
        return 0;
    }

    @DebugLog
    @Override
    protected FixiAnimationSet createMainTrack() {
        FixiAnimationSet mainTrack = new FixiAnimationSet();
        mainTrack.setCallback(new FixiAnimationCallback() {
            @Override
            public void onFixiAnimationStart() {
                Log.d(TAG, "Main track started!");
                FixiAnimationCallback callback = getCallback();
                if (callback != null) {
                    callback.onFixiAnimationStart();
                }
            }

            @Override
            public void onFixiAnimationEnd() {
                Log.d(TAG, "Main track stopped!");
                Log.d(TAG, "Animation completed!");
                // Clears the director's running flag before forwarding the end, so the listener
                // sees the director as idle.
                mRunning = false;
                FixiAnimationCallback callback = getCallback();
                if (callback != null) {
                    callback.onFixiAnimationEnd();
                }
            }
        });
        mainTrack.addAnimation(getIntroAnimation());
        return mainTrack;
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    @DebugLog
    @Override
    public FixiAnimation getIntroAnimation() {
        int fps = getIntroFps();

        String[] sequence = getIntroSequence();

        // Duration depends only on frame count and fps, because the clip does not move.
        long duration = computeDurationOnFrames(sequence.length, fps);

        // Start and end are the same absolute point, so the view is held at its initialized
        // position for the whole duration.
        TranslateAnimation mainAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, mStartX, TranslateAnimation.ABSOLUTE, mStartX,
                TranslateAnimation.ABSOLUTE, mStartY, TranslateAnimation.ABSOLUTE, mStartY);
        mainAnimation.setDuration(duration);
        mainAnimation.setInterpolator(new LinearInterpolator());

        // Uses the mExecutor field directly, while the three-part base passes getExecutor().
        FixiAnimation result = new FixiAnimationImpl(getChildView(), mainAnimation, mExecutor, sequence, fps, true);
        result.setEndWhenDrawableStops(true);

        return result;
    }

    @DebugLog
    @Override
    public void initialize() {
        // If either view is missing, the method returns before mInitialized is set, and no track
        // is built.
        AnimationView animationView = this.getParentView();
        ImageView childView = null;
        if (animationView != null) {
            childView = animationView.getImageView();
            setChildView(childView);
        }
        if (animationView == null || childView == null) {
            return;
        }

        // Reads the current view sizes, so this must run after layout; before layout, all sizes
        // are 0.
        mParentSize.set(animationView.getWidth(), animationView.getHeight());
        mChildSize.set(childView.getWidth(), childView.getHeight());

        // child view is centered vertically
        Point newPosition = new Point();
        // For example, a parent 800 high and a child 200 high give y = 300.
        newPosition.y = animationView.getHeight() / 2 - childView.getHeight() / 2;
        // child view is positioned to left or to right, depending on its direction
        switch (mDirection) {
            case LEFT_TO_RIGHT:
                newPosition.x = 0;
                break;
            default:
                // For any direction other than LEFT_TO_RIGHT, the child sits at the right edge: a
                // parent 1080 wide and a child 300 wide give x = 780.
                newPosition.x = mParentSize.x - mChildSize.x;
                break;
        }
        Point positionOffset = this.getOffset();
        if (positionOffset != null) {
            // The subclass offset shifts the computed spot on both axes.
            newPosition.offset(positionOffset.x, positionOffset.y);
        }
        // the character stays in place: start, action and end positions are the same
        mActionX = mEndX = mStartX = newPosition.x;
        mActionY = mEndY = mStartY = newPosition.y;

        Log.d(TAG, "mParentSize=" + mParentSize);
        Log.d(TAG, "mChildSize=" + mChildSize);
        Log.d(TAG, "mStartX=" + mStartX + ", mStartY=" + mStartY);
        Log.d(TAG, "mActionX=" + mActionX + ", mActionY=" + mActionY);
        Log.d(TAG, "mEndX=" + mEndX + ", mEndY=" + mEndY);

        // The track is built after the positions are set, because getIntroAnimation reads mStartX
        // and mStartY.
        mMainTrack = createMainTrack();
        mInitialized = true;
    }
}
