/*
 * Keeps the workspace items in one SQLite table, one row per shortcut or widget with its page,
 * cells and spans. Every instance opens the same database file, so the receivers and the Launcher
 * each create their own model and see each other's writes; after a change, callers use
 * itemsChanged to rebind the running Launcher through sLauncher. For shortcuts, placeOnFreeCell
 * chooses a cell before insert writes the row and sets the item's id. Widgets come with their
 * cells already chosen and are only inserted.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The workspace items kept in SQLite. A new database is filled with a shortcut for each launchable
 * activity, taking the free cells in order.
 */
public class LauncherModel extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "launcher.db";
    private static final String TABLE = "favorites";

    /**
     * The launcher that is running, if any; it is shown each change the shortcut receivers make.
     */
    static Launcher sLauncher;

    /**
     * Kept for onCreate, which runs only when the database is first created and needs a context to
     * list the apps.
     */
    private final Context mContext;

    public LauncherModel(Context context) {
        // Version 1; onUpgrade runs only if this number is raised.
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Shortcut rows fill title, intent and the icon columns, widget rows fill appWidgetId, and
        // both kinds fill the placement columns.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                + " iconPackage TEXT, iconResource TEXT, container INTEGER, screen INTEGER,"
                + " cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER,"
                + " appWidgetId INTEGER)");
        // Each app is placed against the rows already inserted into this same db, so successive
        // apps take successive free cells; once no cell is free, the remaining apps are not added.
        for (ShortcutInfo app : loadApps(mContext)) {
            if (!placeOnFreeCell(db, app)) {
                break;
            }
            insert(db, app);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every launchable activity as a shortcut, sorted by label.
     */
    static List<ShortcutInfo> loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        // Only activities that declare MAIN with the LAUNCHER category are listed.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);
        // Sorting by display label fixes the order of both the first seeding and the all apps
        // panel.
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));
        List<ShortcutInfo> apps = new ArrayList<>();
        for (ResolveInfo ri : activities) {
            ShortcutInfo info = new ShortcutInfo();
            info.title = ri.loadLabel(pm);
            // The intent names the exact component, so its toUri(0) string identifies one activity
            // when shortcuts are compared or removed.
            info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(ri.activityInfo.packageName, ri.activityInfo.name)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            apps.add(info);
        }
        return apps;
    }

    List<ItemInfo> loadItems() {
        List<ItemInfo> items = new ArrayList<>();
        // Ordering by _id, which is insertion order, decides the order in which views are added to
        // each page.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ItemInfo item;
                // Any itemType other than the widget type is read as a shortcut.
                if (c.getInt(c.getColumnIndexOrThrow("itemType")) == ItemInfo.ITEM_TYPE_APPWIDGET) {
                    item = new LauncherAppWidgetInfo(c.getInt(c.getColumnIndexOrThrow("appWidgetId")));
                } else {
                    ShortcutInfo shortcut = new ShortcutInfo();
                    shortcut.title = c.getString(c.getColumnIndexOrThrow("title"));
                    try {
                        // insert stores the intent as toUri(0) and it is parsed back here; a row
                        // whose intent does not parse is skipped and never returned.
                        shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                    } catch (URISyntaxException e) {
                        continue;
                    }
                    String iconPackage = c.getString(c.getColumnIndexOrThrow("iconPackage"));
                    // An icon resource is restored only when a package was stored; app shortcuts
                    // store none and take their icon from the intent.
                    if (iconPackage != null) {
                        shortcut.iconResource = new Intent.ShortcutIconResource();
                        shortcut.iconResource.packageName = iconPackage;
                        shortcut.iconResource.resourceName = c.getString(c.getColumnIndexOrThrow("iconResource"));
                    }
                    item = shortcut;
                }
                // These columns apply to both kinds of item.
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                items.add(item);
            }
        } finally {
            // The cursor is closed even when getColumnIndexOrThrow throws for a missing column.
            c.close();
        }
        return items;
    }

    void addItem(ItemInfo item) {
        // The caller has already chosen the cells, so no free-cell search or duplicate check runs
        // here.
        insert(getWritableDatabase(), item);
    }

    /**
     * Adds the shortcut on the first free cell, unless duplicate is false and an equal shortcut
     * (same title and intent) is already there. Returns whether it was added.
     */
    boolean addShortcut(ShortcutInfo info, boolean duplicate) {
        SQLiteDatabase db = getWritableDatabase();
        // Equality is an exact text match on the title and on the intent's toUri(0) form, the same
        // form insert writes; an intent with any different flag or extra counts as a different
        // shortcut.
        if (!duplicate) {
            Cursor c = db.query(TABLE, new String[] {"_id"}, "title = ? AND intent = ?",
                    new String[] {info.title.toString(), info.intent.toUri(0)}, null, null, null);
            boolean exists = c.getCount() > 0;
            c.close();
            if (exists) {
                return false;
            }
        }
        // When every cell is taken, nothing is written and false tells the receiver to skip the
        // rebind.
        if (!placeOnFreeCell(db, info)) {
            return false;
        }
        insert(db, info);
        return true;
    }

    /**
     * Removes the shortcuts with this title and intent; returns how many there were.
     */
    int removeShortcuts(String title, Intent intent) {
        // Matches the same title and toUri(0) form that insert writes; returns the number of rows
        // deleted, zero when none match.
        return getWritableDatabase().delete(TABLE, "title = ? AND intent = ?",
                new String[] {title, intent.toUri(0)});
    }

    /**
     * Puts the item on the first free desktop cell, scanning page by page, row by row, and leaving
     * the widget's cells (page 2, rows 0 and 1, see FixiLauncher.installFixiWidget) free. Returns
     * false when every cell is taken.
     */
    private static boolean placeOnFreeCell(SQLiteDatabase db, ItemInfo item) {
        // One flag per page, column and row, rebuilt from the table on every call.
        boolean[][][] occupied = new boolean[Workspace.PAGE_COUNT][CellLayout.COUNT_X][CellLayout.COUNT_Y];
        // Only rows in the desktop container occupy cells.
        Cursor c = db.query(TABLE, new String[] {"screen", "cellX", "cellY", "spanX", "spanY"},
                "container = ?", new String[] {String.valueOf(ItemInfo.CONTAINER_DESKTOP)}, null, null, null);
        while (c.moveToNext()) {
            // Marks every cell a row's span covers: a widget at cellX 0, cellY 0 with spanX 4 and
            // spanY 2 marks columns 0 to 3 of rows 0 and 1, and cells past COUNT_X or COUNT_Y are
            // left out.
            for (int x = c.getInt(1); x < c.getInt(1) + c.getInt(3) && x < CellLayout.COUNT_X; x++) {
                for (int y = c.getInt(2); y < c.getInt(2) + c.getInt(4) && y < CellLayout.COUNT_Y; y++) {
                    occupied[c.getInt(0)][x][y] = true;
                }
            }
        }
        c.close();
        // The scan goes page by page, row by row, column by column, so the chosen cell is the
        // top-left-most free one on the lowest free page.
        for (int screen = 0; screen < Workspace.PAGE_COUNT; screen++) {
            for (int y = 0; y < CellLayout.COUNT_Y; y++) {
                for (int x = 0; x < CellLayout.COUNT_X; x++) {
                    // On page 2 the first cell tried is (0, 2), even when rows 0 and 1 are empty.
                    if (!occupied[screen][x][y] && (screen != 2 || y >= 2)) {
                        item.screen = screen;
                        item.cellX = x;
                        item.cellY = y;
                        // Only the item's screen and cells are written; its span and container
                        // keep their current values.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void insert(SQLiteDatabase db, ItemInfo item) {
        // Columns not put here stay NULL, such as iconPackage for app shortcuts, which loadItems
        // reads as no icon resource.
        ContentValues values = new ContentValues();
        values.put("itemType", item.itemType);
        values.put("container", item.container);
        values.put("screen", item.screen);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        if (item instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) item;
            values.put("title", shortcut.title.toString());
            values.put("intent", shortcut.intent.toUri(0));
            if (shortcut.iconResource != null) {
                values.put("iconPackage", shortcut.iconResource.packageName);
                values.put("iconResource", shortcut.iconResource.resourceName);
            }
        } else if (item instanceof LauncherAppWidgetInfo) {
            values.put("appWidgetId", ((LauncherAppWidgetInfo) item).appWidgetId);
        }
        // SQLiteDatabase.insert returns -1 on failure, so the id then stays at -1, the value
        // meaning not stored.
        item.id = db.insert(TABLE, null, values);
    }

    /**
     * Shows the running launcher, if any, what the database now holds.
     */
    static void itemsChanged() {
        // Rebinds on the calling thread; the receivers call this from onReceive, which runs on the
        // main thread.
        if (sLauncher != null) {
            sLauncher.bindWorkspace();
        }
    }
}
