/*
 * Keeps per-installation user state as static accessors over the same "UserData" SharedPreferences
 * file that SkuData uses, with its own keys prefixed "user.". Most accessors are synchronized on
 * the class, but createInstallationId, isValidInstallationId and isMtsUser are not.
 * getDiscountStatus turns the user generation and the stored offer and end times into a discount
 * state. getUserStatus reduces the SkuData records to a single status code. createInstallationId
 * stores a random token together with a hash that ties it to the device's Android id, and
 * isValidInstallationId later rechecks that hash.
 */
package ru.fenvebex.fixiphonelauncher.userdata;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Set;
import java.util.UUID;

import ru.fenvebex.fixiphonelauncher.SignatureUtils;

public class UserData {

    private static final String TAG = UserData.class.getSimpleName();


    private static final String PREF_NAME = "UserData";
    private static final String KEY_CANNOT_DOWNLOAD_TIME = "user.last_cannot_download_notification_time";
    private static final String KEY_NO_GEO_TIME = "user.last_no_geo_notification_time";
    private static final String KEY_NO_DOWNLOAD_MGR_TIME = "user.last_no_download_mgr_notification_time";
    private static final String KEY_PHONE_NUMBER = "user.phone_number";
    private static final String KEY_USER_ACCOUNT = "user.user_account";
    private static final String KEY_USER_GENERATION = "user.user_generation";
    private static final String KEY_INSTALLATION_VERSION = "user.installation_version";
    private static final String KEY_FIXIMULT_INSTALLED = "user.fiximult_icon_installed";
    private static final String KEY_DISCOUNT_SHOWN = "user.popup_discount_shown";
    private static final String KEY_DISCOUNT_ENDED = "user.time_discount_ended";
    private static final String KEY_TOKEN = "user.token";
    private static final String KEY_INSTALL_ID = "user.install_id";
    private static final String KEY_MONITOR = "user.monitor";
    private static final String KEY_TIME_DISCOUNT_ENDS = "user.time_discount_ends";
    private static final String KEY_TIME_DISCOUNT_OFFERED = "user.time_discount_offered";
    private static final String KEY_PHONE_NETWORK = "user.phone_network";
    private static final String KEY_LAST_UPDATE_TIME = "user.last_update_time";

    /**
     * User generation stored under KEY_USER_GENERATION; an unset value reads as USER_GEN_0.
     */
    public static final int USER_GEN_0 = 0;
    public static final int USER_GEN_1 = 1;
    /**
     * Values returned by getDiscountStatus.
     */
    public static final int DISCOUNT_JUST_FINISHED = 2;
    public static final int DISCOUNT_RUNNING = 3;
    public static final int DISCOUNT_FINISHED = 1;
    public static final int DISCOUNT_SHOULD_OFFER = 0;
    public static final int DISCOUNT_DONT_OFFER = -1;

    /**
     * isMtsUser compares this with the operator code that TelephonyManager reports.
     */
    private static final String MTS_NETWORK = "25001";

    public static synchronized int getInstallationVersion(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_INSTALLATION_VERSION, 0);
    }

    public static synchronized void saveInstallationVersion(Context context) {
        // Always writes the constant 50, so getInstallationVersion returns 50 after any save and 0
        // before the first one.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_INSTALLATION_VERSION, 50)
                .apply();
    }

    public static synchronized int getUserGeneration(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_USER_GENERATION, 0);
    }

    public static synchronized void saveUserGeneration(Context context, int userGen) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_USER_GENERATION, userGen).apply();
    }

    public static synchronized boolean isDiscountShown(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DISCOUNT_SHOWN, false);
    }

    public static synchronized void saveDiscountShown(Context context, boolean shown) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_DISCOUNT_SHOWN, shown).apply();
    }

    public static synchronized long getTimeDiscountEnds(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_TIME_DISCOUNT_ENDS, 0);
    }

    public static synchronized long getTimeDiscountOffered(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_TIME_DISCOUNT_OFFERED, 0);
    }

    /**
     * Writes the offer time and its end time in one edit so the two stay consistent. The
     * discount-ended flag is not cleared here. Once that flag is set, getDiscountStatus keeps
     * returning DISCOUNT_FINISHED for generation 0 even after a new offer.
     */
    public static synchronized void saveTimeDiscountOffered(Context context, long timeDiscountOffered) {
        // discount lasts 48 hours
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_TIME_DISCOUNT_OFFERED, timeDiscountOffered)
                .putLong(KEY_TIME_DISCOUNT_ENDS, timeDiscountOffered + 172800000L)
                .apply();
    }

    public static synchronized int getDiscountStatus(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Reads the same key and default as getUserGeneration, but directly from the already open
        // preferences.
        int userGeneration = pref.getInt(KEY_USER_GENERATION, USER_GEN_0);
        long timeDiscountOffered = pref.getLong(KEY_TIME_DISCOUNT_OFFERED, 0);
        long timeDiscountEnds = pref.getLong(KEY_TIME_DISCOUNT_ENDS, 0);
        long currentTimeMillis = System.currentTimeMillis();
        boolean discountEnded = pref.getBoolean(KEY_DISCOUNT_ENDED, false);
        // The checks run in order and the first match wins. Any generation above 0 stops offers,
        // and a zero offer time means nothing was ever offered.
        if (userGeneration > USER_GEN_0) {
            return DISCOUNT_DONT_OFFER;
        } else if (timeDiscountOffered == 0) {
            return DISCOUNT_SHOULD_OFFER;
        } else if (!discountEnded && currentTimeMillis >= timeDiscountEnds) {
            pref.edit().putBoolean(KEY_DISCOUNT_ENDED, true).apply();
            return DISCOUNT_JUST_FINISHED;
        } else if (!discountEnded && (timeDiscountOffered < currentTimeMillis && currentTimeMillis < timeDiscountEnds)) {
            return DISCOUNT_RUNNING;
        } else {
            return DISCOUNT_FINISHED;
        }
    }

    /**
     * Each notification timestamp below reads as 0 until it is first saved.
     */
    public static synchronized long getLastNoGeoTime(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_NO_GEO_TIME, 0);
    }

    public static synchronized void saveLastNoGeoTime(Context context, long lastNoGeoTime) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_NO_GEO_TIME, lastNoGeoTime).apply();
    }

    public static synchronized long getLastCannotDownloadTime(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_CANNOT_DOWNLOAD_TIME, 0);
    }

    public static synchronized void saveLastDownloadFailedTime(Context context, long lastDownloadFailedTime) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_CANNOT_DOWNLOAD_TIME, lastDownloadFailedTime).apply();
    }

    public static synchronized long getLastNoDownloadMgrTime(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_NO_DOWNLOAD_MGR_TIME, 0);
    }

    public static synchronized void saveLastDownloadMgrDisabledTime(Context context, long lastNoDownloadMgrTime) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_NO_DOWNLOAD_MGR_TIME, lastNoDownloadMgrTime).apply();
    }

    public static synchronized String getSavedPhoneNumber(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_PHONE_NUMBER, "");
    }

    public static synchronized void savePhoneNumber(Context context, String phoneNumber) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_PHONE_NUMBER, phoneNumber).apply();
    }

    public static synchronized long getLastUpdateTime(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_UPDATE_TIME, 0);
    }

    public static synchronized void saveLastUpdateTime(Context context) {
        // Stores the current time rather than a value passed in.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * The saved network is kept separately from getActualPhoneNetwork, which queries the device on
     * each call, so the two values can differ.
     */
    public static synchronized String getSavedPhoneNetwork(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_PHONE_NETWORK, "");
    }

    public static synchronized String getActualPhoneNetwork(Context context) {
        // The platform reports the operator as its MCC followed by its MNC digits.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
    }

    public static synchronized void savePhoneNetwork(Context context, String phoneNetwork) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_PHONE_NETWORK, phoneNetwork).apply();
    }

    public static synchronized String getActualSimSerial(Context context) {
        // The platform call requires the READ_PHONE_STATE permission.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    }

    /**
     * Returns an empty string until createInstallationId has run. SkuData reads this value on
     * every load as one of its signature inputs.
     */
    public static synchronized String getInstallationId(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_INSTALL_ID, "");
    }

    /**
     * Writes the random token and the hash of the token plus the Android id in one edit, so
     * isValidInstallationId later sees a consistent pair. Calling this again replaces the id,
     * which changes the installation-id input to every SkuData signature.
     */
    public static String createInstallationId(Context context) {
        String androidId = getAndroidId(context);
        String token = UUID.randomUUID().toString();
        String monitorToken = SignatureUtils.md5(token + androidId);
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_INSTALL_ID, token)
                .putString(KEY_MONITOR, monitorToken)
                .apply();
        return token;
    }

    /**
     * Recomputes the hash from the stored token and the current Android id, then compares it with
     * the saved hash. The check passes only while both inputs still produce the value that
     * createInstallationId stored.
     */
    public static boolean isValidInstallationId(Context context) {
        String token = getInstallationId(context);
        String androidId = getAndroidId(context);
        String monitor = SignatureUtils.md5(token + androidId);
        String savedMonitor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_MONITOR, "");
        return savedMonitor.equals(monitor);
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The saved account is kept separately from getActualUserAccount, which queries AccountManager
     * on every call.
     */
    public static synchronized String getSavedUserAccount(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_USER_ACCOUNT, "");
    }

    public static synchronized String getActualUserAccount(Context context) {
        // Returns the account name only when exactly one account of type com.google exists; with
        // none or several it returns an empty string.
        Account[] accountsByType = AccountManager.get(context).getAccountsByType("com.google");
        return accountsByType.length == 1 ? accountsByType[0].name : "";
    }

    public static synchronized void saveUserAccount(Context context, String userAccount) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_USER_ACCOUNT, userAccount).apply();
    }

    public synchronized static int getUserStatus(Context context) {
        // The fixiphone SKU is checked first, and when it is valid and owned it decides the result
        // alone.
        SkuData skuData = SkuData.getSkuData(context, SkuData.SKU_FIXIPHONE);
        if (skuData != null && skuData.isValid() && skuData.isOwned()) {
            // 3 when the owned fixiphone sku is active, -3 otherwise
            return skuData.isActive() ? 3 : -3;
        } else {
            // Otherwise, the first other known SKU that is valid and owned returns 2 and ends the
            // scan.
            Set<String> allSkus = SkuData.getSkuSet(context);
            for (String sku : allSkus) {
                if (!SkuData.SKU_FIXIPHONE.equals(sku)) {
                    skuData = SkuData.getSkuData(context, sku);
                    if (skuData != null && skuData.isValid() && skuData.isOwned()) {
                        return 2;
                    }
                }
            }
        }
        // 1 means no valid owned SKU was found, which includes a fixiphone record that exists but
        // fails isValid.
        return 1;
    }

    public static synchronized String getSavedToken(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_TOKEN, "");
    }

    public static synchronized void saveToken(Context context, String token) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_TOKEN, token)
                .apply();
    }

    public static synchronized boolean isFixiMultInstalled(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_FIXIMULT_INSTALLED, false);
    }

    public static synchronized void saveFixiMultInstalled(Context context, boolean isFixiMultInstalled) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_FIXIMULT_INSTALLED, isFixiMultInstalled)
                .apply();
    }

    /**
     * Compares the live operator code, not the saved one, with MTS_NETWORK; a null operator gives
     * false.
     */
    public static boolean isMtsUser(Context context) {
        return MTS_NETWORK.equals(getActualPhoneNetwork(context));
    }
}
