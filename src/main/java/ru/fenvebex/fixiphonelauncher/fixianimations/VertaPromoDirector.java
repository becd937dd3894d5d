/*
 * Sets up a one-part promo director with only an intro. It plays VERTA_PROMO frames from
 * makeFileSequence right to left at 20 fps with zero offset.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;

import ru.fenvebex.fixiphonelauncher.animation.Sequences;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;

public class VertaPromoDirector extends BaseOnePartDirector {
    public VertaPromoDirector(AnimationView animationView) {
        super(animationView);
    }

    @Override
    public Point getOffset() {
        return new Point(0, 0);
    }

    @Override
    public int getDirection() {
        // This is one of the four directors here that run right to left.
        return RIGHT_TO_LEFT;
    }

    @Override
    public String[] getIntroSequence() {
        return makeFileSequence(getContext(), Sequences.VERTA_PROMO);
    }

    @Override
    public int getIntroFps() {
        return 20;
    }
}
