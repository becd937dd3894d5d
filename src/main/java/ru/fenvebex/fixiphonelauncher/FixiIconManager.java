/*
 * Keeps the launcher's own desktop shortcuts in line with the user's state by broadcasting install
 * or uninstall requests. setIcons reads the verified status from UserStatus and picks which of the
 * purchase and bonus shortcuts to add or remove. installFixiMultIcon adds a third shortcut once,
 * guarded by a flag in UserData. Every request is built by one of the getShortcutIntent* helpers,
 * which all pass through getShortcutIntent. The action set on the request, a constant taken from
 * InstallShortcutReceiver or FixiUninstallShortcutReceiver, marks it as an install or an
 * uninstall.
 */
package ru.fenvebex.fixiphonelauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.fenvebex.fixiphonelauncher.fiximult.FixiMultActivity;
import ru.fenvebex.fixiphonelauncher.inner_activities.BonusContentActivity;
import ru.fenvebex.fixiphonelauncher.inner_activities.PurchasingActivity;
import ru.fenvebex.fixiphonelauncher.launcher2.InstallShortcutReceiver;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

public class FixiIconManager {
    private static final String TAG = FixiIconManager.class.getSimpleName();
    /**
     * Lazily created single instance; every later caller gets the one built with the first
     * caller's context.
     */
    private static FixiIconManager sInstance;
    private Context mContext;

    /**
     * Synchronized so concurrent first calls cannot build two instances; any context passed after
     * the first call is ignored.
     */
    public static synchronized FixiIconManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FixiIconManager(context);
        }
        return sInstance;
    }

    private FixiIconManager(Context context) {
        // The application context is kept instead of the caller's, so this long-lived singleton
        // does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    public void setIcons() {
        // Both intents are built fresh on each call, so setting their action below never carries
        // over into later calls.
        Intent intentPurchase = getShortcutIntentPurchase();
        Intent intentBonus = getShortcutIntentBonus();

        UserStatus userStatus = UserStatus.getInstance(mContext);
        int status = userStatus.getVerifiedStatus();

        // Example: status 3 or -3 removes the purchase shortcut and adds the bonus one; 2 removes
        // both; any other value, such as 0, adds the purchase shortcut and removes the bonus one.
        switch (status) {
            case -3:
            case 3:
                Log.d(TAG, "USER_FIXIPHONE_ACTIVE: Sending install intent for BonusContent, uninstall for Purchase");
                // setAction returns the same Intent, so the action is set and the request is sent
                // in one expression.
                mContext.sendBroadcast(intentPurchase
                        .setAction(FixiUninstallShortcutReceiver.ACTION_UNINSTALL_SHORTCUT_FIXI));
                mContext.sendBroadcast(intentBonus
                        .setAction(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT_FIXI));
                break;
            case 2:
                Log.d(TAG, "USER_PAID: Sending uninstall intent for Purchase and BonusContent");
                mContext.sendBroadcast(intentBonus
                        .setAction(FixiUninstallShortcutReceiver.ACTION_UNINSTALL_SHORTCUT_FIXI));
                mContext.sendBroadcast(intentPurchase
                        .setAction(FixiUninstallShortcutReceiver.ACTION_UNINSTALL_SHORTCUT_FIXI));
                break;
            default:
                Log.d(TAG, "USER_FREE: Sending install intent for Purchase, uninstall for BonusContent");
                mContext.sendBroadcast(intentBonus
                        .setAction(FixiUninstallShortcutReceiver.ACTION_UNINSTALL_SHORTCUT_FIXI));
                mContext.sendBroadcast(intentPurchase
                        .setAction(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT_FIXI));
                break;
        }
    }

    public void installFixiMultIcon() {
        // The flag is saved right after the broadcast, without waiting on the receiver, so the
        // request goes out at most once while the flag stays set.
        boolean fixiMultInstalled = UserData.isFixiMultInstalled(mContext);
        if (!fixiMultInstalled) {
            Intent intent = getShortcutIntentFixiMult();
            mContext.sendBroadcast(intent.setAction(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT_FIXI));
            UserData.saveFixiMultInstalled(mContext, true);
        }
    }

    static Intent getShortcutIntent(String name, Intent.ShortcutIconResource icon,
            ComponentName component) {
        // The inner launch intent is an explicit MAIN/LAUNCHER intent for the given activity, with
        // flags that start it in a new task and reset that task when needed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // The outer request carries the launch intent, icon and label under the standard shortcut
        // extras; its action is left unset for the caller to choose.
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

        shortcutIntent.putExtra("duplicate", false);
        return shortcutIntent;
    }

    /**
     * The label and icon come from app resources, and the component points at this package's
     * purchasing activity; the bonus and FixiMult helpers below differ only in these three values.
     */
    Intent getShortcutIntentPurchase() {
        Context context = mContext.getApplicationContext();
        String name = context.getString(R.string.buy_fixiphone);
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource
                .fromContext(context, R.drawable.ic_buy);
        ComponentName component = new ComponentName(context.getPackageName(),
                PurchasingActivity.class.getName());

        return getShortcutIntent(name, icon, component);
    }

    Intent getShortcutIntentBonus() {
        Context context = mContext.getApplicationContext();
        String name = context.getString(R.string.bonus_content);
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource
                .fromContext(context, R.drawable.ic_bonus);
        ComponentName component = new ComponentName(context.getPackageName(),
                BonusContentActivity.class.getName());

        return getShortcutIntent(name, icon, component);
    }

    Intent getShortcutIntentFixiMult() {
        Context context = mContext.getApplicationContext();
        String name = context.getString(R.string.fixi_mult);
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource
                .fromContext(context, R.drawable.ic_fixi_mult);
        ComponentName component = new ComponentName(context.getPackageName(),
                FixiMultActivity.class.getName());

        return getShortcutIntent(name, icon, component);
    }

}
