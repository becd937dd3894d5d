/*
 * A buy button variant with no price label. On each attach, after the base class has set the
 * enabled state from user status 1 or lower, it hides the label and sets the Mts buy image. A
 * click posts a purchase event for a fixed SKU string rather than the one from SkuData.
 */
package ru.fenvebex.fixiphonelauncher.popup_purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.LaunchPurchaseFlowEvent;

public class FixiButtonBuyMts extends FixiButtonView {

    public FixiButtonBuyMts(Context context) {
        super(context);
    }

    public FixiButtonBuyMts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixiButtonBuyMts(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean shouldBeEnabled() {
        return getUserStatus() <= 1;
    }

    @Override
    public void onClick(View v) {
        postEvent(new LaunchPurchaseFlowEvent("ru.fenvebex.fixiphonelauncher.sku_premium"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLabelVisibility(GONE);
        setButtonResource(R.drawable.fixibutton_buy_mts);
    }
}
