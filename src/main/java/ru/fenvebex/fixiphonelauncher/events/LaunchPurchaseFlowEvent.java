/*
 * Carries a single SKU string, stored unchecked and never changed after construction; toString
 * shows it in quotes.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class LaunchPurchaseFlowEvent {
    private String mSku;

    public LaunchPurchaseFlowEvent(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "LaunchPurchaseFlowEvent{" +
            "mSku='" + mSku + '\'' +
            '}';
    }
}
