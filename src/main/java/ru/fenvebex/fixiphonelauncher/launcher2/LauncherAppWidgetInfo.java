package ru.fenvebex.fixiphonelauncher.launcher2;

/**
 * A widget placed on the workspace, known by the id its host allocated.
 */
class LauncherAppWidgetInfo extends ItemInfo {
    int appWidgetId;

    LauncherAppWidgetInfo(int appWidgetId) {
        itemType = ITEM_TYPE_APPWIDGET;
        this.appWidgetId = appWidgetId;
    }
}
