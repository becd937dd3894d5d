/*
 * Sets up a three-part animation director by overriding its getters with a zero offset and a
 * right-to-left direction. The intro, action and outro each get a frame list from
 * makeFileSequence, 20 fps and a velocity of 150 dip. Unlike the Nolik and Simka three-part
 * directors here, it overrides no click getters.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;
import android.view.View;

import ru.fenvebex.fixiphonelauncher.animation.Sequences;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;

public class FirerShockDirector extends BaseThreePartNoSideTrackDirector {
    public FirerShockDirector(AnimationView animView, View actionView) {
        super(animView, actionView);
    }

    @Override
    public Point getOffset() {
        // A new Point is built on every call, so a caller that moves the returned point never
        // changes what later calls return.
        return new Point(0, 0);
    }

    @Override
    public int getDirection() {
        return RIGHT_TO_LEFT;
    }

    @Override
    public String[] getIntroSequence() {
        return makeFileSequence(getContext(), Sequences.FIRER_BOARD_RTL);
    }

    @Override
    public int getIntroFps() {
        return 20;
    }

    @Override
    public int getIntroVelocityDip() {
        return 150;
    }

    @Override
    public String[] getActionSequence() {
        return makeFileSequence(getContext(), Sequences.FIRER_SHOCK);
    }

    @Override
    public int getActionFps() {
        return 20;
    }

    @Override
    public int getActionVelocityDip() {
        return 150;
    }

    @Override
    public String[] getOutroSequence() {
        return makeFileSequence(getContext(), Sequences.FIRER_BOARD_RTL);
    }

    @Override
    public int getOutroFps() {
        return 20;
    }

    @Override
    public int getOutroVelocityDip() {
        return 150;
    }
}
