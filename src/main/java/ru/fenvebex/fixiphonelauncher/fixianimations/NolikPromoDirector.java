/*
 * Configures a one-part promo director that plays right to left with zero offset at 20 fps. Its
 * intro frames come from makeResourceSequence rather than the makeFileSequence used by every other
 * director here.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;

import hugo.weaving.DebugLog;

import ru.fenvebex.fixiphonelauncher.animation.Sequences;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;

public class NolikPromoDirector extends BaseOnePartDirector {

    public NolikPromoDirector(AnimationView animationView) {
        super(animationView);
    }

    @Override
    @DebugLog
    public Point getOffset() {
        return new Point(0, 0);
    }

    @Override
    @DebugLog
    public int getDirection() {
        return RIGHT_TO_LEFT;
    }

    @Override
    @DebugLog
    public String[] getIntroSequence() {
        return makeResourceSequence(getContext(), Sequences.NOLIK_PROMO);
    }

    @Override
    @DebugLog
    public int getIntroFps() {
        return 20;
    }
}
