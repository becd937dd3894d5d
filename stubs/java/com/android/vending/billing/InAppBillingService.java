/*
 * queryInventory cuts the trailing digits with a lazy regex and appends ",00 руб.", so a SKU
 * ending in 99 gets "99,00 руб."; setNextPurchase's values are cleared by the first
 * launchPurchaseFlow.
 */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store's billing service, which is not reachable here. It answers unpaid: the
 * inventory holds no purchase and a purchase flow ends without one. Each SKU's price is the number
 * its name ends with (169 when it has none), in roubles. Only a test's own call to setNextPurchase
 * makes the next purchase flow report a purchase.
 */
public class InAppBillingService {

    /**
     * What the store tells of the SKUs asked for: their prices and the purchases owned.
     */
    public static class Inventory {
        private final Map<String, String> mPrices = new HashMap<>();

        public Map<String, String> getPrices() {
            return mPrices;
        }

        public boolean hasPurchase(String sku) {
            return false;
        }
    }

    public interface OnPurchaseFinishedListener {
        /**
         * Gets the store's purchase JSON and its signature, both null when the flow ended without
         * a purchase.
         */
        void onPurchaseFinished(String purchaseJson, String signature);
    }

    private static String sNextPurchaseJson;
    private static String sNextSignature;

    public Inventory queryInventory(List<String> skus) {
        Inventory inventory = new Inventory();
        for (String sku : skus) {
            String price = sku.replaceAll("^.*?(\\d*)$", "$1");
            inventory.mPrices.put(sku, (price.isEmpty() ? "169" : price) + ",00 руб.");
        }
        return inventory;
    }

    public void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener) {
        String purchaseJson = sNextPurchaseJson;
        String signature = sNextSignature;
        sNextPurchaseJson = null;
        sNextSignature = null;
        listener.onPurchaseFinished(purchaseJson, signature);
    }

    /**
     * For tests only: the next purchase flow ends with this purchase.
     */
    public static void setNextPurchase(String purchaseJson, String signature) {
        sNextPurchaseJson = purchaseJson;
        sNextSignature = signature;
    }
}
