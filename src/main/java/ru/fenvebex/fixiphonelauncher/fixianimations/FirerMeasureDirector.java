/*
 * Three-part clip that enters from the right edge with the board sequence, plays the measure
 * sequence in place, and leaves with the board sequence again. Every part runs at 20 fps with a
 * velocity of 150 dip, and no offset is applied.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;
import android.view.View;

import ru.fenvebex.fixiphonelauncher.animation.Sequences;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;

public class FirerMeasureDirector extends BaseThreePartNoSideTrackDirector {
    public FirerMeasureDirector(AnimationView parentView, View clickView) {
        super(parentView, clickView);
    }

    @Override
    public Point getOffset() {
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
        return makeFileSequence(getContext(), Sequences.FIRER_MEASURE);
    }

    @Override
    public int getActionFps() {
        return 20;
    }

    @Override
    public int getActionVelocityDip() {
        // The action part's duration comes from its frame count, so this velocity does not change
        // its timing.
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
