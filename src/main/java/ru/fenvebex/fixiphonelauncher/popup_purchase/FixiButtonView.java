/*
 * Base for the popup purchase buttons: a vertical LinearLayout that inflates a label and an image
 * button and routes button clicks to the subclass's onClick. The layout is chosen from discount
 * status, orientation and Mts membership. On every attach it asks the subclass's shouldBeEnabled
 * and sets both views' enabled and clickable state to match, and subclasses then adjust label and
 * image after calling super. Events go out through postEvent on the default EventBus.
 */
package ru.fenvebex.fixiphonelauncher.popup_purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.custom_views.FixiTextView;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

public abstract class FixiButtonView extends LinearLayout implements View.OnClickListener {
    private FixiTextView mLabel;
    private ImageButton mButton;
    private LayoutInflater mInflater;
    private EventBus mBus;

    private Runnable mToggleClickableRunnable = new Runnable() {
        @Override
        public void run() {
            toggleClickable();
        }
    };

    private Runnable mToggleEnabledRunnable = new Runnable() {
        @Override
        public void run() {
            toggleEnabled();
        }
    };

    public FixiButtonView(Context context) {
        super(context);
        init();
    }

    public FixiButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixiButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(getContext());
        
        boolean landscape = !getResources().getBoolean(R.bool.config_orientationPortrait);
        boolean mtsUser = UserData.isMtsUser(getContext());
        // discount status 3 means the user has a discount
        boolean hasUserDiscount = UserData.getDiscountStatus(getContext()) == 3;
        boolean verticalLayout = landscape || !mtsUser;

        int resId = 0;

        // Without a discount the default horizontal layout is used whatever the orientation. With
        // one, a portrait Mts user gets the horizontal layout and everyone else the vertical one.
        if (hasUserDiscount) {
            resId = verticalLayout ? R.layout.fixibutton_view_v : R.layout.fixibutton_view_h;
        } else {
            resId = R.layout.fixibutton_view_default_h;
        }
        // The bus is fetched only outside the layout editor, so in edit mode mBus stays null and
        // postEvent is meant for runtime use.
        if (!isInEditMode()) {
            mBus = EventBus.getDefault();
        }
        mInflater.inflate(resId, this, true);
        // The inflated layout must have the FixiTextView as child 0 and the ImageButton as child
        // 1, or these casts fail.
        mLabel = (FixiTextView) getChildAt(0);
        mButton = (ImageButton) getChildAt(1);

        // Clicks reach the subclass's onClick only through the inner ImageButton.
        mButton.setOnClickListener(this);
    }

    @DebugLog
    public int getUserStatus() {
        UserStatus userStatus = UserStatus.getInstance(getContext());
        return userStatus.getVerifiedStatus();
    }

    @DebugLog
    public void setLabelBgResource(int resId) {
        mLabel.setBackgroundResource(resId);
    }

    @DebugLog
    public void setLabelText(CharSequence text) {
        mLabel.setText(text);
    }

    @DebugLog
    public void setLabelText(int resId) {
        mLabel.setText(resId);
    }

    @DebugLog
    public void setLabelVisibility(int visibility) {
        mLabel.setVisibility(visibility);
    }

    @DebugLog
    public void setButtonResource(int resId) {
        mButton.setImageResource(resId);
    }

    protected void postEvent(Object event) {
        mBus.post(event);
    }

    public void makeClickable(boolean clickable) {
        mButton.setClickable(clickable);
    }

    public void toggleClickable() {
        mButton.setClickable(!mButton.isClickable());
    }

    /**
     * Toggles now and posts the reverse toggle after timeDelay ms: a clickable button given 300
     * becomes unclickable, then clickable again about 300 ms later.
     */
    public void toggleClickableTemp(long timeDelay) {
        toggleClickable();
        postDelayed(mToggleClickableRunnable, timeDelay);
    }

    public void makeEnabled(boolean enabled) {
        mLabel.setEnabled(enabled);
        mButton.setEnabled(enabled);
    }

    /**
     * Each view is flipped on its own, so a label and button that differ stay different;
     * makeEnabled sets both alike.
     */
    public void toggleEnabled() {
        mLabel.setEnabled(!mLabel.isEnabled());
        mButton.setEnabled(!mButton.isEnabled());
    }

    public void toggleEnabledTemp(long timeDelay) {
        toggleEnabled();
        postDelayed(mToggleEnabledRunnable, timeDelay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // Runs on every attach, so a changed user status takes effect on the next attach;
        // subclasses that call super first can then override label and image.
        if (shouldBeEnabled()) {
            makeEnabled(true);
            makeClickable(true);
        } else {
            makeEnabled(false);
            makeClickable(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending reverse toggles, so a temporary toggle cut short by detaching stays in
        // its toggled state.
        removeCallbacks(mToggleEnabledRunnable);
        removeCallbacks(mToggleClickableRunnable);
    }

    protected abstract boolean shouldBeEnabled();

    @Override
    public abstract void onClick(View v);
}
