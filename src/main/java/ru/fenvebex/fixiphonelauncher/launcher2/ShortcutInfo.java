/*
 * A shortcut item whose title and intent also identify it for duplicate checks and removal, with
 * getIcon choosing where its icon comes from.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A shortcut: its title, the intent a tap starts and, for installed shortcuts, its icon resource.
 */
public class ShortcutInfo extends ItemInfo {
    public CharSequence title;
    public Intent intent;
    /**
     * Null for application shortcuts, whose icon is the started activity's own.
     */
    public Intent.ShortcutIconResource iconResource;

    public ShortcutInfo() {
        itemType = ITEM_TYPE_SHORTCUT;
    }

    public Bitmap getIcon(IconCache iconCache) {
        // A set icon resource wins; otherwise IconCache looks the icon up from the intent.
        return iconResource != null ? iconCache.getIcon(iconResource) : iconCache.getIcon(intent);
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + ", screen=" + screen + ", cellX=" + cellX
                + ", cellY=" + cellY + ")";
    }
}
