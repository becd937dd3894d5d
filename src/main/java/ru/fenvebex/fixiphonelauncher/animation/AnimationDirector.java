/*
 * Plays a list of AnimationComponents one after another as one animation, handing out one Frame
 * per getNextFrame call. It reports start, component switches, frames and end to optional
 * Callbacks. A side component can replace the rest of the main sequence: switchToSideComponent
 * pins it to the last frame's position, and the next getNextFrame plays it until it runs out. The
 * texture view is held weakly; when show/hide is on, the view is made visible at start and gone at
 * end. reset rewinds everything to the state before the first frame.
 */
package ru.fenvebex.fixiphonelauncher.animation;

import android.content.Context;
import android.graphics.Rect;
import android.view.TextureView;
import android.view.View;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AnimationDirector {
    private static final String TAG = AnimationDirector.class.getSimpleName();
    private boolean mShowHide;
    private boolean mWasOnSideTrack = false;
    private boolean mIsOnSideTrack = false;

    public interface OnClickListener {
        /**
         * @return true if click is captured, false otherwise
         */
        boolean onClick();
    }

    public interface Callbacks {
        void onFrameChange(Frame frame);

        void onComponentSwitch();

        void onAnimationStart();

        void onAnimationEnd();
    }

    private OnClickListener mListener;
    private Callbacks mCallbacks;
    private ArrayList<AnimationComponent> mComponents = new ArrayList<>();
    /**
     * -1 means not started: the first getNextFrame fires the start callback and moves to 0.
     */
    private int mCurrentIndex = -1;
    /**
     * Held weakly so the director does not keep the view alive; every use goes through
     * getTextureView, which may return null.
     */
    private WeakReference<AnimatedTextureView> mTextureViewRef;
    /**
     * The most recent frame handed out, read by switchToSideComponent to place the side component.
     */
    private Frame mLastFrame;
    private AnimationComponent mSideComponent;

    public void reset() {
        mCurrentIndex = -1;
        for (AnimationComponent component : mComponents) {
            component.reset();
        }
        // Back on the main sequence, so a replay plays it again and may switch to the side once more.
        mIsOnSideTrack = false;
        mWasOnSideTrack = false;
        if (mSideComponent != null) {
            mSideComponent.reset();
        }
    }

    public void addComponent(AnimationComponent component) {
        mComponents.add(component);
    }

    /**
     * Returns null once the animation has ended. When the current main component runs out, the
     * index advances and a recursive call fetches the next component's first frame without firing
     * start again. Example: with two components, when component 0 yields null the index goes to 1,
     * the switch callback fires, and this call returns component 1's first frame.
     */
    public Frame getNextFrame() {
        if (mCurrentIndex == -1) {
            animationStarted();
            mCurrentIndex = 0;
        }
        Frame nextFrame = null;
        int numComponents = mComponents.size();
        if (numComponents == 0) {
            animationEnded();
        } else if (mIsOnSideTrack) {
            // The switch callback fires once, on the first side-track frame; mWasOnSideTrack also
            // stops switchToSideComponent from running again this play.
            if (!mWasOnSideTrack) {
                componentSwitched();
                mWasOnSideTrack = true;
            }
            nextFrame = mSideComponent.getNext(getTextureView());
            if (nextFrame == null) {
                animationEnded();
            } else {
                frameChanged(nextFrame);
            }
        } else {
            nextFrame = mComponents.get(mCurrentIndex).getNext(getTextureView());
            if (nextFrame == null) {
                // The last main component is exhausted, so this call fires the end callback and
                // returns null.
                if (mCurrentIndex + 1 >= numComponents) {
                    animationEnded();
                } else {
                    mCurrentIndex += 1;
                    componentSwitched();
                    nextFrame = getNextFrame();
                }
            } else {
                frameChanged(nextFrame);
            }
        }
        return nextFrame;
    }

    /**
     * Returns the listener's answer, where true means it consumed the click; with no listener the
     * result is false.
     */
    public boolean onClick() {
        if (mListener != null) {
            return mListener.onClick();
        }
        return false;
    }

    public Callbacks getCallbacks() {
        return mCallbacks;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Also registers this director with the view; passing null clears the weak reference.
     */
    public void setTextureView(AnimatedTextureView textureView) {
        this.mTextureViewRef = new WeakReference<>(textureView);
        if (textureView != null) {
            textureView.setDirector(this);
        }
    }

    public AnimatedTextureView getTextureView() {
        return mTextureViewRef != null ? mTextureViewRef.get() : null;
    }

    public Frame getLastFrame() {
        return mLastFrame;
    }

    public boolean isShowHide() {
        return mShowHide;
    }

    public void setShowHide(boolean showHide) {
        this.mShowHide = showHide;
    }

    public boolean isOnSideTrack() {
        return mIsOnSideTrack;
    }

    public void addSideComponent(AnimationComponent sideComponent) {
        this.mSideComponent = sideComponent;
    }

    /**
     * At least one frame must have been delivered, because getLastFrame is dereferenced. Start and
     * end are both set to the last frame's left/top, so the side component plays where the main
     * sequence stopped. Nothing happens without a side component or once the side track has begun.
     */
    public void switchToSideComponent() {
        if (!mWasOnSideTrack && mSideComponent != null) {
            Rect lastFrameRect = getLastFrame().getFrameRect();
            mSideComponent.setStartX(lastFrameRect.left, AnimationComponent.POSITION_TYPE.POSITION);
            mSideComponent.setStartY(lastFrameRect.top, AnimationComponent.POSITION_TYPE.POSITION);
            mSideComponent.setEndX(lastFrameRect.left, AnimationComponent.POSITION_TYPE.POSITION);
            mSideComponent.setEndY(lastFrameRect.top, AnimationComponent.POSITION_TYPE.POSITION);
            mIsOnSideTrack = true;
        }
    }

    /**
     * The change is posted to the view's UI thread, and the reference is read again inside the
     * Runnable because the view may be gone by the time it runs.
     */
    private void setVisibility(final int visibility) {
        final TextureView textureView = getTextureView();
        if (textureView != null) {
            textureView.post(new Runnable() {
                @Override
                public void run() {
                    TextureView innerTextureView = getTextureView();
                    if (innerTextureView != null) {
                        innerTextureView.setVisibility(visibility);
                    }
                }
            });
        }
    }

    private void animationStarted() {
        if (mShowHide) {
            setVisibility(View.VISIBLE);
        }
        Callbacks callbacks = getCallbacks();
        if (callbacks != null) {
            callbacks.onAnimationStart();
        }
    }

    private void animationEnded() {
        if (mShowHide) {
            setVisibility(View.GONE);
        }
        Callbacks callbacks = getCallbacks();
        if (callbacks != null) {
            callbacks.onAnimationEnd();
        }
    }

    private void frameChanged(Frame frame) {
        mLastFrame = frame;
        Callbacks callbacks = getCallbacks();
        if (callbacks != null) {
            callbacks.onFrameChange(frame);
        }
    }

    private void componentSwitched() {
        Callbacks callbacks = getCallbacks();
        if (callbacks != null) {
            callbacks.onComponentSwitch();
        }
    }

    /**
     * Returns true only if every main component and the side component, if any, report their
     * resources ready; with no components it returns true.
     */
    public boolean isResourcesReady(Context context) {
        for (AnimationComponent component : mComponents) {
            if (!component.isResourcesReady(context)) {
                return false;
            }
        }
        if (mSideComponent != null && !mSideComponent.isResourcesReady(context)) {
            return false;
        }
        return true;
    }

    @DebugLog
    public void markCorrupt() {
        AnimatedTextureView textureView = getTextureView();
        Context context = textureView != null ? textureView.getContext() : null;
        if (context != null) {
            for (AnimationComponent component : mComponents) {
                try {
                    AnimationData.savePackStatus(context, component.getPackName(), AnimationData.PACK_NOT_AVAILABLE);
                } catch (NullPointerException exc) {
                }
            }
            if (mSideComponent != null) {
                try {
                    AnimationData.savePackStatus(context, mSideComponent.getPackName(), AnimationData.PACK_NOT_AVAILABLE);
                } catch (NullPointerException exc) {
                }
            }
        }
    }
}
