package ru.fenvebex.fixiphonelauncher.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.fenvebex.fixiphonelauncher.FixiUninstallShortcutReceiver;
import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.fixiwidget.AnimatedAppWidget;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private ActivityController<Launcher> mController;

    private Launcher start() {
        mController = Robolectric.buildActivity(Launcher.class).setup();
        return mController.get();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
    }

    private static ShortcutAndWidgetContainer page(Launcher launcher, int screen) {
        CellLayout cellLayout = (CellLayout) launcher.getWorkspace().getChildAt(screen);
        return (ShortcutAndWidgetContainer) cellLayout.getChildAt(0);
    }

    private static int launchableCount(Launcher launcher) {
        return launcher.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).size();
    }

    private static int topPixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, 1);
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void launchableActivitiesShowOnTheirBackgroundsAndATapStartsOne() {
        Launcher launcher = start();
        ShortcutAndWidgetContainer page = page(launcher, 0);
        assertEquals(launchableCount(launcher), page.getChildCount());
        int galleryBackground = BitmapFactory.decodeResource(launcher.getResources(),
                R.drawable.bg_icons_15).getPixel(0, 0);
        for (int i = 0; i < page.getChildCount(); i++) {
            FixiBubbleTextView shortcut = (FixiBubbleTextView) page.getChildAt(i);
            ItemInfo info = shortcut.getShortcutInfo();
            assertEquals(i % 4, info.cellX);
            assertEquals(i / 4, info.cellY);
            assertEquals(info.cellX * shortcut.getWidth(), shortcut.getLeft());
            // FixiBubbleTextView.init gives the gallery its preset background.
            if (shortcut.getText().toString().equals(launcher.getString(R.string.gallery))) {
                assertEquals(galleryBackground, topPixel(shortcut));
            } else {
                assertEquals(0xFF, topPixel(shortcut) >>> 24);
            }
        }
        FixiBubbleTextView first = (FixiBubbleTextView) page.getChildAt(0);
        first.performClick();
        assertEquals(first.getShortcutInfo().intent.getComponent(),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void aSwipeChangesPageAndStartsNothing() {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        swipe(workspace, 300, 20);
        assertEquals(1, workspace.getCurrentPage());
        assertTrue(workspace.getChildAt(1).isShown());
        assertFalse(workspace.getChildAt(0).isShown());
        swipe(workspace, 20, 300);
        assertEquals(0, workspace.getCurrentPage());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void allAppsOpensStartsAnAppAndClosesOnBackOrHome() {
        Launcher launcher = start();
        launcher.findViewById(R.id.all_apps_button).performClick();
        assertTrue(launcher.isAllAppsVisible());
        ViewGroup list = (ViewGroup) launcher.findViewById(R.id.all_apps_content);
        assertEquals(launchableCount(launcher), list.getChildCount());
        FixiBubbleTextView app = (FixiBubbleTextView) list.getChildAt(1);
        app.performClick();
        assertEquals(app.getShortcutInfo().intent.getComponent(),
                shadowOf(launcher).getNextStartedActivity().getComponent());
        launcher.onBackPressed();
        assertFalse(launcher.isAllAppsVisible());
        assertFalse(launcher.isFinishing());
        launcher.findViewById(R.id.all_apps_button).performClick();
        mController.newIntent(new Intent(Intent.ACTION_MAIN));
        assertFalse(launcher.isAllAppsVisible());
    }

    @Test
    public void installAndUninstallBroadcastsAddAndRemoveAShortcutOnce() {
        Launcher launcher = start();
        int apps = launchableCount(launcher);
        Intent target = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(launcher, "ru.fenvebex.fixiphonelauncher.fiximult.FixiMultActivity");
        Intent shortcut = new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(launcher, R.drawable.ic_fixi_mult))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, launcher.getString(R.string.fixi_mult))
                .putExtra("duplicate", false);
        launcher.sendBroadcast(new Intent(shortcut).setAction(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT_FIXI));
        launcher.sendBroadcast(new Intent(shortcut).setAction(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT_FIXI));
        shadowOf(Looper.getMainLooper()).idle();

        ShortcutAndWidgetContainer page = page(launcher, 0);
        assertEquals(apps + 1, page.getChildCount());
        FixiBubbleTextView added = (FixiBubbleTextView) page.getChildAt(apps);
        assertEquals(launcher.getString(R.string.fixi_mult), added.getText().toString());
        assertEquals(apps % 4, added.getShortcutInfo().cellX);
        assertEquals(apps / 4, added.getShortcutInfo().cellY);

        launcher.sendBroadcast(new Intent(shortcut)
                .setAction(FixiUninstallShortcutReceiver.ACTION_UNINSTALL_SHORTCUT_FIXI));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apps, page.getChildCount());
    }

    @Test
    public void aWidgetGivenToAddAppWidgetImplStaysOnPage2AfterARestart() {
        Launcher launcher = start();
        int appWidgetId = launcher.mAppWidgetHost.allocateAppWidgetId();
        ItemInfo info = new ItemInfo();
        info.screen = 2;
        info.spanX = 4;
        info.spanY = 2;
        info.itemType = ItemInfo.ITEM_TYPE_APPWIDGET;
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(launcher, AnimatedAppWidget.class);
        launcher.addAppWidgetImpl(appWidgetId, info, null, provider);
        mController.pause().stop().destroy();

        launcher = start();
        ShortcutAndWidgetContainer page = page(launcher, 2);
        assertEquals(1, page.getChildCount());
        AppWidgetHostView widget = (AppWidgetHostView) page.getChildAt(0);
        assertEquals(appWidgetId, widget.getAppWidgetId());
        CellLayout cellLayout = (CellLayout) launcher.getWorkspace().getChildAt(2);
        launcher.getWorkspace().setCurrentPage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, widget.getLeft());
        assertEquals(4 * cellLayout.getCellWidth(), widget.getWidth());
        assertEquals(2 * cellLayout.getCellHeight(), widget.getHeight());
    }

    @Test
    public void theBindScreenResultAddsThePendingWidgetOnlyWhenAllowed() {
        Launcher launcher = start();
        launcher.mPendingAddInfo.screen = 3;
        Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        launcher.startActivityForResult(bind, 11);
        shadowOf(launcher).receiveResult(bind, Activity.RESULT_CANCELED,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        assertEquals(0, page(launcher, 3).getChildCount());

        launcher.startActivityForResult(bind, 11);
        shadowOf(launcher).receiveResult(bind, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));
        assertEquals(8, ((AppWidgetHostView) page(launcher, 3).getChildAt(0)).getAppWidgetId());
    }
}
