/*
 * Holds the fixed catalogue of animation and pack names, and keeps each pack's download state in
 * one private SharedPreferences file named after the class. An animation is playable only when
 * every pack listed for it in PACKS_FOR_ANIMATION has status PACK_AVAILABLE; the pack NOLIK_PROMO
 * counts as available with no stored status. A user's verified status selects cumulative tiers
 * (free, then paid, then the FIRER group). getAvailableAnimationsForUser intersects that tier list
 * with the stored pack statuses. The same file also stores pack download times, download-id to
 * pack mappings, and the time and status of the last XML fetch and cleanup. Every method that
 * touches preferences is synchronized on the class, so those calls never overlap.
 */
package ru.fenvebex.fixiphonelauncher.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AnimationData {
    // Preference key for the status saved at the last XML fetch; reading it yields -1 until
    // something has been saved.
    private static final String STATUS_WHEN_FETCHED_XML = "ru.fenvebex.fixiphonelauncher.animation.STATUS_WHEN_FETCHED_XML";
    public static final String ANIMATION_MASYA_PROMO = "MASYA_PROMO";
    public static final String ANIMATION_NOLIK_HAMMER = "NOLIK_HAMMER";
    public static final String ANIMATION_NOLIK_PROMO = "NOLIK_PROMO";
    public static final String ANIMATION_NOLIK_SPANNER = "NOLIK_SPANNER";
    public static final String ANIMATION_PAPUS_PROMO = "PAPUS_PROMO";
    public static final String ANIMATION_SHPULYA_PROMO = "SHPULYA_PROMO";
    public static final String ANIMATION_SIMKA_CLEANING = "SIMKA_CLEAN";
    public static final String ANIMATION_SIMKA_PROMO = "SIMKA_PROMO";
    public static final String ANIMATION_SIMKA_SOLDERING = "SIMKA_SOLDERING";
    public static final String ANIMATION_VERTA_PROMO = "VERTA_PROMO";
    public static final String ANIMATION_FIRER_MEASURING = "FIRER_MEASURE";
    public static final String ANIMATION_FIRER_SHOCK = "FIRER_SHOCK";
    public static final String ANIMATION_FIRER_PROMO = "FIRER_PROMO";
    // Pack names, not animation names: one animation can need several packs. ALL_PACKS joins the
    // three tier arrays, so a new pack must go into one of them to be reset by clearPackStatuses.
    public static final String[] PACKS_FREE = {
            ANIMATION_NOLIK_PROMO, "NOLIK_WALK_LTR", "NOLIK_HAMMER", "NOLIK_TO_BOLTIK"};
    public static final String[] PACKS_PAID = {
            ANIMATION_NOLIK_SPANNER,
            ANIMATION_MASYA_PROMO,
            ANIMATION_PAPUS_PROMO,
            ANIMATION_SHPULYA_PROMO,
            ANIMATION_SIMKA_PROMO,
            ANIMATION_VERTA_PROMO,
            ANIMATION_SIMKA_CLEANING,
            ANIMATION_SIMKA_SOLDERING,
            "SIMKA_WALK_LTR",
            "SIMKA_TO_SHURUP"};

    public static final String[] PACKS_FIXIPHONE = {"FIRER_PROMO", "FIRER_BOARD_LTR", "FIRER_BOARD_RTL", "FIRER_MEASURE", "FIRER_SHOCK", "FIRER_AFTER_SHOCK_RTL"};
    // Holds 4 + 10 + 6 = 20 distinct pack names built in the static block. clearPackStatuses walks
    // it to reset every pack.
    public static List<String> ALL_PACKS;
    // Maps each animation name to every pack that must be downloaded before it can play. Each name
    // in the three ANIMATIONS_ arrays has a key here, which isAnimationAvailable depends on.
    public static final Map<String, String[]> PACKS_FOR_ANIMATION;

    static {
        // This block must stay below the PACKS_ arrays. Static initializers run in text order, so
        // moving it above them would make the arrays still null here.
        int numAllPacks = PACKS_FREE.length + PACKS_PAID.length + PACKS_FIXIPHONE.length;
        ALL_PACKS = new ArrayList<>(numAllPacks);
        ALL_PACKS.addAll(Arrays.asList(PACKS_FREE));
        ALL_PACKS.addAll(Arrays.asList(PACKS_PAID));
        ALL_PACKS.addAll(Arrays.asList(PACKS_FIXIPHONE));

        // Animations can share packs. SIMKA_CLEAN and SIMKA_SOLDERING both need SIMKA_WALK_LTR and
        // SIMKA_TO_SHURUP, so losing either shared pack makes both unavailable.
        PACKS_FOR_ANIMATION = new HashMap<>();
        PACKS_FOR_ANIMATION.put("NOLIK_PROMO", new String[]{"NOLIK_PROMO"});
        PACKS_FOR_ANIMATION.put("NOLIK_HAMMER", new String[]{"NOLIK_WALK_LTR", "NOLIK_HAMMER", "NOLIK_TO_BOLTIK"});
        PACKS_FOR_ANIMATION.put("NOLIK_SPANNER", new String[]{"NOLIK_WALK_LTR", "NOLIK_SPANNER", "NOLIK_TO_BOLTIK"});
        PACKS_FOR_ANIMATION.put("FIRER_MEASURE", new String[]{"FIRER_BOARD_RTL", "FIRER_MEASURE"});
        PACKS_FOR_ANIMATION.put("FIRER_SHOCK", new String[]{"FIRER_BOARD_RTL", "FIRER_SHOCK", "FIRER_AFTER_SHOCK_RTL"});
        PACKS_FOR_ANIMATION.put("FIRER_PROMO", new String[]{"FIRER_PROMO"});
        PACKS_FOR_ANIMATION.put("MASYA_PROMO", new String[]{"MASYA_PROMO"});
        PACKS_FOR_ANIMATION.put("PAPUS_PROMO", new String[]{"PAPUS_PROMO"});
        PACKS_FOR_ANIMATION.put("SHPULYA_PROMO", new String[]{"SHPULYA_PROMO"});
        PACKS_FOR_ANIMATION.put("SIMKA_PROMO", new String[]{"SIMKA_PROMO"});
        PACKS_FOR_ANIMATION.put("SIMKA_CLEAN", new String[]{"SIMKA_WALK_LTR", "SIMKA_CLEAN", "SIMKA_TO_SHURUP"});
        PACKS_FOR_ANIMATION.put("SIMKA_SOLDERING", new String[]{"SIMKA_WALK_LTR", "SIMKA_SOLDERING", "SIMKA_TO_SHURUP"});
        PACKS_FOR_ANIMATION.put("VERTA_PROMO", new String[]{"VERTA_PROMO"});
    }

    // Animation names (keys of PACKS_FOR_ANIMATION) grouped by tier, read by
    // getAllowedAnimationsForStatus with the same thresholds as the pack tiers.
    public static final String[] ANIMATIONS_FREE = {
            ANIMATION_NOLIK_PROMO, ANIMATION_NOLIK_HAMMER
    };

    public static final String[] ANIMATIONS_PAID = {
            ANIMATION_NOLIK_SPANNER,
            ANIMATION_MASYA_PROMO,
            ANIMATION_PAPUS_PROMO,
            ANIMATION_SHPULYA_PROMO,
            ANIMATION_SIMKA_PROMO,
            ANIMATION_VERTA_PROMO,
            ANIMATION_SIMKA_CLEANING,
            ANIMATION_SIMKA_SOLDERING
    };

    public static final String[] ANIMATIONS_FIXIPHONE = {
            ANIMATION_FIRER_MEASURING,
            ANIMATION_FIRER_SHOCK,
            ANIMATION_FIRER_PROMO
    };

    // Pack status values, stored as ints under the bare pack name. Only PACK_AVAILABLE counts as
    // usable, so a pack still downloading is treated like a missing one.
    public static final int PACK_NOT_AVAILABLE = 0;
    public static final int PACK_DOWNLOADING = 1;
    public static final int PACK_AVAILABLE = 2;

    public static final String PACK_NOLIK_PROMO = "NOLIK_PROMO";
    public static final String PACK_NOLIK_WALK_LTR = "NOLIK_WALK_LTR";
    public static final String PACK_NOLIK_HAMMER = "NOLIK_HAMMER";
    public static final String PACK_NOLIK_TO_BOLTIK = "NOLIK_TO_BOLTIK";

    public static final String PACK_NOLIK_SPANNER = "NOLIK_SPANNER";
    public static final String PACK_MASYA_PROMO = "MASYA_PROMO";
    public static final String PACK_PAPUS_PROMO = "PAPUS_PROMO";
    public static final String PACK_SHPULYA_PROMO = "SHPULYA_PROMO";
    public static final String PACK_SIMKA_PROMO = "SIMKA_PROMO";
    public static final String PACK_VERTA_PROMO = "VERTA_PROMO";
    public static final String PACK_SIMKA_CLEANING = "SIMKA_CLEAN";
    public static final String PACK_SIMKA_SOLDERING = "SIMKA_SOLDERING";
    public static final String PACK_SIMKA_WALK_LTR = "SIMKA_WALK_LTR";
    public static final String PACK_SIMKA_TO_SHURUP = "SIMKA_TO_SHURUP";

    public static final String PACK_FIRER_BOARD_LTR = "FIRER_BOARD_LTR";
    public static final String PACK_FIRER_BOARD_RTL = "FIRER_BOARD_RTL";
    public static final String PACK_FIRER_MEASURING = "FIRER_MEASURE";
    public static final String PACK_FIRER_SHOCK = "FIRER_SHOCK";
    public static final String PACK_FIRER_PROMO = "FIRER_PROMO";
    public static final String PACK_FIRER_AFTER_SHOCK_RTL = "FIRER_AFTER_SHOCK_RTL";
    private static final String TAG = AnimationData.class.getSimpleName();
    // The preferences file name comes from the class's simple name, so renaming the class would
    // switch to a different, empty file and lose every stored status.
    public static final String PREF_NAME = TAG;
    // Appended to a pack name to form its download-time key, e.g. "FIRER_SHOCK" gives
    // "FIRER_SHOCK.DOWNLOAD_TIME". This keeps the time separate from the status stored under the
    // bare name.
    private static final String SUFFIX_PACK_DOWNLOAD_TIME = ".DOWNLOAD_TIME";
    private static final String TIME_WHEN_CLEANED_UP = "ru.fenvebex.fixiphonelauncher.animation.ANIMATION_FORCE_UPDATE_TIME";
    private static final String TIME_WHEN_FETCHED_XML = "ru.fenvebex.fixiphonelauncher.animation.ANIMATION_UPDATE_TIME";
    public static final String PACK_FOLDER = "animation_resources";

    // The animation must be a key of PACKS_FOR_ANIMATION, because the looked-up array goes
    // straight into isPackAvailable and is iterated there.
    public synchronized static boolean isAnimationAvailable(Context context, String animation) {
        String[] packs = PACKS_FOR_ANIMATION.get(animation);
        return isPackAvailable(context, packs);
    }

    // Returns false at the first pack whose status is not PACK_AVAILABLE; NOLIK_PROMO is skipped
    // and an empty array gives true. Example: for NOLIK_HAMMER, with NOLIK_WALK_LTR=2,
    // NOLIK_HAMMER=2 and NOLIK_TO_BOLTIK=1, the third pack fails and the result is false.
    public synchronized static boolean isPackAvailable(Context context, String[] packs) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        for (String pack : packs) {
            if (PACK_NOLIK_PROMO.equals(pack)) {
                continue;
            }
            int status = prefs.getInt(pack, PACK_NOT_AVAILABLE);
            if (status != PACK_AVAILABLE) {
                return false;
            }
        }
        return true;
    }

    // Single-pack form with the same NOLIK_PROMO exemption; any other pack needs a stored status
    // of exactly PACK_AVAILABLE.
    public synchronized static boolean isPackAvailable(Context context, String packName) {
        if (PACK_NOLIK_PROMO.equals(packName)) {
            return true;
        }
        int status = getPackStatus(context, packName);
        return status == PACK_AVAILABLE;
    }

    // A pack that was never saved reads as PACK_NOT_AVAILABLE.
    public synchronized static int getPackStatus(Context context, String packName) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(packName, PACK_NOT_AVAILABLE);
    }

    @DebugLog
    public synchronized static void savePackStatus(Context context, String packName, int status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(packName, status);
        editor.apply();
    }

    // When no time was saved, downloadTime is 0, so the result equals the current epoch
    // milliseconds and the pack looks extremely old.
    public synchronized static long getTimeSinceDownload(Context context, String packName) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long downloadTime = prefs.getLong(packName + SUFFIX_PACK_DOWNLOAD_TIME, 0L);
        long now = System.currentTimeMillis();
        return now - downloadTime;
    }

    public synchronized static long getPackDownloadTime(Context context, String packName) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(packName + SUFFIX_PACK_DOWNLOAD_TIME, 0L);
    }

    public synchronized static void savePackDownloadTime(Context context, String packName, long time) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(packName + SUFFIX_PACK_DOWNLOAD_TIME, time);
        editor.apply();
    }

    @Nullable
    public static String getPathToResources(Context context) {
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null) {
            return null;
        }
        return filesDir + "/" + PACK_FOLDER;
    }

    // Same null check as getPathToResources; neither method reads preferences, so neither is
    // synchronized.
    public static boolean isStorageAvailable(Context context) {
        return context.getExternalFilesDir(null) != null;
    }

    // The key is the id in decimal, e.g. 42 becomes "42", stored in the same file as pack keys; no
    // pack name is all digits, so the keys cannot clash. An unknown id returns the empty default.
    public synchronized static String getPackFromDownloadId(Context context, long id) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString("" + id, "");
    }

    public synchronized static void saveDownloadId(Context context, long downloadId, String packName) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("" + downloadId, packName);
        editor.apply();
    }

    // Resets all 20 packs to PACK_NOT_AVAILABLE with download time 0 in one editor that is applied
    // once. Download-id mappings and the fetch and cleanup values are left untouched.
    public synchronized static void clearPackStatuses(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String pack : ALL_PACKS) {
            editor.putInt(pack, PACK_NOT_AVAILABLE).putLong(pack + SUFFIX_PACK_DOWNLOAD_TIME, 0L);
        }
        editor.apply();
    }

    public synchronized static long getTimeWhenFetchedXml(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(TIME_WHEN_FETCHED_XML, 0L);
    }

    public synchronized static void saveTimeWhenFetchedXml(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(TIME_WHEN_FETCHED_XML, time);
        editor.apply();
    }

    public synchronized static int getStatusWhenFetchedXml(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(STATUS_WHEN_FETCHED_XML, -1);
    }

    public synchronized static void saveStatusWhenFetchedXml(Context context, int status) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(STATUS_WHEN_FETCHED_XML, status);
        editor.apply();
    }

    public synchronized static long getAnimationCleanupTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(TIME_WHEN_CLEANED_UP, 0L);
    }

    public synchronized static void saveAnimationCleanupTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(TIME_WHEN_CLEANED_UP, time);
        editor.apply();
    }

    // Tiers are cumulative, and a negative status is treated as 1. Example: 2 gives 4 free + 10
    // paid = 14 packs, 0 gives an empty array, and 3 or more gives all 20.
    public synchronized static String[] getAllowedPacksForStatus(int verifiedStatus) {
        ArrayList<String> packs = new ArrayList<>();
        if (verifiedStatus < 0) {
            verifiedStatus = 1;
        }
        if (verifiedStatus >= 1) {
            packs.addAll(Arrays.asList(PACKS_FREE));
        }
        if (verifiedStatus >= 2) {
            packs.addAll(Arrays.asList(PACKS_PAID));
        }
        if (verifiedStatus >= 3) {
            packs.addAll(Arrays.asList(PACKS_FIXIPHONE));
        }
        String[] packArray = new String[packs.size()];
        return packs.toArray(packArray);
    }

    // Looks up the current user's verified status through UserStatus and maps it with the same
    // thresholds as getAllowedPacksForStatus.
    public synchronized static String[] getAllowedPacksForUser(Context context) {
        int verifiedStatus = UserStatus.getInstance(context).getVerifiedStatus();
        return getAllowedPacksForStatus(verifiedStatus);
    }

    public synchronized static String[] getAllowedAnimationsForUser(Context context) {
        int verifiedStatus = UserStatus.getInstance(context).getVerifiedStatus();
        return getAllowedAnimationsForStatus(verifiedStatus);
    }

    // Same thresholds over the animation arrays: -1 or 1 gives 2 animations, 2 gives 10, and 3 or
    // more gives 13.
    public synchronized static String[] getAllowedAnimationsForStatus(int verifiedStatus) {
        ArrayList<String> animations = new ArrayList<>();
        if (verifiedStatus < 0) {
            verifiedStatus = 1;
        }
        if (verifiedStatus >= 1) {
            animations.addAll(Arrays.asList(ANIMATIONS_FREE));
        }
        if (verifiedStatus >= 2) {
            animations.addAll(Arrays.asList(ANIMATIONS_PAID));
        }
        if (verifiedStatus >= 3) {
            animations.addAll(Arrays.asList(ANIMATIONS_FIXIPHONE));
        }
        String[] animationArray = new String[animations.size()];
        return animations.toArray(animationArray);
    }

    @DebugLog
    public synchronized static String[] getAvailableAnimationsForUser(Context context) {
        ArrayList<String> animations = new ArrayList<>();
        String[] allowedAnimations = getAllowedAnimationsForUser(context);
        for (String animation : allowedAnimations) {
            if (isAnimationAvailable(context, animation)) {
                animations.add(animation);
            }
        }
        String[] animationsArray = new String[animations.size()];
        return animations.toArray(animationsArray);
    }
}
