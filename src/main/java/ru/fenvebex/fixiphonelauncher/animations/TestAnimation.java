/*
 * Sets up one walk stage across the view and a side component that a click switches to, all
 * anchored at a fixed origin of (0, 0). The walk uses the SIMKA_WALK_LTR pack from LEFT_OUTSIDE to
 * RIGHT_OUTSIDE, with CENTER on y at both ends. The side component plays the SIMKA_TO_SHURUP pack
 * for two loops. The click listener switches only while not on the side track.
 */
package ru.fenvebex.fixiphonelauncher.animations;

import android.graphics.Point;
import android.graphics.Rect;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationComponent;
import ru.fenvebex.fixiphonelauncher.animation.AnimationDirector;

public class TestAnimation extends BaseAnimationDirector {
    public TestAnimation(AnimatedTextureView textureView) {
        super(textureView);

        final Rect bitmapRect = new Rect(0, 0, 200, 200);

        final Point position = new Point(0, 0);
        // A zero offset on the main stage, whereas the side component gets its own (0, -40).
        final Point offset = new Point(0, 0);

        // The click rect covers the whole 200x200 frame.
        final Rect clickRect = new Rect(0, 0, 200, 200);

        final AnimationComponent walkFromLeftComponent = new AnimationComponent();
        walkFromLeftComponent.setPack("SIMKA_WALK_LTR");
        walkFromLeftComponent.setBitmapRect(bitmapRect);
        walkFromLeftComponent.setFps(20);
        walkFromLeftComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        // Velocity is 100 on both axes, while start and end y both use CENTER with value 0.
        walkFromLeftComponent.setVelocity(100, 100);
        walkFromLeftComponent.setStartX(position.x, AnimationComponent.POSITION_TYPE.LEFT_OUTSIDE);
        walkFromLeftComponent.setStartY(position.y, AnimationComponent.POSITION_TYPE.CENTER);
        walkFromLeftComponent.setEndX(position.x, AnimationComponent.POSITION_TYPE.RIGHT_OUTSIDE);
        walkFromLeftComponent.setEndY(position.y, AnimationComponent.POSITION_TYPE.CENTER);
        walkFromLeftComponent.setFrameOffset(offset);
        walkFromLeftComponent.setClickRect(clickRect);

        addComponent(walkFromLeftComponent);

        final AnimationComponent sideComponent = new AnimationComponent();
        sideComponent.setPack("SIMKA_TO_SHURUP");
        sideComponent.setBitmapRect(bitmapRect);
        sideComponent.setFps(20);
        // Two loops under the LOOP_COUNT limit, where the Simka directors use one. No click rect
        // or start/end points are set for this component.
        sideComponent.setLoopCount(2);
        sideComponent.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        sideComponent.setFrameOffset(new Point(0, -40));

        addSideComponent(sideComponent);

        setOnClickListener(new AnimationDirector.OnClickListener() {
            @Override
            public boolean onClick() {

                // Returns whether the switch happened, so clicks while already on the side track
                // return false.
                boolean canHandle = !isOnSideTrack();
                if (canHandle) {
                    switchToSideComponent();
                }
                return canHandle;
            }
        });
    }
}
