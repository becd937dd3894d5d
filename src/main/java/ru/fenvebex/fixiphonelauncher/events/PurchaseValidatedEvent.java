/*
 * Wraps one PurchaseData reference, sharing the caller's object rather than copying it. Its
 * toString takes its prefix from the class's simple name and relies on PurchaseData's own toString
 * for the content.
 */
package ru.fenvebex.fixiphonelauncher.events;

import ru.fenvebex.fixiphonelauncher.userstatus.PurchaseData;

public class PurchaseValidatedEvent {
    private PurchaseData mPurchaseData;

    public PurchaseValidatedEvent(PurchaseData purchaseData) {
        mPurchaseData = purchaseData;
    }

    public PurchaseData getPurchaseData() {
        return mPurchaseData;
    }

    @Override
    public String toString() {
        return PurchaseValidatedEvent.class.getSimpleName() + "{" +
                "mPurchaseData=" + mPurchaseData +
                '}';
    }
}
