/*
 * Sets up a one-part promo director with only an intro. It plays SIMKA_PROMO frames from
 * makeFileSequence left to right at 20 fps with zero offset.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;

import ru.fenvebex.fixiphonelauncher.animation.Sequences;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;

public class SimkaPromoDirector extends BaseOnePartDirector {
    public SimkaPromoDirector(AnimationView animationView) {
        super(animationView);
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
        return makeFileSequence(getContext(), Sequences.SIMKA_PROMO);
    }

    @Override
    public int getIntroFps() {
        // At 20 fps each frame is shown for 50 ms.
        return 20;
    }
}
