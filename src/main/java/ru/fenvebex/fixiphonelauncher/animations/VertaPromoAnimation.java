/*
 * Builds a single-component promo animation from the "VERTA_PROMO" pack, placed with RIGHT_INSIDE
 * and CENTER. A tap shows the Fixifact only when the user's verified status is greater than 1. The
 * component is added first, then the click listener is installed.
 */
package ru.fenvebex.fixiphonelauncher.animations;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationComponent;
import ru.fenvebex.fixiphonelauncher.animation.AnimationDirector;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

public class VertaPromoAnimation extends BaseAnimationDirector {
    public VertaPromoAnimation(AnimatedTextureView textureView) {
        super(textureView);

        final Rect bitmapRect = new Rect(0, 0, 200, 200);

        final Point position = new Point(0, 0);
        final Point offset = null;

        // Click area spans x 110..200 and y 60..180 of the 200x200 frame, 90 by 120, on the right
        // side of the frame.
        final Rect clickRect = new Rect(110, 60, 200, 180);

        final AnimationComponent component = new AnimationComponent();
        component.setPack("VERTA_PROMO");
        component.setBitmapRect(bitmapRect);
        component.setFps(20);
        component.setLoopCount(1);
        component.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        // Start and end use the same value 0 and the same types, so the configured start and end
        // points are the same.
        component.setStartX(position.x, AnimationComponent.POSITION_TYPE.RIGHT_INSIDE);
        component.setStartY(position.y, AnimationComponent.POSITION_TYPE.CENTER);
        component.setEndX(position.x, AnimationComponent.POSITION_TYPE.RIGHT_INSIDE);
        component.setEndY(position.y, AnimationComponent.POSITION_TYPE.CENTER);
        component.setFrameOffset(offset);
        component.setClickRect(clickRect);

        addComponent(component);

        setOnClickListener(new AnimationDirector.OnClickListener() {
            @Override
            public boolean onClick() {
                // The listener returns false when the texture view is null or the status is 1 or
                // lower. Only a status of at least 2 calls showFixifact and returns true.
                boolean handled = false;

                final AnimatedTextureView view = getTextureView();
                if (view != null) {
                    final Context context = view.getContext();
                    // Looked up on each click, so the check uses the verified status current at
                    // tap time.
                    final UserStatus status = UserStatus.getInstance(context);
                    if (status.getVerifiedStatus() > 1) {
                        showFixifact();
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }
}
