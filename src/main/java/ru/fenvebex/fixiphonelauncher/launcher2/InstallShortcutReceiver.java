/*
 * Turns an install-shortcut broadcast, under either of two actions, into a stored ShortcutInfo
 * through a short-lived LauncherModel, and refreshes the running Launcher only when a row was
 * actually written.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Adds the shortcut a broadcast describes (name, intent, icon resource) on the first free cell.
 * With "duplicate" false it is not added again when an equal one is there.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String ACTION_INSTALL_SHORTCUT_FIXI = "ru.fenvebex.fixiphonelauncher"
            + ".action.INSTALL_SHORTCUT";

    @Override
    public void onReceive(Context context, Intent data) {
        // Other actions return before any database work is done.
        if (!ACTION_INSTALL_SHORTCUT.equals(data.getAction())
                && !ACTION_INSTALL_SHORTCUT_FIXI.equals(data.getAction())) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        info.intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        info.iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        LauncherModel model = new LauncherModel(context);
        // The "duplicate" extra defaults to true, so a sender that omits it gets a new shortcut
        // every time while a free cell remains; with false, an equal title and intent already
        // stored makes this return false.
        boolean added = model.addShortcut(info, data.getBooleanExtra("duplicate", true));
        model.close();
        // No rebind when the workspace was full or the shortcut already existed.
        if (added) {
            LauncherModel.itemsChanged();
        }
    }
}
