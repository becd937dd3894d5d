/*
 * Builds a three-step board animation at a point the caller gives. First comes an entry from
 * outside the right edge moving left at 150. Then the shock pack plays once in place. Last, an
 * exit moves left at 300 until it is outside the left edge. All three share the bitmap rect, frame
 * offset and click rect and are added in that order; no click listener is set.
 */
package ru.fenvebex.fixiphonelauncher.animations;

import android.graphics.Point;
import android.graphics.Rect;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationComponent;

public class FirerShockAnimation extends BaseAnimationDirector {

    public FirerShockAnimation(AnimatedTextureView tv, Point boardPosition) {
        super(tv);
        Rect animDimen = new Rect(0, 0, 200, 200);
        // Unlike the measure animation's (25, 5), this offset has a negative Y; it is shared by
        // all three components.
        Point frameOffset = new Point(50, -55);
        // Same as the measure animation: 30 px margins left, right and top, and 10 px at the
        // bottom of the 200x200 bitmap.
        Rect clickRect = new Rect(30, 30, 170, 190);

        AnimationComponent firerBoardRtlComponent = new AnimationComponent();
        firerBoardRtlComponent.setPack("FIRER_BOARD_RTL");
        firerBoardRtlComponent.setBitmapRect(animDimen);
        firerBoardRtlComponent.setFps(20);
        firerBoardRtlComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        // Enters the same way as the measure animation, from outside the right edge toward
        // boardPosition.x.
        firerBoardRtlComponent.setStartX(boardPosition.x, AnimationComponent.POSITION_TYPE.RIGHT_OUTSIDE);
        firerBoardRtlComponent.setStartY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        firerBoardRtlComponent.setEndX(boardPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        firerBoardRtlComponent.setEndY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        firerBoardRtlComponent.setVelocity(-150, 0);
        firerBoardRtlComponent.setFrameOffset(frameOffset);
        firerBoardRtlComponent.setClickRect(clickRect);
        addComponent(firerBoardRtlComponent);

        AnimationComponent firerShockComponent = new AnimationComponent();
        firerShockComponent.setPack("FIRER_SHOCK");
        firerShockComponent.setBitmapRect(animDimen);
        firerShockComponent.setFps(20);
        firerShockComponent.setLoopCount(1);
        firerShockComponent.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        // Start and end are both boardPosition, so this step plays in place for one loop.
        firerShockComponent.setStartX(boardPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        firerShockComponent.setStartY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        firerShockComponent.setEndX(boardPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        firerShockComponent.setEndY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        firerShockComponent.setFrameOffset(frameOffset);
        firerShockComponent.setClickRect(clickRect);
        addComponent(firerShockComponent);

        AnimationComponent firerAfterShockRtlComponent = new AnimationComponent();
        firerAfterShockRtlComponent.setPack("FIRER_AFTER_SHOCK_RTL");
        firerAfterShockRtlComponent.setBitmapRect(animDimen);
        firerAfterShockRtlComponent.setFps(20);
        firerAfterShockRtlComponent.setLoopCount(1);
        // The limit chosen is POSITION, as in the entry step, even though a loop count is also
        // set.
        firerAfterShockRtlComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        firerAfterShockRtlComponent.setStartX(boardPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        firerAfterShockRtlComponent.setStartY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        // Ends outside the left edge, opposite the entry side, so the figure keeps heading the way
        // it came.
        firerAfterShockRtlComponent.setEndX(boardPosition.x, AnimationComponent.POSITION_TYPE.LEFT_OUTSIDE);
        firerAfterShockRtlComponent.setEndY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        // Twice the entry speed (-300 against -150), in the same leftward direction.
        firerAfterShockRtlComponent.setVelocity(-300, 0);
        firerAfterShockRtlComponent.setFrameOffset(frameOffset);
        firerAfterShockRtlComponent.setClickRect(clickRect);
        addComponent(firerAfterShockRtlComponent);
    }
}
