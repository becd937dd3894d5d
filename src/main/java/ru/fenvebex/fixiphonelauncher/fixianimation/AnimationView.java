/*
 * Hosts one ImageView for a FixiAnimationDirector's animation and passes clicks on that image to
 * the director. The image view and a single-thread executor exist only while the view is attached.
 * Attaching creates both; detaching stops the director, releases any FrameDrawable, removes the
 * image view and shuts the executor down. As a FixiAnimationCallback it shows the image when an
 * animation starts and hides it when it ends. start initializes the director lazily before
 * starting it.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.fenvebex.fixiphonelauncher.R;

public class AnimationView extends FrameLayout implements View.OnClickListener, FixiAnimationCallback {

    private static final String TAG = AnimationView.class.getSimpleName();


    // Prefix for resource frame
    public static String PREFIX_RESOURCE = "frame_resource:";

    // Prefix for asset frame
    public static String PREFIX_ASSET = "frame_asset:";

    // Prefix for disk-file frame
    public static String PREFIX_FILE = "frame_file:";

    /**
     * At most one director is held; replacing it or detaching stops the old one first.
     */
    private FixiAnimationDirector mDirector;
    /**
     * Null before attach and after detach; getExecutor hands it out to callers.
     */
    private ExecutorService mExecutor;

    private ImageView mImageView;

    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {

    }

    /**
     * Runs on every attach. The image starts invisible, so nothing shows until
     * onFixiAnimationStart, and clicks on it reach onClick.
     */
    public ImageView createImageView() {
        mImageView = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mImageView.setLayoutParams(lp);
        mImageView.setImageResource(R.drawable.nolik_promo_0001);
        mImageView.setVisibility(View.INVISIBLE);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundColor(Color.parseColor("#99999999"));
        addView(mImageView);
        return mImageView;
    }

    public void setDirector(FixiAnimationDirector director) {
        if (mDirector != null) {
            mDirector.stop();
            mDirector = null;
        }
        mDirector = director;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh executor is made on each attach, since detaching shuts the previous one down and
        // a shut-down executor accepts no new tasks.
        mExecutor = Executors.newSingleThreadExecutor();
        createImageView();
    }


    @Override
    protected void onDetachedFromWindow() {
        // The director and drawable are stopped before the executor is shut down and set to null.
        cleanup();
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "Click detected!");
        if (mDirector != null) {
            mDirector.onClick();
        }
    }

    @Override
    public void onFixiAnimationStart() {
        Log.d(TAG, "FixiAnimation Started!");
        // Without an attached image view this callback does nothing.
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFixiAnimationEnd() {
        Log.d(TAG, "FixiAnimation Stopped!");
        if (mImageView != null) {
            mImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void cleanup() {
        if (mDirector != null) {
            mDirector.stop();
            mDirector = null;
        }
        if (mImageView != null) {
            Drawable drawable = mImageView.getDrawable();
            // Only a FrameDrawable is stopped and destroyed; any other drawable is just cleared
            // from the view.
            if (drawable != null && drawable instanceof FrameDrawable) {
                FrameDrawable dr = (FrameDrawable) drawable;
                dr.stop();
                dr.destroy();
            }
            mImageView.clearAnimation();
            mImageView.setImageDrawable(null);
            removeView(mImageView);
            mImageView = null;
        }
    }

    @Nullable
    public ImageView getImageView() {
        return mImageView;
    }

    @Nullable
    public ViewGroup getParentView() {
        ViewParent parent = getParent();
        return (parent != null) ? (ViewGroup) parent : null;
    }

    public void start() {
        if (mDirector != null) {
            // Initialization runs on the first start after a director is set; later starts skip it
            // while the director reports itself initialized.
            if (!mDirector.isInitialized()) {
                mDirector.initialize();
            }
            mDirector.start();
        }
    }

    public void stop() {
        if (mDirector != null) {
            mDirector.stop();
        }
    }

    /**
     * Returns null whenever the view is not attached to a window.
     */
    public ExecutorService getExecutor() {
        return mExecutor;
    }
}
