/*
 * Adapts a float ValueAnimator into a two-argument callback of progress and its complement.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.animation.ValueAnimator;

abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator produces Float values; progress 0.25 yields remaining
        // 0.75.
        float progress = (Float) animation.getAnimatedValue();
        float remaining = 1.0F - progress;
        onAnimationUpdate(remaining, progress);
    }

    abstract void onAnimationUpdate(float remaining, float progress);
}
