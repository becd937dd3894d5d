/*
 * Chooses a random animation for each call from the names AnimationData makes available to the
 * user, and returns a new director for it. Names map to director classes through a switch, and any
 * unrecognized name falls back to NolikPromoDirector. Directors that react to a click receive
 * clickView; the promo directors get only the animation view. The application context is used for
 * the availability lookup.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.content.Context;
import android.view.View;

import hugo.weaving.DebugLog;

import java.util.Random;

import ru.fenvebex.fixiphonelauncher.animation.AnimationData;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimationDirector;

public class DirectorChooser {

    private Context mContext;
    private AnimationView mAnimationView;

    public DirectorChooser(AnimationView animationView) {
        mAnimationView = animationView;
        // Keeps the application context rather than the view's own context for the lookup.
        mContext = animationView.getContext().getApplicationContext();
    }

    @DebugLog
    public FixiAnimationDirector getDirector(View clickView) {
        String[] availableAnimations = AnimationData.getAvailableAnimationsForUser(mContext);

        Random random = new Random();
        // A new Random on every call, with a uniform index. The list must not be empty, because
        // nextInt(0) throws IllegalArgumentException.
        int animIndex = random.nextInt(availableAnimations.length);
        String animationName = availableAnimations[animIndex];
        FixiAnimationDirector director = null;
        switch (animationName) {
            case "NOLIK_PROMO":
            // NOLIK_PROMO shares its branch with default, so unknown names also get the Nolik
            // promo and director is never left null here.
            default:
                director = new NolikPromoDirector(mAnimationView);
                break;
            case "SIMKA_SOLDERING":
                director = new SimkaSolderingDirector(mAnimationView, clickView);
                break;
            case "NOLIK_SPANNER":
                director = new NolikSpannerDirector(mAnimationView, clickView);
                break;
            case "NOLIK_HAMMER":
                director = new NolikHammerDirector(mAnimationView, clickView);
                break;
            case "SIMKA_CLEAN":
                director = new SimkaCleaningDirector(mAnimationView, clickView);
                break;
            case "FIRER_MEASURE":
                director = new FirerMeasureDirector(mAnimationView, clickView);
                break;
            case "FIRER_SHOCK":
                director = new FirerShockDirector(mAnimationView, clickView);
                break;
            case "SIMKA_PROMO":
                director = new SimkaPromoDirector(mAnimationView);
                break;
            case "FIRER_PROMO":
                director = new FirerPromoDirector(mAnimationView);
                break;
            case "VERTA_PROMO":
                director = new VertaPromoDirector(mAnimationView);
                break;
            case "SHPULYA_PROMO":
                director = new ShpulyaPromoDirector(mAnimationView);
                break;
            case "PAPUS_PROMO":
                director = new PapusPromoDirector(mAnimationView);
                break;
            case "MASYA_PROMO":
                director = new MasyaPromoDirector(mAnimationView);
                break;
        }

        return director;
    }
}
