/*
 * Shows a single promo clip once at the right inside edge, vertically centered. On click it posts
 * the fixifact event or opens the purchase dialog, depending on the user's verified status read
 * through the texture view's context.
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

public class NolikPromoAnimation extends BaseAnimationDirector {

    public NolikPromoAnimation(final AnimatedTextureView textureView) {
        super(textureView);

        Rect animDimen = new Rect(0, 0, 200, 200);
        Point startPosition = new Point(0, 0);
        Point frameOffset = null;
        // Covers x 130..200 and y 100..200, a 70 by 100 px area at the lower right of the 200x200
        // bitmap.
        Rect clickRect = new Rect(130, 100, 200, 200);

        AnimationComponent promoComponent = new AnimationComponent();
        promoComponent.setPack("NOLIK_PROMO");
        promoComponent.setBitmapRect(animDimen);
        promoComponent.setFps(20);
        promoComponent.setLoopCount(1);
        promoComponent.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        // Right-inside anchoring, the mirror of the Firer and Masya promos, which use left-inside.
        promoComponent.setStartX(startPosition.x, AnimationComponent.POSITION_TYPE.RIGHT_INSIDE);
        promoComponent.setStartY(startPosition.y, AnimationComponent.POSITION_TYPE.CENTER);
        promoComponent.setEndX(startPosition.x, AnimationComponent.POSITION_TYPE.RIGHT_INSIDE);
        promoComponent.setEndY(startPosition.y, AnimationComponent.POSITION_TYPE.CENTER);
        promoComponent.setFrameOffset(frameOffset);
        promoComponent.setClickRect(clickRect);
        addComponent(promoComponent);
        setOnClickListener(new AnimationDirector.OnClickListener() {
            @Override
            public boolean onClick() {
                boolean clicked = false;
                AnimatedTextureView tv = getTextureView();

                if (null != tv) {
                    Context context = tv.getContext();
                    UserStatus us = UserStatus.getInstance(context);

                    // Users above the free status get the fixifact, others the purchase dialog
                    if (us.getVerifiedStatus() > 1) {
                        clicked = true;
                        showFixifact();
                    } else {
                        // The launcher given to setLauncher must be a PurchasableLauncher or the
                        // cast fails; a null launcher only skips the dialog.
                        PurchasableLauncher launcher = (PurchasableLauncher) getLauncher();
                        if (null != launcher) {
                            launcher.showPurchaseDialog();
                        }
                        clicked = true;
                    }
                }

                // Both branches set true, so this is false only when no texture view is attached.
                return clicked;
            }
        });
    }
}
