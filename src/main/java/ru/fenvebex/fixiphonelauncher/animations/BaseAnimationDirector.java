/*
 * Base for the character animation directors: binds each director to its texture view, holds an
 * optional weak link to the launcher, and lets subclasses post a ShowFixifactEvent on the default
 * EventBus.
 */
package ru.fenvebex.fixiphonelauncher.animations;

import android.util.Log;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import ru.fenvebex.fixiphonelauncher.FixiLauncher;
import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationDirector;
import ru.fenvebex.fixiphonelauncher.events.ShowFixifactEvent;

public class BaseAnimationDirector extends AnimationDirector {
    private static final String TAG = BaseAnimationDirector.class.getSimpleName();

    /**
     * Weak, so the director never keeps the launcher alive.
     */
    private WeakReference<FixiLauncher> mLauncher;

    public BaseAnimationDirector(AnimatedTextureView tv){
        setTextureView(tv);
        setShowHide(true);
    }

    public void setLauncher(FixiLauncher launcher)
    {
        mLauncher = new WeakReference<>(launcher);
    }

    public FixiLauncher getLauncher()
    {
        // Null if setLauncher was never called or the launcher has been collected, so callers must
        // check.
        return (null != mLauncher ? mLauncher.get() : null);
    }

    @Override
    public boolean onClick() {
        super.onClick();
        Log.d(TAG, "Click detected; returning true");
        // Reports the click as handled whatever the parent call returned.
        return true;
    }

    protected void showFixifact() {
        // Show fixifact on click;
        EventBus bus = EventBus.getDefault();
        bus.post(new ShowFixifactEvent());
    }
}
