/*
 * Stores and reloads per-SKU purchase state in the "UserData" SharedPreferences file. Each value
 * is keyed as the SKU id plus a suffix such as .OWNED or .PRICE. getSkuData builds an instance
 * from these keys, and saveSkuData stamps the time, recomputes the signature and writes the record
 * back. The signature covers the sku, time, owned and status fields plus the installation id from
 * UserData, so isValid holds only for values that went through saveSkuData. The file also keeps a
 * set of known SKU ids and a chosen main SKU, which getMainSku combines with UserData's generation
 * and discount state.
 */
package ru.fenvebex.fixiphonelauncher.userdata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.fenvebex.fixiphonelauncher.SignatureUtils;

public class SkuData {

    /**
     * SKU_PREMIUM_DISCOUNT holds the same string as SKU_PREMIUM_85, so both constants read and
     * write the same preference keys.
     */
    public static final String SKU_PREMIUM_DISCOUNT = "ru.fenvebex.fixiphonelauncher.sku_premium_85";
    public static final String SKU_PREMIUM_85 = "ru.fenvebex.fixiphonelauncher.sku_premium_85";
    public static final String SKU_PREMIUM = "ru.fenvebex.fixiphonelauncher.sku_premium";
    public static final String SKU_PREMIUM_39 = "ru.fenvebex.fixiphonelauncher.sku_premium_39";
    public static final String SKU_PREMIUM_69 = "ru.fenvebex.fixiphonelauncher.sku_premium_69";
    public static final String SKU_PREMIUM_99 = "ru.fenvebex.fixiphonelauncher.sku_premium_99";
    public static final String SKU_PREMIUM_129 = "ru.fenvebex.fixiphonelauncher.sku_premium_129";
    public static final String SKU_PREMIUM_169 = "ru.fenvebex.fixiphonelauncher.sku_premium_169";
    public static final String SKU_SUBSCRIPTION = "ru.fenvebex.fixiphonelauncher.sku_subscription";
    public static final String SKU_FIXIPHONE = "ru.fenvebex.fixiphonelauncher.fixiphone";

    /**
     * Status codes stored under the .STATUS key. Only SKU_STATUS_ON makes isActive true, and an
     * SKU with no stored status loads as SKU_STATUS_OFF.
     */
    public static final int SKU_STATUS_ON = 0;
    public static final int SKU_STATUS_OFF = 1;

    private static final String PREF_NAME = "UserData";
    private static final String SUFFIX_OWNED = ".OWNED";
    private static final String SUFFIX_STATUS = ".STATUS";
    private static final String SUFFIX_PRICE = ".PRICE";
    private static final String SUFFIX_TIME = ".TIME";
    private static final String SUFFIX_SIGNATURE = ".SIGNATURE";
    private static final String KEY_MAIN_SKU = "MAIN_SKU";
    private static final String KEY_ALL_SKUS = "SKU_SET";

    /**
     * Returns a new instance even for an SKU that was never saved. Missing keys give owned false,
     * status off, time 0, and an empty price and signature. The installation id is not stored per
     * SKU; it is fetched from UserData on every load.
     */
    public static SkuData getSkuData(Context context, String sku) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return new SkuData(
                sku,
                prefs.getBoolean(sku + SUFFIX_OWNED, false),
                prefs.getInt(sku + SUFFIX_STATUS, SKU_STATUS_OFF),
                prefs.getLong(sku + SUFFIX_TIME, 0),
                prefs.getString(sku + SUFFIX_PRICE, ""),
                prefs.getString(sku + SUFFIX_SIGNATURE, ""),
                UserData.getInstallationId(context)
                );
    }

    public static SkuData saveSkuData(Context context, SkuData skuData) {
        // The time and signature must be set before writing so that the stored signature matches
        // the stored fields. The passed object is changed in place and then returned.
        skuData.mValidationTime = System.currentTimeMillis();
        skuData.mSignature = skuData.computeSignature();
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(skuData.mSku + SUFFIX_OWNED, skuData.mOwned)
                .putInt(skuData.mSku + SUFFIX_STATUS, skuData.mStatus)
                .putLong(skuData.mSku + SUFFIX_TIME, skuData.mValidationTime)
                .putString(skuData.mSku + SUFFIX_PRICE, skuData.mPrice)
                .putString(skuData.mSku + SUFFIX_SIGNATURE, skuData.mSignature)
                .apply();
        return skuData;
    }

    public static List<String> getSkuList(Context context) {
        return new ArrayList<String>(getSkuSet(context));
    }

    public static Set<String> getSkuSet(Context context) {
        // Copy: the set returned by SharedPreferences must not be modified
        Set<String> strings = new HashSet<String>(context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_ALL_SKUS, new HashSet<String>()));
        // The fixed ids are always merged in, so the result is never empty. A HashSet keeps each
        // id once even when it is added twice.
        strings.add(SkuData.SKU_PREMIUM);
        strings.add(SkuData.SKU_PREMIUM_85);
        strings.add(SkuData.SKU_PREMIUM_39);
        strings.add(SkuData.SKU_PREMIUM_69);
        strings.add(SkuData.SKU_PREMIUM_85);
        strings.add(SkuData.SKU_PREMIUM_99);
        strings.add(SkuData.SKU_PREMIUM_129);
        strings.add(SkuData.SKU_PREMIUM_169);
        strings.add(SkuData.SKU_SUBSCRIPTION);
        strings.add(SkuData.SKU_FIXIPHONE);
        return strings;
    }

    public static void saveMainSku(Context context, String skuName) {
        // Because getSkuSet adds the fixed ids, they are persisted into SKU_SET together with
        // skuName, and both keys are written in one edit.
        Set<String> strings = getSkuSet(context);
        strings.add(skuName);
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_MAIN_SKU, skuName)
                .putStringSet(KEY_ALL_SKUS, strings)
                .apply();
    }

    public static void saveSkuPrice(Context context, String sku, String price) {
        // A null price is stored as an empty string, which matches the default that getSkuData and
        // getMainSkuPrice return.
        if (price == null) {
            price = "";
        }
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(sku + SUFFIX_PRICE, price).apply();
    }

    public static void saveSkuPrices(Context context, Map<String, String> prices) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : prices.entrySet()) {
            // A null key is written under the bare ".PRICE" key; for example, an entry (null,
            // null) stores "" under ".PRICE".
            String sku = entry.getKey() != null ? entry.getKey() : "";
            String price = entry.getValue() != null ? entry.getValue() : "";
            editor.putString(sku + SUFFIX_PRICE, price);
        }
        editor.apply();
    }

    public static String getMainSku(Context context) {
        // Generation 0 ignores the stored MAIN_SKU and picks by discount state: DISCOUNT_RUNNING
        // gives SKU_PREMIUM_DISCOUNT, and any other status gives SKU_PREMIUM. Later generations
        // use the saved main SKU, which defaults to SKU_PREMIUM. getDiscountStatus may also write
        // the discount-ended flag.
        int gen = UserData.getUserGeneration(context);
        String mainSku;
        if (gen == UserData.USER_GEN_0) {
            boolean discountOn = UserData.getDiscountStatus(context) == UserData.DISCOUNT_RUNNING;
            mainSku = discountOn ? SKU_PREMIUM_DISCOUNT : SKU_PREMIUM;
        } else {
            mainSku = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_MAIN_SKU, SKU_PREMIUM);
        }
        return mainSku;
    }

    public static String getMainSkuPrice(Context context) {
        // Returns an empty string when no price has been saved for the current main SKU.
        String mainSku = getMainSku(context);
        return  context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(mainSku + SUFFIX_PRICE, "");
    }

    private SkuData(String sku, boolean owned, int status, long validationTime, String price, String signature, String installationId) {
        mSku = sku;
        mOwned = owned;
        mStatus = status;
        mValidationTime = validationTime;
        mPrice = price;
        mSignature = signature;
        mInstallationId = installationId;
    }

    private String mSku;
    private boolean mOwned;
    private int mStatus;
    private long mValidationTime;
    private String mPrice;
    private String mSignature;
    /**
     * Not persisted with the SKU, but it is an input to the signature.
     */
    private String mInstallationId;

    public String getSku() {
        return mSku;
    }

    public boolean isOwned() {
        return mOwned;
    }

    /**
     * Setters return this for chaining and change only memory. isValid keeps comparing against the
     * loaded or last saved signature until saveSkuData recomputes it.
     */
    public SkuData setOwned(boolean owned) {
        mOwned = owned;
        return this;
    }

    public int getStatus() {
        return mStatus;
    }

    public SkuData setStatus(int status) {
        mStatus = status;
        return this;
    }

    public long getValidationTime() {
        return mValidationTime;
    }

    public String getPrice() {
        return mPrice;
    }

    public boolean isActive() {
        return mStatus == SKU_STATUS_ON;
    }

    public boolean isValid() {
        // Recomputes the signature from the current fields, so a changed owned, status or time
        // value no longer matches mSignature. Price is not part of the signature, so editing it
        // leaves isValid unchanged.
        String computedSig = computeSignature();
        return computedSig != null && computedSig.equals(mSignature);
    }

    /**
     * The labels, the format and the order of these strings must stay as they were when existing
     * records were saved, or those records stop validating.
     */
    private String computeSignature() {
        return SignatureUtils.computeSignatureShort(mInstallationId,
                "sku=" + mSku,
                "time=" + mValidationTime,
                "owned=" + mOwned,
                "status=" + mStatus);
    }

    @Override
    public String toString() {
        return "SkuData{" +
                "mSku='" + mSku + '\'' +
                ", mPrice=" + mPrice +
                ", mOwned=" + mOwned +
                ", mStatus=" + mStatus +
                ", mValidationTime=" + mValidationTime +
                ", mSignature='" + mSignature + '\'' +
                '}';
    }
}
