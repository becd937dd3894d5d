package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.graphics.Point;

import ru.fenvebex.fixiphonelauncher.animation.Sequences;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;

/**
 * A one-part promo clip played in place. LEFT_TO_RIGHT pins it to the left edge in
 * BaseOnePartDirector.initialize. The intro runs at 20 fps.
 */
public class FirerPromoDirector extends BaseOnePartDirector {
    public FirerPromoDirector(AnimationView parentView) {
        super(parentView);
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
        return makeFileSequence(getContext(), Sequences.FIRER_PROMO);
    }

    @Override
    public int getIntroFps() {
        return 20;
    }
}
