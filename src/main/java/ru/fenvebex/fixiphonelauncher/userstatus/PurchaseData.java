/*
 * Holds one SKU id with its owned and active flags, set once in the constructor and read through
 * getters, with toString for logging.
 */
package ru.fenvebex.fixiphonelauncher.userstatus;

public class PurchaseData {
    private String mSku;
    private boolean mOwned;

    private boolean mActive;

    /**
     * No setter exists, so a changed purchase needs a new instance.
     */
    public PurchaseData(String sku, boolean isOwned, boolean isActive) {
        mSku = sku;
        mOwned = isOwned;
        mActive = isActive;
    }


    public String getSku() {
        return mSku;
    }

    public boolean isOwned() {
        return mOwned;
    }

    public boolean isActive() {
        return mActive;
    }

    @Override
    public String toString() {
        return "PurchaseData{" +
                "mSku='" + mSku + '\'' +
                ", mOwned=" + mOwned +
                ", mActive=" + mActive +
                '}';
    }
}
