package ru.fenvebex.fixiphonelauncher.fixianimation;

/**
 * Operations an animation exposes: start and stop, a duration, what happens when it ends or its
 * drawable stops, a start/end callback, and bakePosition.
 */
public interface FixiAnimation {
    public void start();
    public void stop();
    public void setDuration(long duration);
    public void setDestroyWhenEnded(boolean destroyWhenEnded);
    public void setEndWhenDrawableStops(boolean endWhenDrawableStops);
    public boolean isDestroyWhenEnded();
    public boolean isEndWhenDrawableStops();

    public void setCallback(FixiAnimationCallback callback);
    public FixiAnimationCallback getCallback();
    public void bakePosition();
}
