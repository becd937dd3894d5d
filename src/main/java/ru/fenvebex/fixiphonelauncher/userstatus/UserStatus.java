/*
 * Tracks which in-app SKUs the user owns and turns them into a single status code. setup loads
 * each SKU's owned and active flags from private preferences, keeping them only when a stored
 * signature keyed by the installation id matches, and derives a suggested status. updateSku then
 * records fresh results and saves them with a new signature. Once every SKU in SKU_ARRAY has been
 * reported, the status is recomputed, and if it differs it is stored as verified and posted on the
 * default EventBus. setup must run before updateSku, since the per-SKU map is built there.
 */
package ru.fenvebex.fixiphonelauncher.userstatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.fenvebex.fixiphonelauncher.SignatureUtils;
import ru.fenvebex.fixiphonelauncher.events.UserStatusChangedEvent;

public class UserStatus {

    private static final String TAG = UserStatus.class.getSimpleName();

    public static final String SKU_FIXIPHONE = "ru.fenvebex.fixiphonelauncher.fixiphone";
    public static final String SKU_PREMIUM_39 = "ru.fenvebex.fixiphonelauncher.sku_premium_39";
    public static final String SKU_PREMIUM_69 = "ru.fenvebex.fixiphonelauncher.sku_premium_69";
    public static final String SKU_PREMIUM_99 = "ru.fenvebex.fixiphonelauncher.sku_premium_99";
    public static final String SKU_PREMIUM_129 = "ru.fenvebex.fixiphonelauncher.sku_premium_129";
    public static final String SKU_PREMIUM_169 = "ru.fenvebex.fixiphonelauncher.sku_premium_169";
    public static final String SKU_PREMIUM_85 = "ru.fenvebex.fixiphonelauncher.sku_premium_85";
    public static final String SKU_SUBSCRIPTION = "ru.fenvebex.fixiphonelauncher.sku_subscription";

    public static final String SKU_PREMIUM = "ru.fenvebex.fixiphonelauncher.sku_premium";

    /**
     * Same string as SKU_PREMIUM_85, so it adds no separate entry to SKU_ARRAY or to the
     * preferences.
     */
    public static final String SKU_PREMIUM_DISCOUNT = SKU_PREMIUM_85;

    /**
     * Its nine entries are the SKUs loaded by retrieveSavedSkus and the count updateSku waits for
     * before recomputing the status.
     */
    public static String [] SKU_ARRAY = {SKU_PREMIUM_39, SKU_PREMIUM_69, SKU_PREMIUM_99, SKU_PREMIUM_129, SKU_PREMIUM_169, SKU_PREMIUM, SKU_PREMIUM_85, SKU_SUBSCRIPTION, SKU_FIXIPHONE};

    /**
     * Statuses are combined with Math.max, so a larger value outranks a smaller one: ACTIVE 3 >
     * PAID 2 > FREE 1 > UNKNOWN -1. A blocked fixiphone, BLOCKED -3, takes the place of FREE.
     */
    public static final int USER_UNKNOWN = -1;
    public static final int USER_FREE = 1;
    public static final int USER_PAID = 2;
    public static final int USER_FIXIPHONE_ACTIVE = 3;
    public static final int USER_FIXIPHONE_BLOCKED = -3;

    private EventBus mBus;

    private boolean mIsSetup;

    /**
     * Set only by checkStatusChanged after all SKUs are reported; stays USER_UNKNOWN until then.
     */
    private int mVerifiedStatus;
    /**
     * Status from saved data, computed in setup; returned by getSuggestedStatus while no verified
     * status exists.
     */
    private int mSuggestedStatus;

    private static final String PREF_NAME = "UserStatus";

    private static UserStatus sInstance;

    private String mInstallationId;
    private OkHttpClient mHttpClient;
    private Context mContext;

    private Map<String, SkuStatus> mSkuStatuses;
    private SharedPreferences mPreferences;
    private Set<String> mVerifiedSkus = new HashSet<>();

    /**
     * Lazily creates the one shared instance; later calls ignore their context argument.
     */
    @DebugLog
    public static synchronized UserStatus getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserStatus(context);
        }
        return sInstance;
    }

    private UserStatus(Context context) {
        mContext = context.getApplicationContext();
        mBus = EventBus.getDefault();

        mPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        mVerifiedStatus = USER_UNKNOWN;
        mSuggestedStatus = USER_UNKNOWN;
    }

    public boolean isSetup() {
        return mIsSetup;
    }

    @DebugLog
    public synchronized void setup(String uniqueInstallationId, OkHttpClient httpClient) {
        mIsSetup = true;

        mHttpClient = httpClient;
        // The installation id is the signing key, so it has to be set before retrieveSavedSkus
        // checks the stored signatures.
        setInstallationId(uniqueInstallationId);

        retrieveSavedSkus();

        // With only the fixiphone SKU saved as owned and active, this yields USER_FIXIPHONE_ACTIVE
        // before any SKU is verified again.
        mSuggestedStatus = computeCurrentStatus();

    }

    @DebugLog
    public synchronized void setInstallationId(String installationId) {
        // A null id becomes an empty string so the signature code always gets a non-null key.
        mInstallationId = installationId == null ? "" : installationId;
    }

    /**
     * Records one SKU's validated flags. sku must be one of SKU_ARRAY and setup must have run;
     * otherwise the map or the looked-up entry is null and the call throws NullPointerException.
     */
    @DebugLog
    public synchronized void updateSku(String sku, boolean isOwned, boolean isActive) {
        SkuStatus skuStatus = mSkuStatuses.get(sku);

        boolean oldIsOwned = skuStatus.isOwned();
        boolean oldIsActive = skuStatus.isActive();

        Log.d(TAG, "Updating SKU: " + skuStatus + "...");

        // Only a change is saved: both times move to now and a new signature is written. An
        // unchanged result leaves the stored times as they were.
        if (isOwned != oldIsOwned || isActive != oldIsActive) {
            skuStatus.setOwned(isOwned);
            skuStatus.setActive(isActive);
            skuStatus.setLastValidationTime(System.currentTimeMillis());
            skuStatus.save();
            Log.d(TAG, "SKU changed. New value: " + skuStatus);
        } else {
            Log.d(TAG, "SKU didn't change.");
        }

        mVerifiedSkus.add(sku);
        // Nothing is recomputed until all nine SKUs have reported. Since this class never empties
        // the set, each later call re-checks the status.
        if (mVerifiedSkus.size() == SKU_ARRAY.length) {
            Log.d(TAG, "All SKUs have been validated. We can check if user status has changed.");
            checkStatusChanged();
        }
    }

    @DebugLog
    public synchronized int getVerifiedStatus() {
        return mVerifiedStatus;
    }

    /**
     * Prefers the verified status once one exists. Until then it returns the value derived in
     * setup, which is USER_UNKNOWN if setup has not run.
     */
    @DebugLog
    public synchronized int getSuggestedStatus() {
        return (mVerifiedStatus != USER_UNKNOWN)?mVerifiedStatus:mSuggestedStatus;
    }

    /**
     * Builds a fresh entry for each SKU; entries whose stored signature fails to match start as
     * not owned and inactive.
     */
    @DebugLog
    private void retrieveSavedSkus() {
        mSkuStatuses = new HashMap<>();
        for (String sku : SKU_ARRAY) {
            SkuStatus skuStatus = new SkuStatus(sku);
            skuStatus.recall();
            mSkuStatuses.put(sku, skuStatus);
        }
    }

    /**
     * Folds all SKU entries with Math.max. Each premium or subscription SKU gives PAID if owned,
     * else FREE. The fixiphone SKU gives ACTIVE if owned and active, FREE if not owned, and only
     * sets a flag if owned but inactive. Returns USER_UNKNOWN before setup.
     */
    @DebugLog
    private int computeCurrentStatus() {
        int status = UserStatus.USER_UNKNOWN;
        boolean fixiphoneBlocked = false;
        if (isSetup() && mSkuStatuses != null) {
            for (SkuStatus skuStatus : mSkuStatuses.values()) {
                if (skuStatus != null && skuStatus.mSku != null) {
                    // startsWith(SKU_PREMIUM) also matches the numbered premium SKUs, whose names
                    // extend that string.
                    if (skuStatus.mSku.startsWith(SKU_PREMIUM) || skuStatus.mSku.startsWith(SKU_SUBSCRIPTION)) {
                        if (skuStatus.mIsOwned) {
                            status = Math.max(status, UserStatus.USER_PAID);
                        } else {
                            status = Math.max(status, UserStatus.USER_FREE);
                        }
                    }

                    if (skuStatus.mSku.startsWith(SKU_FIXIPHONE)) {
                        if (skuStatus.mIsOwned) {
                            if (skuStatus.mIsActive) {
                                status = Math.max(status, UserStatus.USER_FIXIPHONE_ACTIVE);
                            } else {
                                fixiphoneBlocked = true;
                            }
                        } else {
                            status = Math.max(status, UserStatus.USER_FREE);
                        }
                    }
                } else {
                    Log.e(TAG, "When computing user status, one of SKUs is null.");
                }
            }
            // The blocked flag wins only over FREE. For example, an owned but inactive fixiphone
            // with no owned premium gives max 1, then -3, while any owned premium keeps PAID 2.
            if (fixiphoneBlocked && status <= UserStatus.USER_FREE) {
                status = UserStatus.USER_FIXIPHONE_BLOCKED;
            }
        } else {
            Log.e(TAG, "Tried to compute user status before being setup properly!");
        }
        return status;
    }

    /**
     * The old status is USER_UNKNOWN on the first run, so the first recompute posts an event
     * unless it also yields USER_UNKNOWN.
     */
    @DebugLog
    private void checkStatusChanged() {
        int oldStatus = mVerifiedStatus;
        int newStatus = computeCurrentStatus();
        if (newStatus != oldStatus) {
            mVerifiedStatus = newStatus;
            mSuggestedStatus = newStatus;
            if (mBus != null) {
                mBus.post(new UserStatusChangedEvent(oldStatus, newStatus));
            }
        }
    }


    /**
     * Non-static inner class because it reads the outer preferences and installation id. One
     * instance per SKU holds the flags and two timestamps.
     */
    public class SkuStatus {
        private String mSku;
        private boolean mIsOwned;
        private boolean mIsActive;
        private long mLastChangeTime;
        private long mLastValidationTime;

        protected SkuStatus(String sku) {
            mSku = sku;
        }

        /**
         * Loads this SKU's four stored values and accepts them only if the stored signature equals
         * one recomputed from them with the current installation id. Otherwise all four reset to
         * false or 0.
         */
        protected void recall() {
            boolean isOwned = mPreferences.getBoolean(mSku  + KEY_IS_OWNED, false);
            boolean isActive = mPreferences.getBoolean(mSku  + KEY_IS_ACTIVE, false);
            long lastChangeTime = mPreferences.getLong(mSku  + KEY_LAST_CHANGE_TIME, 0);
            long lastValidationTime = mPreferences.getLong(mSku  + KEY_LAST_VALIDATION_TIME, 0);

            String computedSignature = computeSignature(mSku, isOwned, isActive, lastChangeTime, lastValidationTime);
            String savedSignature = mPreferences.getString(mSku + KEY_SIGNATURE, "");

            boolean isValidSignature = savedSignature.equals(computedSignature);
            if (isValidSignature) {
                mIsOwned = isOwned;
                mIsActive = isActive;
                mLastChangeTime = lastChangeTime;
                mLastValidationTime = lastValidationTime;
            } else {
                mIsOwned = false;
                mIsActive = false;
                mLastChangeTime = 0;
                mLastValidationTime = 0;
            }
        }

        /**
         * Signs the current field values and writes them with the signature in one edit. apply
         * commits to memory at once and to disk in the background.
         */
        protected void save() {
            String signature = computeSignature(mSku, mIsOwned, mIsActive, mLastChangeTime, mLastValidationTime);

            mPreferences
                    .edit()
                    .putBoolean(mSku  + KEY_IS_OWNED, mIsOwned)
                    .putBoolean(mSku + KEY_IS_ACTIVE, mIsActive)
                    .putLong(mSku  + KEY_LAST_CHANGE_TIME, mLastChangeTime)
                    .putLong(mSku  + KEY_LAST_VALIDATION_TIME, mLastValidationTime)
                    .putString(mSku + KEY_SIGNATURE, signature)
                    .apply();
        }

        protected boolean isActive() {
            return mIsActive;
        }

        protected boolean isOwned() {
            return mIsOwned;
        }

        protected long getLastValidationTime() {
            return mLastValidationTime;
        }

        /**
         * The change time moves only on an actual change; setting the same value again does
         * nothing.
         */
        protected void setOwned(boolean owned) {
            if (owned != mIsOwned) {
                mIsOwned = owned;
                mLastChangeTime = System.currentTimeMillis();
            }
        }

        protected void setActive(boolean active) {
            if (active != mIsActive) {
                mIsActive = active;
                mLastChangeTime = System.currentTimeMillis();
            }
        }

        /**
         * Unlike the setters, this always moves the change time to now as well.
         */
        protected void setLastValidationTime(long time) {
            mLastValidationTime = time;
            mLastChangeTime = System.currentTimeMillis();
        }

        /**
         * Each key is the SKU string plus a suffix, e.g. SKU_FIXIPHONE + ".IS_OWNED".
         */
        private static final String KEY_IS_OWNED = ".IS_OWNED";
        private static final String KEY_IS_ACTIVE = ".IS_ACTIVE";
        private static final String KEY_LAST_CHANGE_TIME = ".LAST_CHANGE_TIME";
        private static final String KEY_LAST_VALIDATION_TIME = ".LAST_VALIDATION_TIME";
        private static final String KEY_SIGNATURE = ".SIGNATURE";

        /**
         * 1000 × 60 × 60 × 48 = 172,800,000 ms, which still fits in int arithmetic.
         */
        private static final long VALID_PERIOD = 1000 * 60 * 60 * 48; // 2 days

        /**
         * True while less than 48 hours have passed since the last validation. An entry reset to 0
         * after a failed signature check is not valid.
         */
        protected boolean isValid() {
            long currentTime = System.currentTimeMillis();
            boolean res = currentTime - mLastValidationTime < VALID_PERIOD;
            return res;
        }

        private String computeSignature(String sku, boolean isOwned, boolean isActive, long changeTime, long valTime) {
            String secret = getSecret();
            // Booleans and longs are turned into strings before signing, so all five values feed
            // the short signature.
            String signature = SignatureUtils.computeSignatureShort(secret, sku, "" + isOwned, "" + isActive, "" + changeTime, "" + valTime);
            return signature;
        }

        private String getSecret() {
            return mInstallationId;
        }

        @Override
        public String toString() {
            return "SkuStatus{" +
                    "mSku='" + mSku + '\'' +
                    ", mIsOwned=" + mIsOwned +
                    ", mIsActive=" + mIsActive +
                    ", mLastChangeTime=" + mLastChangeTime +
                    ", mLastValidationTime=" + mLastValidationTime +
                    '}';
        }


    }
}
