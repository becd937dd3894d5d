/*
 * Plays its animations one after another, registering itself as each one's callback so that every
 * end starts the next one in the list. The owner hears a start only for the first animation. The
 * owner's end fires when the last animation finishes, which resets the index to zero, or after the
 * set has been stopped. mIndex and mRunning are shared by start, stop and these callbacks.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import android.graphics.drawable.Animatable;
import android.util.Log;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

public class FixiAnimationSet implements Animatable, FixiAnimationCallback {
    private static final String TAG = FixiAnimationSet.class.getSimpleName();

    private FixiAnimationCallback mCallback;
    private int mIndex = 0;
    private ArrayList<FixiAnimation> mAnimations = new ArrayList<>();//0..*
    private boolean mRunning;

    public void addAnimation(FixiAnimation animation) {
        animation.setCallback(this);
        mAnimations.add(animation);

    }

    public void setCallback(FixiAnimationCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void start() {
        Log.d(TAG, "Starting...");
        // An empty or already running set ignores start; otherwise playback resumes at mIndex.
        if (mAnimations.size() > 0 && !mRunning) {
            mAnimations.get(mIndex).start();
            mRunning = true;
            Log.d(TAG, "Started.");
        } else {
            Log.d(TAG, "Either empty set or already running. No action.");
        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "Stopping...");
        if (mAnimations.size() > 0 && mRunning) {
            // mRunning is cleared before the current animation stops, so a following end callback
            // reports to the owner instead of starting the next animation.
            mRunning = false;
            mAnimations.get(mIndex).stop();
            Log.d(TAG, "Stopped.");
        } else {
            Log.d(TAG, "Either empty set or not running. No action.");
        }
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    @DebugLog
    public void onFixiAnimationStart() {
        if (0 == mIndex && null != mCallback) {
            mCallback.onFixiAnimationStart();
        }
    }

    @DebugLog
    @Override
    public void onFixiAnimationEnd() {
        mIndex++;

        if (mIndex == mAnimations.size()) {
            mIndex = 0;
            mRunning = false;
        }
        if (mRunning) {
            mAnimations.get(mIndex).start();
        } else if (null != mCallback) {
            mCallback.onFixiAnimationEnd();
        }
    }

    public void bakeCurrentPosition() {
        // Freezes whichever animation is current, so the set must not be empty.
        mAnimations.get(mIndex).bakePosition();
    }
}
