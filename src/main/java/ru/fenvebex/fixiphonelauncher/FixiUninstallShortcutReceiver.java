/*
 * Handles shortcut removal requests for two actions: the standard launcher uninstall action and
 * this app's own. Each request is wrapped in a PendingUninstallShortcutInfo. It is queued when the
 * inherited mUseUninstallQueue flag is set and processed at once otherwise.
 */
package ru.fenvebex.fixiphonelauncher;

import android.content.Context;
import android.content.Intent;

import ru.fenvebex.fixiphonelauncher.launcher2.UninstallShortcutReceiver;

public class FixiUninstallShortcutReceiver extends UninstallShortcutReceiver {
    private static final String TAG = FixiUninstallShortcutReceiver.class.getSimpleName();
    public static final String ACTION_UNINSTALL_SHORTCUT_FIXI = "ru.fenvebex.fixiphonelauncher"
            + ".action.UNINSTALL_SHORTCUT";

    @Override
    public void onReceive(Context context, Intent data) {
        String action = data.getAction();
        if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(action)
                || ACTION_UNINSTALL_SHORTCUT_FIXI.equals(action)) {
            PendingUninstallShortcutInfo item = new PendingUninstallShortcutInfo(data);
            if (mUseUninstallQueue) {
                mUninstallQueue.add(item);
            } else {
                processUninstallShortcut(context, item);
            }
        }
    }
}
