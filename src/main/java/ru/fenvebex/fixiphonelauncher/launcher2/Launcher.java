/*
 * Runs the home screen activity: onCreate builds the views, starts the widget host, publishes
 * itself as LauncherModel.sLauncher and binds every stored item onto the pages. Stored items
 * become views tagged with their ItemInfo, so both layout and clicks read placement and intent
 * from the tag. The all apps panel is rebuilt from the package manager each time it opens, not
 * from the database. A widget waiting for bind permission is kept in mPendingAddInfo and
 * mPendingAddWidgetInfo until onActivityResult adds it or releases its id.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import ru.fenvebex.fixiphonelauncher.R;

/**
 * The home screen: the workspace pages with their shortcuts and widgets, and the all apps list
 * opened by its button. A tap on a shortcut starts its intent.
 */
public class Launcher extends Activity implements View.OnClickListener {
    /**
     * Widget ids kept in the database were allocated under this host id, and bindWorkspace
     * recreates their views through the same host.
     */
    private static final int APPWIDGET_HOST_ID = 1024;
    /**
     * The request code of the system screen that asks permission to bind a widget.
     */
    protected static final int REQUEST_BIND_APPWIDGET = 11;

    /**
     * The root view; animations are added over the workspace here.
     */
    protected FrameLayout mDragLayer;
    /**
     * Starts true because the activity is not in the foreground until onResume; onPause sets it
     * back.
     */
    protected boolean mPaused = true;
    protected AppWidgetManager mAppWidgetManager;
    protected AppWidgetHost mAppWidgetHost;
    /**
     * Where the widget waiting for its bind permission goes, and its provider.
     */
    protected ItemInfo mPendingAddInfo = new ItemInfo();
    protected AppWidgetProviderInfo mPendingAddWidgetInfo;

    private Workspace mWorkspace;
    private View mAllApps;
    private ViewGroup mAllAppsContent;
    private IconCache mIconCache;
    private LauncherModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mDragLayer = (FrameLayout) findViewById(R.id.drag_layer);
        mWorkspace = (Workspace) findViewById(R.id.workspace);
        mAllApps = findViewById(R.id.all_apps);
        mAllAppsContent = (ViewGroup) findViewById(R.id.all_apps_content);
        findViewById(R.id.all_apps_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllApps();
            }
        });

        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // Starts receiving widget updates for this host; onDestroy calls stopListening to end it.
        mAppWidgetHost.startListening();
        mIconCache = new IconCache(this);
        mModel = new LauncherModel(this);
        // Set before bindWorkspace, so shortcut broadcasts arriving from now on rebind this
        // instance through LauncherModel.itemsChanged.
        LauncherModel.sLauncher = this;
        bindWorkspace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only while it still points here, so a newer Launcher
        // that has already replaced it keeps receiving refreshes.
        if (LauncherModel.sLauncher == this) {
            LauncherModel.sLauncher = null;
        }
        mAppWidgetHost.stopListening();
        mModel.close();
    }

    /**
     * Home pressed while the launcher shows closes all apps.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            mAllApps.setVisibility(View.GONE);
        }
    }

    /**
     * Back closes all apps; the launcher itself never closes.
     */
    @Override
    public void onBackPressed() {
        mAllApps.setVisibility(View.GONE);
    }

    /**
     * Starts the shortcut's intent; when its app is gone, says so instead.
     */
    @Override
    public void onClick(View v) {
        try {
            // The tag is a ShortcutInfo for both workspace shortcuts and all apps entries, the
            // only views given this listener; widget views never get it.
            startActivity(((ShortcutInfo) v.getTag()).intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.there_is_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The result of the bind permission screen: the pending widget is added once allowed, and its
     * id is given back otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent carries no widget id, so nothing is added or released in that case.
        if (requestCode == REQUEST_BIND_APPWIDGET && data != null) {
            // -1 marks a missing id; then the refusal branch has nothing to delete.
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (resultCode == RESULT_OK) {
                // A null bound view makes addAppWidgetImpl create the view from
                // mPendingAddWidgetInfo.
                addAppWidgetImpl(appWidgetId, mPendingAddInfo, null, mPendingAddWidgetInfo);
            } else if (appWidgetId != -1) {
                // A refused id is handed back to the host so it does not stay allocated.
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public boolean isAllAppsVisible() {
        return mAllApps.getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps the bound widget on the item's page and cells and shows it there.
     */
    protected void addAppWidgetImpl(int appWidgetId, ItemInfo info, AppWidgetHostView boundWidget,
            AppWidgetProviderInfo appWidgetInfo) {
        // A new LauncherAppWidgetInfo is needed because only that type carries appWidgetId into
        // the database; the placement is copied over from the given item.
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId);
        item.container = info.container;
        item.screen = info.screen;
        item.cellX = info.cellX;
        item.cellY = info.cellY;
        item.spanX = info.spanX;
        item.spanY = info.spanY;
        // Stored before the view is added, so the item already has its row id when it becomes the
        // view's tag.
        mModel.addItem(item);
        // A caller that already holds a bound view passes it in; otherwise one is created from the
        // provider info.
        if (boundWidget == null) {
            boundWidget = mAppWidgetHost.createView(this, appWidgetId, appWidgetInfo);
        }
        addInScreen(boundWidget, item);
    }

    /**
     * Shows on the pages every item the database holds, in place of what they showed.
     */
    void bindWorkspace() {
        // Every page is cleared first, so a rebind after a database change replaces the views
        // instead of stacking duplicates.
        for (int i = 0; i < Workspace.PAGE_COUNT; i++) {
            getShortcutsAndWidgets(i).removeAllViews();
        }
        for (ItemInfo item : mModel.loadItems()) {
            // Any item that is not a shortcut is treated as a widget; loadItems creates only these
            // two kinds.
            if (item instanceof ShortcutInfo) {
                FixiBubbleTextView shortcut = new FixiBubbleTextView(this);
                // The container comes from item.screen, which must be a page index from 0 to
                // Workspace.PAGE_COUNT - 1.
                shortcut.applyFromShortcutInfo((ShortcutInfo) item, mIconCache, false,
                        getShortcutsAndWidgets(item.screen));
                shortcut.setOnClickListener(this);
                addInScreen(shortcut, item);
            } else {
                int appWidgetId = ((LauncherAppWidgetInfo) item).appWidgetId;
                // Widget views are recreated from the stored id on each bind, with the provider
                // info looked up again from the manager.
                addInScreen(mAppWidgetHost.createView(this, appWidgetId,
                        mAppWidgetManager.getAppWidgetInfo(appWidgetId)), item);
            }
        }
    }

    private void addInScreen(View view, ItemInfo item) {
        // The tag must be set before the view is added: ShortcutAndWidgetContainer reads it to
        // measure and place the view, and onClick reads it for the intent.
        view.setTag(item);
        getShortcutsAndWidgets(item.screen).addView(view);
    }

    private ShortcutAndWidgetContainer getShortcutsAndWidgets(int screen) {
        // Workspace adds its pages as children in index order, so screen i is child i.
        return ((CellLayout) mWorkspace.getChildAt(screen)).getShortcutsAndWidgets();
    }

    private void showAllApps() {
        // Each entry gets the workspace cell size, so the all apps grid uses the same cells as the
        // desktop.
        int cellWidth = getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
        int cellHeight = getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);
        // Rebuilt on every opening, so apps installed or removed since the last opening are shown
        // correctly.
        mAllAppsContent.removeAllViews();
        for (ShortcutInfo app : LauncherModel.loadApps(this)) {
            FixiBubbleTextView view = new FixiBubbleTextView(this);
            view.applyFromShortcutInfo(app, mIconCache);
            view.setOnClickListener(this);
            mAllAppsContent.addView(view, cellWidth, cellHeight);
        }
        mAllApps.setVisibility(View.VISIBLE);
    }
}
