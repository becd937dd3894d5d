package ru.fenvebex.fixiphonelauncher.animations;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationComponent;
import ru.fenvebex.fixiphonelauncher.animation.AnimationDirector;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

public class SimkaPromoAnimation extends BaseAnimationDirector {

    public SimkaPromoAnimation(AnimatedTextureView textureView) {

        super(textureView);

        final Rect bitmapRect = new Rect(0, 0, 200, 200);

        final Point position = new Point(0, 0);
        final Point offset = null;

        final Rect clickRect = new Rect(0, 40, 70, 190);

        final AnimationComponent component = new AnimationComponent();
        component.setPack("SIMKA_PROMO");
        component.setBitmapRect(bitmapRect);
        component.setFps(20);
        component.setLoopCount(1);
        component.setLimit(AnimationComponent.LIMIT_BY.LOOP_COUNT);
        component.setStartX(position.x, AnimationComponent.POSITION_TYPE.LEFT_INSIDE);
        component.setStartY(position.y, AnimationComponent.POSITION_TYPE.CENTER);
        component.setEndX(position.x, AnimationComponent.POSITION_TYPE.LEFT_INSIDE);
        component.setEndY(position.y, AnimationComponent.POSITION_TYPE.CENTER);
        component.setFrameOffset(offset);
        component.setClickRect(clickRect);

        addComponent(component);

        setOnClickListener(new AnimationDirector.OnClickListener() {
            @Override
            public boolean onClick() {
                boolean handled = false;

                final AnimatedTextureView view = getTextureView();
                if (view != null) {
                    final Context context = view.getContext();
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
