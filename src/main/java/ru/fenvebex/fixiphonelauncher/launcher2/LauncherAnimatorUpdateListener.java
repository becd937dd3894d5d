package ru.fenvebex.fixiphonelauncher.launcher2;

import android.animation.ValueAnimator;

abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public void onAnimationUpdate(ValueAnimator animation) {
        float a = (Float) animation.getAnimatedValue();
        float b = 1.0F - a;
        // Remaining share first, progress second: an animated value of 0.25 gives (0.75, 0.25).
        onAnimationUpdate(b, a);
    }

    abstract void onAnimationUpdate(float a, float b);
}
