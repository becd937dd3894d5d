/*
 * A buy button for the main purchase. Each time it is attached, it takes its SKU and price from
 * SkuData and shows the price on its label. A click posts a LaunchPurchaseFlowEvent for that SKU,
 * and the base class sets the enabled state on attach from shouldBeEnabled.
 */
package ru.fenvebex.fixiphonelauncher.popup_purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import hugo.weaving.DebugLog;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.LaunchPurchaseFlowEvent;
import ru.fenvebex.fixiphonelauncher.userdata.SkuData;

public class FixiButtonBuy extends FixiButtonView {

    private static final String TAG = FixiButtonBuy.class.getSimpleName();

    /**
     * Default SKU, used only until the first attach replaces it with SkuData.getMainSku; a click
     * before attach posts this value.
     */
    private String mSku = "ru.fenvebex.fixiphonelauncher.sku_premium";
    private String mPrice;

    public FixiButtonBuy(Context context) {
        super(context);
        init();
    }

    public FixiButtonBuy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixiButtonBuy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLabelVisibility(VISIBLE);
        setButtonResource(R.drawable.fixibutton_buy);
    }

    @Override
    @DebugLog protected boolean shouldBeEnabled() {
        // Enabled for user status 1 or lower; in the layout editor it returns true before
        // getUserStatus is reached.
        return isInEditMode() || getUserStatus() <= 1;
    }

    @Override
    public void onClick(View v) {
        postEvent(new LaunchPurchaseFlowEvent(mSku));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            // Fixed preview text for the layout editor, so SkuData is not consulted there.
            setLabelText("169,00 руб.");
        } else {
            mSku = SkuData.getMainSku(getContext());
            mPrice = SkuData.getMainSkuPrice(getContext());
            setLabelText(mPrice);
        }
    }
}
