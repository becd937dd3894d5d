/*
 * Builds a walk-on, hammer, walk-off sequence at a point the caller gives, plus a side component
 * that a click can switch to. The three main components are added in order: a walk in from outside
 * the left edge at 75, one hammer play in place, and a walk on to outside the right edge. The
 * click listener reads the verified status through the texture view's context. Status 1 opens the
 * launcher's purchase dialog, and any other status switches to the side component unless the
 * director is already on the side track.
 */
package ru.fenvebex.fixiphonelauncher.animations;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import ru.fenvebex.fixiphonelauncher.PurchasableLauncher;
import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationComponent;
import ru.fenvebex.fixiphonelauncher.animation.AnimationDirector;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

public class NolikHammerAnimation extends BaseAnimationDirector {
    private static final String TAG = NolikHammerAnimation.class.getSimpleName();
    public NolikHammerAnimation(AnimatedTextureView tv, Point walkPosition) {
        super(tv);
        Rect animDimen = new Rect(0, 0, 200, 200);
        // Shared by the three main components; the side component gets none.
        Point frameOffset = new Point(5, -25);
        // Covers x 50..150 and y 80..200 of the 200x200 bitmap, the middle half across and the
        // lower 120 px.
        Rect clickRect = new Rect(50, 80, 150, 200);

        AnimationComponent nolikWalkLtrComponent = new AnimationComponent();
        nolikWalkLtrComponent.setPack("NOLIK_WALK_LTR");
        nolikWalkLtrComponent.setBitmapRect(animDimen);
        nolikWalkLtrComponent.setFps(20);
        nolikWalkLtrComponent.setLimit(AnimationComponent.LIMIT_BY.POSITION);
        nolikWalkLtrComponent.setStartX(walkPosition.x, AnimationComponent.POSITION_TYPE.LEFT_OUTSIDE);
        nolikWalkLtrComponent.setStartY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        nolikWalkLtrComponent.setEndX(walkPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        nolikWalkLtrComponent.setEndY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        // Positive X at 75, half the Firer board speed, so it walks right toward walkPosition.x.
        nolikWalkLtrComponent.setVelocity(75,0);
        nolikWalkLtrComponent.setFrameOffset(frameOffset);
        nolikWalkLtrComponent.setClickRect(clickRect);
        addComponent(nolikWalkLtrComponent);

        AnimationComponent nolikHammer = new AnimationComponent();
        nolikHammer.setPack("NOLIK_HAMMER");
        nolikHammer.setBitmapRect(animDimen);
        nolikHammer.setFps(20);
        nolikHammer.setLoopCount(1);
        nolikHammer.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        nolikHammer.setStartX(walkPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        nolikHammer.setStartY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        nolikHammer.setEndX(walkPosition.x, AnimationComponent.POSITION_TYPE.POSITION);
        nolikHammer.setEndY(walkPosition.y, AnimationComponent.POSITION_TYPE.POSITION);
        nolikHammer.setFrameOffset(frameOffset);
        nolikHammer.setClickRect(clickRect);
        addComponent(nolikHammer);

        AnimationComponent nolikWalkOffComponent = new AnimationComponent();
        // Reuses the NOLIK_WALK_LTR pack of the first step; only the start and end points differ.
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
        // Only the pack, rect, fps, single-loop limit and click rect are set, with no start, end,
        // velocity or frame offset; it is registered through addSideComponent rather than
        // addComponent.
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
                boolean clicked = false;
                AnimatedTextureView tv = getTextureView();

                if (null != tv) {
                    Context context = tv.getContext();
                    UserStatus us = UserStatus.getInstance(context);
                    int status = us.getVerifiedStatus();
                    // Free users are offered the purchase dialog instead of the side animation
                    if (status == 1) {
                        // The cast needs the launcher given to setLauncher to be a
                        // PurchasableLauncher. If none is set or it has been collected, the dialog
                        // is skipped but the click still counts as handled.
                        PurchasableLauncher launcher = (PurchasableLauncher) getLauncher();
                        if (null != launcher) {
                            launcher.showPurchaseDialog();
                        }
                        clicked = true;
                    } else if (!isOnSideTrack()) {
                        switchToSideComponent();
                        clicked = true;
                    }
                }

                return clicked;
            }
        });
    }
}
