/*
 * A label-less button that starts a purchase flow for a fixed SKU and, on the same click,
 * schedules an authentication alarm through UssdReceiver. It is enabled only while the user status
 * is 1 or lower.
 */
package ru.fenvebex.fixiphonelauncher.popup_purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.UssdReceiver;
import ru.fenvebex.fixiphonelauncher.events.LaunchPurchaseFlowEvent;

public class FixiButtonEnableFixiphone extends FixiButtonView {

    public FixiButtonEnableFixiphone(Context context) {
        super(context);
        init();
    }

    public FixiButtonEnableFixiphone(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixiButtonEnableFixiphone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLabelVisibility(GONE);
        setButtonResource(R.drawable.fixibutton_fixiphone_mts);
    }

    @Override
    protected boolean shouldBeEnabled() {
        return getUserStatus() <= 1;
    }

    @Override
    public void onClick(View v) {
        postEvent(new LaunchPurchaseFlowEvent("ru.fenvebex.fixiphonelauncher.fixiphone"));

        // Called after the purchase event is posted, so every click also schedules the alarm
        // again.
        UssdReceiver.setAuthenticationAlarm(getContext(), 60 * 1000L); // 1 minute
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
