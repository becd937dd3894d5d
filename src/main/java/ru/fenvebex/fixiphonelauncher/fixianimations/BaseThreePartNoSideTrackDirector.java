/*
 * Three-part director with no click reaction and no side track. The click hooks return null or 0,
 * and onClick does nothing. The main track plays intro, action and outro in that order. When the
 * main track ends, it clears the running flag and forwards start and end events to the director's
 * callback.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import android.util.Log;
import android.view.View;

import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimationCallback;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimationSet;

public abstract class BaseThreePartNoSideTrackDirector extends BaseThreePartDirector {

    public BaseThreePartNoSideTrackDirector(AnimationView parentView, View clickView) {
        super(parentView, clickView);
    }

    @Override
    public String[] getClickSequence() {
        return null;
    }

    @Override
    public int getClickFps() {
        return 0;
    }

    @Override
    public int getClickVelocityDip() {
        return 0;
    }

    @Override
    protected FixiAnimationSet createSideTrack() {
        // A null side track means clicks never start a parallel track.
        return null;
    }

    @Override
    public void onClick() {

    }

    @Override
    protected FixiAnimationSet createMainTrack() {
        FixiAnimationSet mainTrack = new FixiAnimationSet();
        mainTrack.setCallback(new FixiAnimationCallback() {
            @Override
            public void onFixiAnimationStart() {
                Log.d(TAG, "Main track started!");
                FixiAnimationCallback callback = getCallback();
                if (callback != null) {
                    callback.onFixiAnimationStart();
                }
            }

            @Override
            public void onFixiAnimationEnd() {
                Log.d(TAG, "Main track stopped!");
                Log.d(TAG, "Animation completed!");
                // Clears the running flag before the listener hears the end.
                mRunning = false;
                FixiAnimationCallback callback = getCallback();
                if (callback != null) {
                    callback.onFixiAnimationEnd();
                }
            }
        });
        // Order here is play order: the character enters, performs in place, then leaves.
        mainTrack.addAnimation(getIntroAnimation());
        mainTrack.addAnimation(getActionAnimation());
        mainTrack.addAnimation(getOutroAnimation());
        return mainTrack;
    }
}
