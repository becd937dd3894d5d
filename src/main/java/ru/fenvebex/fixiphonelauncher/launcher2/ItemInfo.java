/*
 * A plain record of a workspace item's kind and placement, shared by shortcuts and widgets;
 * LauncherModel stores these fields as table columns, and ShortcutAndWidgetContainer lays out
 * views from them.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

/**
 * An item of the workspace: where it sits (page and cells) and what it is.
 */
public class ItemInfo {
    /**
     * The container value of items placed on the desktop pages.
     */
    public static final long CONTAINER_DESKTOP = -100;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_APPWIDGET = 4;

    /**
     * The row id in the launcher database, -1 while the item is not stored.
     */
    public long id = -1;
    public int itemType;
    public long container = CONTAINER_DESKTOP;
    public int screen;
    public int cellX;
    public int cellY;
    /**
     * Spans default to one cell; only widget items placed through Launcher.addAppWidgetImpl copy
     * in other values.
     */
    public int spanX = 1;
    public int spanY = 1;
    public int[] dropPos;
}
