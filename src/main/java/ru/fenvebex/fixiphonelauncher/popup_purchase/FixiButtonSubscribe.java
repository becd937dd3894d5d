/*
 * A subscription button that is enabled only when the user status is exactly 1. Its price label
 * comes from a string resource and has its own background, and a click posts a purchase event for
 * the subscription SKU.
 */
package ru.fenvebex.fixiphonelauncher.popup_purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.LaunchPurchaseFlowEvent;

public class FixiButtonSubscribe extends FixiButtonView {

    public FixiButtonSubscribe(Context context) {
        super(context);
    }

    public FixiButtonSubscribe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixiButtonSubscribe(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean shouldBeEnabled() {
        // Narrower than the buy buttons' "1 or lower": status 0 disables this button while it
        // enables them.
        return getUserStatus() == 1;
    }

    @Override
    public void onClick(View v) {
        postEvent(new LaunchPurchaseFlowEvent("ru.fenvebex.fixiphonelauncher.sku_subscription"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLabelText(R.string.price_subscribe);
        setLabelBgResource(R.drawable.bg_price_subscribe);
        setLabelVisibility(VISIBLE);
        setButtonResource(R.drawable.fixibutton_subscribe);
    }
}
