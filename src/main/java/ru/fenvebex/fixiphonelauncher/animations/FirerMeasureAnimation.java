/*
 * Builds a three-step board animation at a point the caller gives. The first component enters from
 * outside the right edge moving left. The second plays its pack once in place. The third moves
 * right from the point until it is outside the right edge. They are added in that order, share one
 * 200x200 bitmap rect, frame offset and click rect, and no click listener is set here.
 */
package ru.fenvebex.fixiphonelauncher.animations;

import android.graphics.Point;
import android.graphics.Rect;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationComponent;

public class FirerMeasureAnimation extends BaseAnimationDirector {

    public FirerMeasureAnimation(AnimatedTextureView tv, Point boardPosition) {
        super(tv);
        Rect animDimen = new Rect(0, 0, 200, 200);
        // The same (25, 5) offset goes to every component, so change all three together.
        Point frameOffset = new Point(25, 5);
        // Inside the 200x200 bitmap this leaves a 30 px margin left, right and top, and 10 px at
        // the bottom (200 - 190).
        Rect clickRect = new Rect(30, 30, 170, 190);

        AnimationComponent firerBoardRtlComponent = new AnimationComponent();
        firerBoardRtlComponent.setPack("FIRER_BOARD_RTL");
        firerBoardRtlComponent.setBitmapRect(animDimen);
        firerBoardRtlComponent.setFps(20);
        firerBoardRtlComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        // Only X starts off screen; Y stays at boardPosition.y, so the entry is horizontal and
        // ends at boardPosition.x.
        firerBoardRtlComponent.setStartX(boardPosition.x, AnimationComponent.POSITION_TYPE.RIGHT_OUTSIDE);
        firerBoardRtlComponent.setStartY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        firerBoardRtlComponent.setEndX(boardPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        firerBoardRtlComponent.setEndY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        // Negative X moves it left, from the right edge toward the end point; zero Y keeps it
        // level.
        firerBoardRtlComponent.setVelocity(-150, 0);
        firerBoardRtlComponent.setFrameOffset(frameOffset);
        firerBoardRtlComponent.setClickRect(clickRect);
        addComponent(firerBoardRtlComponent);

        AnimationComponent firerMeasureComponent = new AnimationComponent();
        firerMeasureComponent.setPack("FIRER_MEASURE");
        firerMeasureComponent.setBitmapRect(animDimen);
        firerMeasureComponent.setFps(20);
        firerMeasureComponent.setLoopCount(1);
        // Start and end are the same point, so this step is bounded by one loop rather than by
        // position.
        firerMeasureComponent.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        firerMeasureComponent.setStartX(boardPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        firerMeasureComponent.setStartY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        firerMeasureComponent.setEndX(boardPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        firerMeasureComponent.setEndY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        firerMeasureComponent.setFrameOffset(frameOffset);
        firerMeasureComponent.setClickRect(clickRect);
        addComponent(firerMeasureComponent);

        AnimationComponent firerBoardLtrComponent = new AnimationComponent();
        firerBoardLtrComponent.setPack("FIRER_BOARD_LTR");
        firerBoardLtrComponent.setBitmapRect(animDimen);
        firerBoardLtrComponent.setFps(20);
        firerBoardLtrComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        firerBoardLtrComponent.setStartX(boardPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        firerBoardLtrComponent.setStartY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        firerBoardLtrComponent.setEndX(boardPosition.x, AnimationComponent.POSITION_TYPE.RIGHT_OUTSIDE);
        firerBoardLtrComponent.setEndY(boardPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        // Same speed as the entry but positive, so the exit mirrors the arrival back out to the
        // right.
        firerBoardLtrComponent.setVelocity(150, 0);
        firerBoardLtrComponent.setFrameOffset(frameOffset);
        firerBoardLtrComponent.setClickRect(clickRect);
        addComponent(firerBoardLtrComponent);
    }
}
