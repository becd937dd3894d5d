/*
 * Parses a purchase's JSON once in the constructor and keeps the raw JSON and the signature
 * exactly as given. Fields are read with optString, so a missing key gives an empty string instead
 * of an exception; only JSON that cannot be parsed throws.
 */
package ru.fenvebex.fixiphonelauncher.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store purchase: the order id, SKU and token read from the store's purchase JSON, and the
 * store's signature of that JSON.
 */
public class Purchase {
    String mItemType;
    String mOrderId;
    String mSku;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        // "token" wins when present, otherwise "purchaseToken" is used, and the value is empty
        // when neither exists; the test's purchase JSON has only purchaseToken.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
