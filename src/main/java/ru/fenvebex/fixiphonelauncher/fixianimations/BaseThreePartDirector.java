/*
 * Builds the four segments a character director can play from subclass-supplied sequences, fps,
 * velocities, offset and direction. The intro moves linearly from the start point to the action
 * point at the intro speed. The action and click parts play in place for twice the time of one
 * pass of their sequence, and each is asked to end when its drawable stops. The outro moves from
 * the action point to the end point. The constructor calls getDirection() and registers the parent
 * view as the callback. Because this happens before subclass fields are initialized, overrides of
 * getDirection must not depend on those fields.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimation;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimationDirector;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimationImpl;

public abstract class BaseThreePartDirector extends FixiAnimationDirector {

    public BaseThreePartDirector(AnimationView parentView, View actionView) {
        super(parentView, actionView);
        // Copies the subclass's direction into the director state that initialize code switches
        // on.
        setDirection(getDirection());
        setCallback(parentView);
    }

    @Override
    public FixiAnimation getIntroAnimation() {
        int fps = getIntroFps();

        int velocity = computeVelocityPx(getIntroVelocityDip());

        String[] sequence = getIntroSequence();

        // Duration is based on horizontal distance alone; vertical change between start and action
        // does not lengthen it.
        long duration = computeDurationOnDistance(mActionX - mStartX, velocity);

        TranslateAnimation mainAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, mStartX, TranslateAnimation.ABSOLUTE, mActionX,
                TranslateAnimation.ABSOLUTE, mStartY, TranslateAnimation.ABSOLUTE, mActionY);
        mainAnimation.setDuration(duration);
        mainAnimation.setInterpolator(new LinearInterpolator());

        return new FixiAnimationImpl(getChildView(), mainAnimation, getExecutor(), sequence, fps, false);
    }

    @Override
    public FixiAnimation getActionAnimation() {
        int fps = getActionFps();

        // Only the frame count times the fps-based duration sets the action timing; the converted
        // velocity does not affect it.
        computeVelocityPx(getActionVelocityDip());

        String[] sequence = getActionSequence();

        // The factor 2 gives the action twice the time one pass of its sequence takes at this fps.
        long duration = computeDurationOnFrames(sequence.length, fps) * 2;

        TranslateAnimation mainAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, mActionX, TranslateAnimation.ABSOLUTE, mActionX,
                TranslateAnimation.ABSOLUTE, mActionY, TranslateAnimation.ABSOLUTE, mActionY);
        mainAnimation.setInterpolator(new LinearInterpolator());
        mainAnimation.setDuration(duration);

        FixiAnimation result = new FixiAnimationImpl(getChildView(), mainAnimation, getExecutor(), sequence, fps, true);
        // The segment is asked to end with its drawable rather than by the translate's timer.
        result.setEndWhenDrawableStops(true);

        return result;
    }

    @Override
    public FixiAnimation getOutroAnimation() {
        int fps = getOutroFps();

        int velocity = computeVelocityPx(getOutroVelocityDip());

        String[] sequence = getOutroSequence();

        // Outro duration is based on horizontal distance alone, as with the intro.
        long duration = computeDurationOnDistance(mEndX - mActionX, velocity);

        TranslateAnimation mainAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, mActionX, TranslateAnimation.ABSOLUTE, mEndX,
                TranslateAnimation.ABSOLUTE, mActionY, TranslateAnimation.ABSOLUTE, mEndY);
        mainAnimation.setDuration(duration);
        mainAnimation.setInterpolator(new LinearInterpolator());

        return new FixiAnimationImpl(getChildView(), mainAnimation, getExecutor(), sequence, fps, false);
    }

    @Override
    public FixiAnimation getClickAnimation() {
        int fps = getClickFps();

        computeVelocityPx(getClickVelocityDip());

        String[] sequence = getClickSequence();

        long duration = computeDurationOnFrames(sequence.length, fps) * 2;

        // Zero offsets relative to the view itself keep the click clip where the view already is,
        // with no absolute coordinates needed.
        TranslateAnimation mainAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        mainAnimation.setInterpolator(new LinearInterpolator());
        mainAnimation.setDuration(duration);

        FixiAnimation result = new FixiAnimationImpl(getChildView(), mainAnimation, getExecutor(), sequence, fps, true);
        result.setEndWhenDrawableStops(true);

        return result;
    }

    // implemented by subclasses
    public abstract String[] getIntroSequence();

    public abstract int getIntroFps();

    public abstract int getIntroVelocityDip();

    public abstract String[] getActionSequence();

    public abstract int getActionFps();

    public abstract int getActionVelocityDip();

    public abstract String[] getOutroSequence();

    public abstract int getOutroFps();

    public abstract int getOutroVelocityDip();

    public abstract String[] getClickSequence();

    public abstract int getClickFps();

    public abstract int getClickVelocityDip();

    @Override
    public abstract Point getOffset();

    public abstract int getDirection();
}
