/*
 * Plays a walk-in, clean, walk-out sequence for a character at a point given by the caller, plus
 * one side component that a click can switch to. The walk-in ends at the given position, the
 * cleaning stage starts and ends there, and the walk-out starts there, so each main stage picks up
 * where the previous one stops, in the order they are added. All stages share a 200x200 bitmap
 * rect, 20 fps and one click rect. The three main stages also share a (-25, -25) frame offset.
 */
package ru.fenvebex.fixiphonelauncher.animations;

import android.graphics.Point;
import android.graphics.Rect;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationComponent;
import ru.fenvebex.fixiphonelauncher.animation.AnimationDirector;

public class SimkaCleaningAnimation extends BaseAnimationDirector {
    /**
     * The position must be non-null because its x and y are read for every main stage. The same
     * point serves as the end of the walk-in, both ends of the cleaning stage and the start of the
     * walk-out.
     */
    public SimkaCleaningAnimation(AnimatedTextureView textureView, Point position) {
        super(textureView);

        final Rect bitmapRect = new Rect(0, 0, 200, 200);

        // The same offset on all three main stages keeps frames shifted identically across stage
        // hand-overs. The side component is given no offset.
        final Point offset = new Point(-25, -25);

        // Click area is x 30..160 and y 50..200 of the frame, 130 by 150, and it is reused by all
        // four components.
        final Rect clickRect = new Rect(30, 50, 160, 200);

        final AnimationComponent walkFromLeftComponent = new AnimationComponent();
        walkFromLeftComponent.setPack("SIMKA_WALK_LTR");
        walkFromLeftComponent.setBitmapRect(bitmapRect);
        walkFromLeftComponent.setFps(20);
        // This stage is bounded by POSITION and sets no loop count. It runs from LEFT_OUTSIDE at
        // position.x to position.x itself.
        walkFromLeftComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        walkFromLeftComponent.setStartX(position.x, AnimationComponent.POSITION_TYPE.LEFT_OUTSIDE);
        walkFromLeftComponent.setStartY(position.y, AnimationComponent.POSITION_TYPE.POSITION);
        walkFromLeftComponent.setEndX(position.x, AnimationComponent.POSITION_TYPE.POSITION);
        walkFromLeftComponent.setEndY(position.y, AnimationComponent.POSITION_TYPE.POSITION);
        // Velocity is 75 on x and 0 on y, consistent with the start and end sharing position.y.
        walkFromLeftComponent.setVelocity(75, 0);
        walkFromLeftComponent.setFrameOffset(offset);
        walkFromLeftComponent.setClickRect(clickRect);

        addComponent(walkFromLeftComponent);

        final AnimationComponent fixWBComponent = new AnimationComponent();
        fixWBComponent.setPack("SIMKA_CLEAN");
        fixWBComponent.setBitmapRect(bitmapRect);
        fixWBComponent.setFps(20);
        // The cleaning stage is bounded by one loop instead of by position, and it sets no
        // velocity because its start and end are the same point.
        fixWBComponent.setLoopCount(1);
        fixWBComponent.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        fixWBComponent.setStartX(position.x, AnimationComponent.POSITION_TYPE.POSITION);
        fixWBComponent.setStartY(position.y, AnimationComponent.POSITION_TYPE.POSITION);
        fixWBComponent.setEndX(position.x, AnimationComponent.POSITION_TYPE.POSITION);
        fixWBComponent.setEndY(position.y, AnimationComponent.POSITION_TYPE.POSITION);
        fixWBComponent.setFrameOffset(offset);
        fixWBComponent.setClickRect(clickRect);

        addComponent(fixWBComponent);

        final AnimationComponent walkToTheRightComponent = new AnimationComponent();
        // Reuses the SIMKA_WALK_LTR pack of the walk-in stage. Only the endpoints differ: it runs
        // from position to RIGHT_OUTSIDE.
        walkToTheRightComponent.setPack("SIMKA_WALK_LTR");
        walkToTheRightComponent.setBitmapRect(bitmapRect);
        walkToTheRightComponent.setFps(20);
        walkToTheRightComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        walkToTheRightComponent.setStartX(position.x, AnimationComponent.POSITION_TYPE.POSITION);
        walkToTheRightComponent.setStartY(position.y, AnimationComponent.POSITION_TYPE.POSITION);
        walkToTheRightComponent.setEndX(position.x, AnimationComponent.POSITION_TYPE.RIGHT_OUTSIDE);
        walkToTheRightComponent.setEndY(position.y, AnimationComponent.POSITION_TYPE.POSITION);
        walkToTheRightComponent.setVelocity(75, 0);
        walkToTheRightComponent.setFrameOffset(offset);
        walkToTheRightComponent.setClickRect(clickRect);

        addComponent(walkToTheRightComponent);

        final AnimationComponent jumpOnShurupComponent = new AnimationComponent();
        jumpOnShurupComponent.setPack("SIMKA_TO_SHURUP");
        jumpOnShurupComponent.setBitmapRect(bitmapRect);
        jumpOnShurupComponent.setFps(20);
        jumpOnShurupComponent.setLoopCount(1);
        jumpOnShurupComponent.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        // Only pack, rate, one loop and the shared click rect are set here; there are no start,
        // end, velocity or frame offset. The component is registered through addSideComponent
        // rather than addComponent.
        jumpOnShurupComponent.setClickRect(clickRect);

        addSideComponent(jumpOnShurupComponent);

        setOnClickListener(new AnimationDirector.OnClickListener() {
            @Override
            public boolean onClick() {
                // Switches only when not already on the side track and returns whether it
                // switched. A click while the side component is active therefore returns false and
                // does nothing.
                boolean canHandle = !isOnSideTrack();
                if (canHandle) {
                    switchToSideComponent();
                }
                return canHandle;
            }
        });
    }
}
