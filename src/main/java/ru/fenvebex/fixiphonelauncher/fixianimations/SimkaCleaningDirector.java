/*
 * Configures a three-part director with a click part, using a zero offset and a left-to-right
 * direction. Intro, action, outro and click each get a frame list from makeFileSequence, 20 fps
 * and a velocity of 75 dip. The intro and outro share SIMKA_WALK_LTR, the action is SIMKA_CLEAN
 * and the click is SIMKA_TO_SHURUP.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;
import android.view.View;

import ru.fenvebex.fixiphonelauncher.animation.Sequences;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;

public class SimkaCleaningDirector extends BaseThreePartDirector {
    public SimkaCleaningDirector(AnimationView animView, View actionView) {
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
        // The outro reuses this constant, so both walking parts change together only if both
        // getters are edited.
        return makeFileSequence(getContext(), Sequences.SIMKA_WALK_LTR);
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
        return makeFileSequence(getContext(), Sequences.SIMKA_CLEAN);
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
        return makeFileSequence(getContext(), Sequences.SIMKA_WALK_LTR);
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
        // The soldering director returns the same click sequence at the same rate and velocity.
        return makeFileSequence(getContext(), Sequences.SIMKA_TO_SHURUP);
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
