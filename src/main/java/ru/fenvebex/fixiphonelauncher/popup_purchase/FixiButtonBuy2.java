/*
 * A buy button that builds its own label-and-button layout instead of extending FixiButtonView,
 * and otherwise behaves like FixiButtonBuy. On attach it sets enabled and clickable from the user
 * status, then loads the main SKU and price from SkuData and shows the price. A click posts
 * LaunchPurchaseFlowEvent with the current SKU on the default EventBus. The temporary toggle
 * helpers flip state at once and post a runnable that flips it back, and detaching cancels those
 * pending runnables.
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
import ru.fenvebex.fixiphonelauncher.events.LaunchPurchaseFlowEvent;
import ru.fenvebex.fixiphonelauncher.userdata.SkuData;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

public class FixiButtonBuy2 extends LinearLayout implements View.OnClickListener {
    private static final String TAG = FixiButtonBuy2.class.getSimpleName();

    private FixiTextView mLabel;
    private ImageButton mButton;

    private LayoutInflater mInflater;
    private EventBus mBus;

    /**
     * Reverse toggle posted by toggleClickableTemp; it is kept in a field so onDetachedFromWindow
     * can remove this same instance.
     */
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

    private String mSku = "ru.fenvebex.fixiphonelauncher.sku_premium";
    private String mPrice;

    public FixiButtonBuy2(Context context) {
        super(context);
        init();
    }

    public FixiButtonBuy2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixiButtonBuy2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(getContext());

        boolean landscape = !getResources().getBoolean(R.bool.config_orientationPortrait);
        boolean mtsUser = UserData.isMtsUser(getContext());
        // Vertical when in landscape or when the user is not an Mts user, so only a portrait Mts
        // user gets the horizontal layout; discount status plays no part here.
        boolean verticalLayout = landscape || !mtsUser;

        int resId = verticalLayout ? R.layout.fixibutton_view_v : R.layout.fixibutton_view_h;
        mBus = EventBus.getDefault();

        mInflater.inflate(resId, this, true);
        // The inflated layout must put the FixiTextView first and the ImageButton second, or these
        // casts fail.
        mLabel = (FixiTextView) getChildAt(0);
        mButton = (ImageButton) getChildAt(1);

        // Clicks reach onClick through the inner ImageButton, not through this LinearLayout.
        mButton.setOnClickListener(this);

        setLabelVisibility(VISIBLE);
        setButtonResource(R.drawable.fixibutton_buy);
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
     * Toggles now and posts the reverse toggle after timeDelay ms: a clickable button given 500 is
     * unclickable for about 500 ms, then clickable again.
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
     * Label and button are flipped separately, so if they were out of step they stay out of step;
     * makeEnabled sets both to one value.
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
        
        // Re-evaluated on every attach, so a status change shows the next time the view is
        // attached.
        if (shouldBeEnabled()) {
            makeEnabled(true);
            makeClickable(true);
        } else {
            makeEnabled(false);
            makeClickable(false);
        }

        if (isInEditMode()) {
            setLabelText("169,00 руб.");
        } else {
            mSku = SkuData.getMainSku(getContext());
            mPrice = SkuData.getMainSkuPrice(getContext());
            setLabelText(mPrice);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending reverse toggles, so a temporary toggle cut short by detaching leaves the
        // button in its toggled state.
        removeCallbacks(mToggleEnabledRunnable);
        removeCallbacks(mToggleClickableRunnable);
    }

    protected boolean shouldBeEnabled() {
        return isInEditMode() || getUserStatus() <= 1;
    }

    @Override
    public void onClick(View v) {
        postEvent(new LaunchPurchaseFlowEvent(mSku));
    }
}
