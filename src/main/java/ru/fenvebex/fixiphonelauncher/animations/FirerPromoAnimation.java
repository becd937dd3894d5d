/*
 * Shows a single promo clip once, held at the left inside edge and vertically centered, and
 * decides on each click whether to post the fixifact event. The listener reads the user's verified
 * status through the texture view's context, so it does nothing while no texture view is attached.
 */
package ru.fenvebex.fixiphonelauncher.animations;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationComponent;
import ru.fenvebex.fixiphonelauncher.animation.AnimationDirector;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

public class FirerPromoAnimation extends BaseAnimationDirector {
    public FirerPromoAnimation(AnimatedTextureView textureView) {
        super(textureView);

        Rect animDimen = new Rect(0, 0, 200, 200);
        Point startPosition = new Point(0, 0);
        // Passed as null, unlike the board animations, which give a Point.
        Point frameOffset = null;
        // Covers x 0..100, the left half of the 200-wide bitmap, and y 30..170.
        Rect clickRect = new Rect(0, 30, 100, 170);

        AnimationComponent promoComponent = new AnimationComponent();
        promoComponent.setPack("FIRER_PROMO");
        promoComponent.setBitmapRect(animDimen);
        promoComponent.setFps(20);
        promoComponent.setLoopCount(1);
        promoComponent.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        // Start and end match, so the clip stays put and the single loop set above is what bounds
        // it.
        promoComponent.setStartX(startPosition.x, AnimationComponent.POSITION_TYPE.LEFT_INSIDE);
        promoComponent.setStartY(startPosition.y, AnimationComponent.POSITION_TYPE.CENTER);
        promoComponent.setEndX(startPosition.x, AnimationComponent.POSITION_TYPE.LEFT_INSIDE);
        promoComponent.setEndY(startPosition.y, AnimationComponent.POSITION_TYPE.CENTER);
        promoComponent.setFrameOffset(frameOffset);
        promoComponent.setClickRect(clickRect);
        addComponent(promoComponent);
        setOnClickListener(new AnimationDirector.OnClickListener() {
            @Override
            public boolean onClick() {
                boolean showedFixifact = false;
                AnimatedTextureView tv = getTextureView();

                if (null != tv) {
                    Context context = tv.getContext();
                    UserStatus us = UserStatus.getInstance(context);

                    // Only users above the free status get the fixifact
                    if (us.getVerifiedStatus() > 1) {
                        showFixifact();
                        showedFixifact = true;
                    }
                }
                // False when there is no texture view or the status is 1 or lower, so the click is
                // reported as not handled.
                return showedFixifact;
            }
        });
    }
}
