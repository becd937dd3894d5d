/*
 * Removes the stored shortcuts that match a broadcast's name and intent through a short-lived
 * LauncherModel, then rebinds the running Launcher only if a row was deleted. The queue flag and
 * list are static, so every subclass shares them.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Removes the shortcuts an uninstall broadcast names (name and intent). Subclasses say which
 * actions they take; while mUseUninstallQueue is on they hold requests in mUninstallQueue.
 */
public abstract class UninstallShortcutReceiver extends BroadcastReceiver {
    protected static boolean mUseUninstallQueue = false;
    protected static ArrayList<PendingUninstallShortcutInfo> mUninstallQueue = new ArrayList<>();

    /**
     * An uninstall request as it was broadcast.
     */
    public static class PendingUninstallShortcutInfo {
        /**
         * The whole broadcast intent is kept as received, and its extras are read only when the
         * request is processed.
         */
        Intent data;

        public PendingUninstallShortcutInfo(Intent rawData) {
            data = rawData;
        }
    }

    protected static void processUninstallShortcut(Context context,
            PendingUninstallShortcutInfo pendingInfo) {
        Intent data = pendingInfo.data;
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        LauncherModel model = new LauncherModel(context);
        // A row is removed only when both the name and the intent's toUri(0) form match exactly.
        int removed = model.removeShortcuts(name, intent);
        model.close();
        // No rebind when nothing matched.
        if (removed > 0) {
            LauncherModel.itemsChanged();
        }
    }
}
