package ru.fenvebex.fixiphonelauncher.fixianimation;

/**
 * Start and end notifications; AnimationView implements them by showing and hiding its image.
 */
public interface FixiAnimationCallback {
    public void onFixiAnimationStart();
    public void onFixiAnimationEnd();
}
