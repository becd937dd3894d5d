/*
 * Wraps one Purchase reference, shared with the caller rather than copied; toString depends on
 * Purchase's own toString.
 */
package ru.fenvebex.fixiphonelauncher.events;

import ru.fenvebex.fixiphonelauncher.util.Purchase;

public class ValidatePurchaseEvent {
    private Purchase mPurchase;

    public ValidatePurchaseEvent(Purchase purchase) {
        mPurchase = purchase;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }

    @Override
    public String toString() {
        return "ValidatePurchaseEvent{" +
                "mPurchase=" + mPurchase +
                '}';
    }
}
