/*
 * Coordinates a two-track sprite animation inside an AnimationView. initialize() measures the
 * parent, its ImageView and an optional action view, derives start, action and end coordinates for
 * the chosen direction, then builds a main track (intro, action, outro) and a side track (click)
 * from the subclass's animation getters. start() plays the main track. A click while the main
 * track runs sets a switch flag, freezes the sprite where it is and stops the main track; the main
 * track's end callback then starts the side track instead of reporting completion. The running and
 * track flags are shared between these calls and the track callbacks, and the outer callback gets
 * its start from the main track and its end from whichever track finishes last.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import ru.fenvebex.fixiphonelauncher.animation.AnimationData;

/**
 * Fixi animation orchestrator, which delivers
 * application-specific animations for Fixi.
 *
 * @see FixiAnimation
 */

public abstract class FixiAnimationDirector {
    protected static final String TAG = FixiAnimationDirector.class.getSimpleName();

    /**
     * Direction codes are negative; initialize() treats any value other than LEFT_TO_RIGHT as
     * right to left.
     */
    public static final int LEFT_TO_RIGHT = -1;
    public static final int RIGHT_TO_LEFT = -2;

    /**
     * Views are held weakly so the director does not keep them alive, which is why every getter
     * can return null; the action reference stays null when no action view was given.
     */
    private WeakReference<View> mActionViewRef;
    private WeakReference<AnimationView> mParentViewRef;
    protected WeakReference<ImageView> mChildViewRef;

    /**
     * Top-left position, in the parent's coordinates, at which the child is centered on the action
     * point; set by initialize().
     */
    protected int mActionX, mActionY;
    protected Point mActionLocation;
    protected Point mParentSize, mChildSize;
    /**
     * Off-screen entry and exit positions: the sprite starts fully outside one edge of the parent
     * and ends fully outside the other.
     */
    protected int mStartX, mStartY;
    protected int mEndX, mEndY;

    /**
     * The main track plays intro, action and outro in order, while the side track plays only the
     * click animation; both stay null until initialize() succeeds.
     */
    protected FixiAnimationSet mMainTrack;
    /**
     * True while the main track is the one playing; a click switches tracks only in that state.
     */
    private boolean mIsOnMainTrack;
    protected FixiAnimationSet mSideTrack;
    /**
     * Set by switchToSideTrack() and read by the main track's end callback, which uses it to
     * choose between starting the side track and finishing.
     */
    private boolean mSwitchToSideTrack;

    protected ExecutorService mExecutor;
    protected boolean mInitialized = false;
    /**
     * Cleared by stop() or by whichever track's end callback reports completion; start() does
     * nothing while it is set.
     */
    protected boolean mRunning = false;

    private FixiAnimationCallback mCallback;

    protected int mDirection;

    public FixiAnimationDirector(AnimationView app, View action) {
        // Directors built without a direction run left to right.
        this(app, action, LEFT_TO_RIGHT);
    }

    public FixiAnimationDirector(AnimationView app) {
        this(app, null);
    }

    public FixiAnimationDirector(AnimationView app, int direction) {
        this(app, null, direction);
    }

    public FixiAnimationDirector(AnimationView app, View action, int direction) {
        mActionLocation = new Point();
        mParentSize = new Point();
        mChildSize = new Point();

        // The executor comes from the parent view and is exposed to subclasses through
        // getExecutor().
        mExecutor = app.getExecutor();
        mParentViewRef = new WeakReference<AnimationView>(app);
        if (null == action) {
            mActionViewRef = null;
        } else {
            mActionViewRef = new WeakReference<View>(action);
        }
        setDirection(direction);
    }

    public abstract Point getOffset();

    /**
     * Initializing states and running-to-the-grocery-store animations for Fixi.
     * Place here logic for {@link #getIntroAnimation()},
     * {@link #getActionAnimation()},
     * {@link #getOutroAnimation()} and
     * {@link #getClickAnimation()} methods call
     * and fill settings for main and side tracks.
     */
    @DebugLog
    public void initialize() {
        // Fixi Animation View container
        AnimationView animationViewParent = getParentView();
        ImageView animationViewChild = null;
        if (null != animationViewParent) {
            animationViewChild = animationViewParent.getImageView();
            // The child reference is refreshed on every initialize(), so later getters see the
            // parent's current image view.
            setChildView(animationViewChild);
        }
        // Action on click
        View actionView = getActionView();
        // Get initial points
        if (null != animationViewParent && null != animationViewChild) {
            // Sizes are read here, so initialize() gives useful coordinates only after layout,
            // when getWidth() and getHeight() are nonzero.
            mParentSize.set(animationViewParent.getWidth(), animationViewParent.getHeight());
            mChildSize.set(animationViewChild.getWidth(), animationViewChild.getHeight());
            // Compute pos, offsets, etc
            int[] parentLocation = new int[2];
            animationViewParent.getLocationOnScreen(parentLocation);
            Log.d(TAG, "parentLoc: " + parentLocation[0] + ", " + parentLocation[1]);
            if (null != actionView) {
                int[] actionLocation = new int[2];
                actionView.getLocationOnScreen(actionLocation);
                Log.d(TAG, "actionLoc: " + actionLocation[0] + ", " + actionLocation[1]);
                // Subtracting the parent's screen location converts the action view's position
                // into parent coordinates; an action view at (300, 500) on screen with the parent
                // at (0, 100) gives (300, 400).
                actionLocation[0] -= parentLocation[0];
                actionLocation[1] -= parentLocation[1];
                Log.d(TAG, "New actionLoc: " + actionLocation[0] + ", " + actionLocation[1]);
                int left = actionLocation[0];
                int top = actionLocation[1];
                int right = left + actionView.getWidth();
                int bottom = top + actionView.getHeight();
                // The action point is the action view's center: a 100x60 view with its corner at
                // (300, 400) has its center at (350, 430).
                mActionLocation.set(
                        (left + right) / 2,
                        (top + bottom) / 2 );
            } else {
                // Without an action view, the child's current top-left corner is used as the
                // point, so the centering step below shifts the child up and left by half its
                // size.
                mActionLocation.set(
                        animationViewChild.getLeft(),
                        animationViewChild.getTop());
            }
            // Place the child so that its center is at the action location
            mActionX = mActionLocation.x - animationViewChild.getWidth() / 2;
            // Continuing the example, an 80x120 child centered at (350, 430) gets mActionX 310 and
            // mActionY 370.
            mActionY = mActionLocation.y - animationViewChild.getHeight() / 2;
            switch (mDirection) {
                case LEFT_TO_RIGHT:
                    // Left to right starts with the child's right edge on the parent's left edge
                    // (x = -child width) and ends at x = parent width, keeping the action row; a
                    // 1080-wide parent and an 80-wide child give -80 to 1080.
                    mEndY = mStartY = mActionY;
                    mStartX = -mChildSize.x;
                    mEndX = mParentSize.x;
                    break;
                case RIGHT_TO_LEFT:
                // Right to left, and any unknown direction code, mirror this: start at the parent
                // width and end at minus the child width.
                default:
                    mEndY = mStartY = mActionY;
                    mStartX = mParentSize.x;
                    mEndX = -mChildSize.x;
            }
            Log.d(TAG, "mParentSize="+mParentSize);
            Log.d(TAG, "mChildSize="+mChildSize);
            Log.d(TAG, "mStartX="+mStartX+", mStartY="+mStartY);
            Log.d(TAG, "mActionX="+mActionX+", mActionY="+mActionY);
            Log.d(TAG, "mEndX="+mEndX+", mEndY="+mEndY);

            // Tracks are built only after every coordinate is set, so the animation getters called
            // by createMainTrack() and createSideTrack() can read them.
            mMainTrack = createMainTrack();
            mSideTrack = createSideTrack();

            // If the parent or its image view is gone, this flag stays false and no tracks are
            // built, while start() uses mMainTrack directly.
            mInitialized = true;
        }
    }

    /**
     * Converts a dip speed to pixels, rounding half up: 100 dip at density 2.625 gives (int)(262.5
     * + 0.5) = 263. Without a context, the dip value is returned unchanged.
     */
    public int computeVelocityPx(final int VELOCITY_DIP) {
        int result = VELOCITY_DIP;
        Context context = getContext();
        if (null != context) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            float density = metrics.density;
            result = (int) (VELOCITY_DIP * density + 0.5f);
        }
        return result;
    }

    /**
     * Divides the distance by the speed in pixels per millisecond: 500 px/s is 0.5 px/ms, so 1160
     * px takes 2320 ms. The sign of the distance is ignored.
     */
    protected long computeDurationOnDistance(long distancePx, int velocityPxPerSecond) {
        float velocity = (float) velocityPxPerSecond / 1000;
        return (long) ((float) Math.abs(distancePx) / velocity);
    }

    /**
     * Integer millisecond duration for a frame count: 24 frames at 12 fps gives 2000 ms.
     * framesInSecond must be nonzero.
     */
    protected long computeDurationOnFrames(int numberOfFrames, int framesInSecond) {
        return (numberOfFrames * 1000) / framesInSecond;
    }

    @Nullable
    public AnimationView getParentView() {
        AnimationView view = null;

        if (null != mParentViewRef) {
            view = mParentViewRef.get();
        }

        return view;
    }

    @Nullable
    public ImageView getChildView() {
        ImageView view = null;

        if (null != mChildViewRef) {
            view = mChildViewRef.get();
        }

        return view;
    }

    protected void setChildView(ImageView image) {
        mChildViewRef = new WeakReference<ImageView>(image);
    }

    @Nullable
    public View getActionView() {
        View view = null;

        if (null != mActionViewRef) {
            view = mActionViewRef.get();
        }

        return view;
    }

    public void setDirection(int mDirection) {
        this.mDirection = mDirection;
    }

    /**
     * The context comes from the parent view, so it is null once that view has been collected.
     */
    @Nullable
    public Context getContext() {
        Context context = null;

        View view = getParentView();
        if (null != view) {
            context = view.getContext();
        }

        return context;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public void setExecutor(ExecutorService executor) {
        mExecutor = executor;
    }

    public abstract FixiAnimation getIntroAnimation();
    public abstract FixiAnimation getActionAnimation();
    public abstract FixiAnimation getOutroAnimation();
    public abstract FixiAnimation getClickAnimation();

    /**
     * The main track forwards its start to the outer callback. Its end either hands over to the
     * side track, when a switch was requested, or clears mRunning and reports the end.
     */
    protected FixiAnimationSet createMainTrack() {
        FixiAnimationSet result = new FixiAnimationSet();
        result.setCallback(new FixiAnimationCallback() {
            @Override
            public void onFixiAnimationStart() {
                Log.d(TAG, "Main track started!");
                FixiAnimationCallback callback = FixiAnimationDirector.this.getCallback();
                if (null != callback) {
                    callback.onFixiAnimationStart();
                }
            }

            @Override
            public void onFixiAnimationEnd() {
                Log.d(TAG, "Main track stopped!");
                if (mSwitchToSideTrack) {
                    Log.d(TAG, "Switching to side track...");
                    // The side track starts only here, after the main track has reported its end.
                    // Clearing both flags means a later click finds neither the main track nor a
                    // pending switch.
                    mSideTrack.start();
                    mSwitchToSideTrack = false;
                    mIsOnMainTrack = false;
                } else {
                    Log.d(TAG, "Animation completed!");
                    mRunning = false;
                    FixiAnimationCallback callback = FixiAnimationDirector.this.getCallback();
                    if (null != callback) {
                        callback.onFixiAnimationEnd();
                    }
                }
            }
        });

        result.addAnimation(getIntroAnimation());
        result.addAnimation(getActionAnimation());
        result.addAnimation(getOutroAnimation());

        return result;
    }

    /**
     * The side track forwards only its end to the outer callback, because the main track already
     * reported the start.
     */
    protected FixiAnimationSet createSideTrack() {
        FixiAnimationSet result = new FixiAnimationSet();
        result.setCallback(new FixiAnimationCallback() {
            @Override
            public void onFixiAnimationStart() {
                Log.d(TAG, "Side track started");
            }

            @Override
            public void onFixiAnimationEnd() {
                Log.d(TAG, "Side track stopped");
                Log.d(TAG, "Animation completed!");
                mRunning = false;
                FixiAnimationCallback callback = FixiAnimationDirector.this.getCallback();
                if (null != callback) {
                    callback.onFixiAnimationEnd();
                }
            }
        });

        result.addAnimation(getClickAnimation());

        return result;
    }

    /**
     * Needs a prior successful initialize(). The flags are set before the track starts, so
     * callbacks fired during the start see the director as running on the main track.
     */
    public void start() {
        if (!mRunning) {
            // Only start if not running
            Log.d(TAG, "Not running. Try to start the main track...");
            mRunning = true;
            mIsOnMainTrack = true;
            mMainTrack.start();
        }
    }

    /**
     * Order matters here. The flag is set before stopping, so the main track's end callback starts
     * the side track. The current animated position is baked first, so clearing the main animation
     * leaves the sprite in place.
     */
    public void switchToSideTrack() {
        if (mRunning && mIsOnMainTrack) {
            // Switch to side track if running on the main track
            Log.d(TAG, "Running. Try to switch to side track...");
            mSwitchToSideTrack = true;
            mMainTrack.bakeCurrentPosition();
            mMainTrack.stop();
        }
    }

    /**
     * mRunning is cleared first, and each track is stopped only if initialize() has built it.
     */
    public void stop() {
        if (mRunning) {
            mRunning = false;
            if (null != mMainTrack) {
                mMainTrack.stop();
            }
            if (null != mSideTrack) {
                mSideTrack.stop();
            }
        }
    }

    /**
     * Callback to define actions for touch presses.
     *
     */
    @DebugLog
    public void onClick() {
        // If not running - start
        if (!mRunning) {
            // On an idle director, a click starts the main track; during the main track it
            // switches to the side track; during the side track it is ignored.
            start();
        } else {
            // If running on the main track - switch to the side track
            if (mIsOnMainTrack) {
                switchToSideTrack();
            }
        }
    }

    public FixiAnimationCallback getCallback() {
        return mCallback;
    }

    public void setCallback(FixiAnimationCallback mCallback) {
        this.mCallback = mCallback;
    }

    public boolean isInitialized() {
        return this.mInitialized;
    }

    /**
     * Each id gets AnimationView.PREFIX_RESOURCE in front to form a frame source string; the asset
     * and file variants below do the same with their own prefixes.
     */
    public static String[] makeResourceSequence(Context context, int[] resourceIds) {
        ArrayList<String> result = new ArrayList<>();
        for (int id :
                resourceIds) {
            result.add(AnimationView.PREFIX_RESOURCE + id);
        }
        return result.toArray(new String[result.size()]);
    }

    public static String[] makeAssetSequence(Context context, String[] assetNames) {
        ArrayList<String> result = new ArrayList<>();
        for (String name :
                assetNames) {
            result.add(AnimationView.PREFIX_ASSET + name);
        }
        return result.toArray(new String[result.size()]);
    }

    public static String[] makeFileSequence(Context context, String[] fileNames) {
        String directory = AnimationData.getPathToResources(context);
        ArrayList<String> result = new ArrayList<>();
        for (String name :
                fileNames) {
            // File entries are the file prefix, then the resource directory from AnimationData, a
            // slash and the name.
            result.add(AnimationView.PREFIX_FILE + directory + "/" + name);
        }
        return result.toArray(new String[result.size()]);
    }
}
