/*
 * Builds a walk-on, spanner, walk-off sequence at a point the caller gives, plus a side component.
 * The layout matches the hammer animation, with the NOLIK_SPANNER pack in the middle instead. Its
 * click listener ignores user status. A click switches to the side component, and clicks while
 * already on the side track are not handled.
 */
package ru.fenvebex.fixiphonelauncher.animations;

import android.graphics.Point;
import android.graphics.Rect;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationComponent;
import ru.fenvebex.fixiphonelauncher.animation.AnimationDirector;

public class NolikSpannerAnimation extends BaseAnimationDirector {
    public NolikSpannerAnimation(AnimatedTextureView tv, Point walkPosition) {
        super(tv);
        Rect animDimen = new Rect(0, 0, 200, 200);
        // Same offset and click rect as the hammer animation, applied to the three main components
        // only.
        Point frameOffset = new Point(5, -25);
        Rect clickRect = new Rect(50, 80, 150, 200);

        AnimationComponent nolikWalkLtrComponent = new AnimationComponent();
        nolikWalkLtrComponent.setPack("NOLIK_WALK_LTR");
        nolikWalkLtrComponent.setBitmapRect(animDimen);
        nolikWalkLtrComponent.setFps(20);
        nolikWalkLtrComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        // Starts outside the left edge and walks right at 75 to walkPosition.x; the walk-off then
        // continues from there to outside the right edge.
        nolikWalkLtrComponent.setStartX(walkPosition.x, AnimationComponent.POSITION_TYPE.LEFT_OUTSIDE);
        nolikWalkLtrComponent.setStartY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        nolikWalkLtrComponent.setEndX(walkPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        nolikWalkLtrComponent.setEndY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        nolikWalkLtrComponent.setVelocity(75,0);
        nolikWalkLtrComponent.setFrameOffset(frameOffset);
        nolikWalkLtrComponent.setClickRect(clickRect);
        addComponent(nolikWalkLtrComponent);

        AnimationComponent nolikSpanner = new AnimationComponent();
        nolikSpanner.setPack("NOLIK_SPANNER");
        nolikSpanner.setBitmapRect(animDimen);
        nolikSpanner.setFps(20);
        nolikSpanner.setLoopCount(1);
        // Stays at walkPosition and is bounded by one loop of the spanner pack.
        nolikSpanner.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        nolikSpanner.setStartX(walkPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        nolikSpanner.setStartY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        nolikSpanner.setEndX(walkPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        nolikSpanner.setEndY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        nolikSpanner.setFrameOffset(frameOffset);
        nolikSpanner.setClickRect(clickRect);
        addComponent(nolikSpanner);

        AnimationComponent nolikWalkOffComponent = new AnimationComponent();
        // Reuses the walk-on pack, so the exit looks like a continuation of the entry walk.
        nolikWalkOffComponent.setPack("NOLIK_WALK_LTR");
        nolikWalkOffComponent.setBitmapRect(animDimen);
        nolikWalkOffComponent.setFps(20);
        nolikWalkOffComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        nolikWalkOffComponent.setStartX(walkPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        nolikWalkOffComponent.setStartY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        nolikWalkOffComponent.setEndX(walkPosition.x, AnimationComponent.POSITION_TYPE.RIGHT_OUTSIDE);
        nolikWalkOffComponent.setEndY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        nolikWalkOffComponent.setVelocity(75,0);
        nolikWalkOffComponent.setFrameOffset(frameOffset);
        nolikWalkOffComponent.setClickRect(clickRect);
        addComponent(nolikWalkOffComponent);

        AnimationComponent nolikToBoltik = new AnimationComponent();
        // Set up like the hammer animation's side component: no positions, velocity or frame
        // offset, and added through addSideComponent.
        nolikToBoltik.setPack("NOLIK_TO_BOLTIK");
        nolikToBoltik.setBitmapRect(animDimen);
        nolikToBoltik.setFps(20);
        nolikToBoltik.setLoopCount(1);
        nolikToBoltik.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        nolikToBoltik.setClickRect(clickRect);
        addSideComponent(nolikToBoltik);

        setOnClickListener(new AnimationDirector.OnClickListener() {
            @Override
            public boolean onClick() {
                // Unlike the hammer animation, no status check or purchase dialog applies, so any
                // user can switch. While isOnSideTrack reports true, the click returns false and
                // nothing switches.
                boolean clicked= !isOnSideTrack();
                if (clicked) {
                    switchToSideComponent();
                }

                return clicked;
            }
        });
    }
}
