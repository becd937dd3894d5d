/*
 * Configures a three-part director with a click part, using a zero offset and a left-to-right
 * direction. Intro, action, outro and click each get a frame list from makeFileSequence at 20 fps
 * and 75 dip. The intro and outro share NOLIK_WALK_LTR, the action is NOLIK_SPANNER and the click
 * is NOLIK_TO_BOLTIK.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;
import android.view.View;

import ru.fenvebex.fixiphonelauncher.animation.Sequences;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;

public class NolikSpannerDirector extends BaseThreePartDirector {
    public NolikSpannerDirector(AnimationView animView, View actionView) {
        super(animView, actionView);
    }

    @Override
    public Point getOffset() {
        return new Point(0, 0);
    }

    @Override
    public int getDirection() {
        return LEFT_TO_RIGHT;
    }

    @Override
    public String[] getIntroSequence() {
        return makeFileSequence(getContext(), Sequences.NOLIK_WALK_LTR);
    }

    @Override
    public int getIntroFps() {
        return 20;
    }

    @Override
    public int getIntroVelocityDip() {
        return 75;
    }

    @Override
    public String[] getActionSequence() {
        // This action sequence is the only setting that differs from the hammer director. Every
        // rate, velocity, direction, offset and other sequence is the same in both.
        return makeFileSequence(getContext(), Sequences.NOLIK_SPANNER);
    }

    @Override
    public int getActionFps() {
        return 20;
    }

    @Override
    public int getActionVelocityDip() {
        return 75;
    }

    @Override
    public String[] getOutroSequence() {
        return makeFileSequence(getContext(), Sequences.NOLIK_WALK_LTR);
    }

    @Override
    public int getOutroFps() {
        return 20;
    }

    @Override
    public int getOutroVelocityDip() {
        return 75;
    }

    @Override
    public String[] getClickSequence() {
        return makeFileSequence(getContext(), Sequences.NOLIK_TO_BOLTIK);
    }

    @Override
    public int getClickFps() {
        return 20;
    }

    @Override
    public int getClickVelocityDip() {
        return 75;
    }
}
