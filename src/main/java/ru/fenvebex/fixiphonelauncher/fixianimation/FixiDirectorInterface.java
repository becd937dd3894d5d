package ru.fenvebex.fixiphonelauncher.fixianimation;

/**
 * start, stop and onClick control playback, and the callback receives start and end events.
 */
public interface FixiDirectorInterface {
    public void start();
    public void stop();
    public boolean isRunning();
    public void onClick();

    /**
     * Sets {@link FixiAnimationCallback} for {@code this} to be able
     * to respond on animation start/end.
     * @param callback
     */
    public void setCallback(FixiAnimationCallback callback);
    public FixiAnimationCallback getCallback();
}
