/*
 * Carries one long time value, stored as given with no unit conversion.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class OfferDiscountEvent {
    private long mTime;

    public OfferDiscountEvent(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }
}
