/*
 * Wraps one Purchase reference, sharing it with the caller rather than copying it; toString relies
 * on Purchase's own toString.
 */
package ru.fenvebex.fixiphonelauncher.events;

import ru.fenvebex.fixiphonelauncher.util.Purchase;

public class SuccessfulPurchaseEvent {
    private Purchase mPurchase;

    public SuccessfulPurchaseEvent(Purchase purchase) {
        mPurchase = purchase;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }

    @Override
    public String toString() {
        return "SuccessfulPurchaseEvent{" +
                "mPurchase=" + mPurchase +
                '}';
    }
}
