/*
 * Drives the home-screen Launcher activity through Robolectric. start builds and sets up a fresh
 * Launcher and keeps its controller so that tearDown and the restart tests can destroy it, and
 * page reaches the item container inside one workspace CellLayout. The tests cover the icon grid
 * and how icons draw, swiping between pages, the all-apps list, shortcut install and uninstall
 * broadcasts, shortcuts and widgets that must survive a destroy and a new start, a tap on a
 * removed app, and the widget bind result. Items fill a four-column grid row by row, which the i %
 * 4 and i / 4 checks rely on.
 */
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
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import ru.fenvebex.fixiphonelauncher.FixiUninstallShortcutReceiver;
import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.fixiwidget.AnimatedAppWidget;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Controller of the most recently started Launcher; start overwrites it, so a test that
     * restarts must destroy the old one first, and tearDown only destroys the last.
     */
    private ActivityController<Launcher> mController;

    private Launcher start() {
        mController = Robolectric.buildActivity(Launcher.class).setup();
        return mController.get();
    }

    /**
     * Every test must call start, since mController is otherwise null here.
     */
    @After
    public void tearDown() {
        mController.pause().stop().destroy();
    }

    /**
     * Takes the workspace's children to be CellLayouts in screen order, each holding its items in
     * its first child; screen must be below the page count.
     */
    private static ShortcutAndWidgetContainer page(Launcher launcher, int screen) {
        CellLayout cellLayout = (CellLayout) launcher.getWorkspace().getChildAt(screen);
        return (ShortcutAndWidgetContainer) cellLayout.getChildAt(0);
    }

    private static int launchableCount(Launcher launcher) {
        // Flags 0 do not require CATEGORY_DEFAULT, so MAIN and LAUNCHER alone make an activity
        // count; this is the number of icons the launcher is expected to place.
        return launcher.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).size();
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap throws on a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Installs apps with one launchable activity each. */
    private static void install(String... packs) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String pack : packs) {
            ComponentName activity = new ComponentName(pack, pack + ".Main");
            packages.addActivityIfNotPresent(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // No CATEGORY_DEFAULT is added: the filter only has to appear in launchableCount's
            // query.
            packages.addIntentFilterForActivity(activity, filter);
        }
    }

    private static void swipe(View view, float fromX, float toX) {
        // Down, one move and up at y 100 over 100 ms; the test's 300 to 20 is a 280-pixel drag to
        // the left, which it expects to land on the next page.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * NATIVE graphics mode makes Robolectric really rasterize, so the pixels read from
     * decodeResource and draw are real colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launchableActivitiesShowOnTheirBackgroundsAndATapStartsOne() {
        Launcher launcher = start();
        ShortcutAndWidgetContainer page = page(launcher, 0);
        assertEquals(launchableCount(launcher), page.getChildCount());
        // The gallery's expected colour is the top-left pixel of its background drawable, compared
        // below with the middle of the drawn icon's second row.
        int galleryBackground = BitmapFactory.decodeResource(launcher.getResources(),
                R.drawable.bg_icons_15).getPixel(0, 0);
        for (int i = 0; i < page.getChildCount(); i++) {
            FixiBubbleTextView shortcut = (FixiBubbleTextView) page.getChildAt(i);
            ItemInfo info = shortcut.getShortcutInfo();
            // Four icons per row: the sixth icon (i = 5) sits at column 1, row 1, and its left
            // edge is one icon width in.
            assertEquals(i % 4, info.cellX);
            assertEquals(i / 4, info.cellY);
            assertEquals(info.cellX * shortcut.getWidth(), shortcut.getLeft());
            // FixiBubbleTextView.init gives the gallery its preset background.
            Bitmap drawn = draw(shortcut);
            if (shortcut.getText().toString().equals(launcher.getString(R.string.gallery))) {
                assertEquals(galleryBackground, drawn.getPixel(shortcut.getWidth() / 2, 1));
            } else {
                // Other icons need only a fully opaque pixel there: the alpha byte, the top 8 bits
                // of the ARGB int, must be 0xFF.
                assertEquals(0xFF, drawn.getPixel(shortcut.getWidth() / 2, 1) >>> 24);
            }
            // The whole square shows above the title, and the title within the cell.
            int squareRows = 0;
            // Counts opaque pixels in column 0 above the text; a count equal to the width means a
            // square as tall as the icon is wide fits wholly inside the top compound padding.
            for (int y = 0; y < shortcut.getCompoundPaddingTop(); y++) {
                squareRows += drawn.getPixel(0, y) >>> 24 == 0xFF ? 1 : 0;
            }
            assertEquals(shortcut.getWidth(), squareRows);
            // Top padding plus the laid-out text height within the view height means the title is
            // not cut off at the bottom.
            assertTrue(shortcut.getCompoundPaddingTop() + shortcut.getLayout().getHeight()
                    <= shortcut.getHeight());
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
        // A leftward drag shows page 1 and hides page 0; the rightward drag brings back page 0.
        swipe(workspace, 300, 20);
        assertEquals(1, workspace.getCurrentPage());
        assertTrue(workspace.getChildAt(1).isShown());
        assertFalse(workspace.getChildAt(0).isShown());
        swipe(workspace, 20, 300);
        assertEquals(0, workspace.getCurrentPage());
        // No started activity means neither drag was taken as a tap on an icon.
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
        // Back must close the all-apps view instead of finishing the launcher.
        launcher.onBackPressed();
        assertFalse(launcher.isAllAppsVisible());
        assertFalse(launcher.isFinishing());
        launcher.findViewById(R.id.all_apps_button).performClick();
        // A new MAIN intent delivered to the running launcher, as the Home button sends, must also
        // close all apps.
        mController.newIntent(new Intent(Intent.ACTION_MAIN));
        assertFalse(launcher.isAllAppsVisible());
    }

    @Test
    public void installAndUninstallBroadcastsAddAndRemoveAShortcutOnce() {
        Launcher launcher = start();
        int apps = launchableCount(launcher);
        Intent target = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(launcher, "ru.fenvebex.fixiphonelauncher.fiximult.FixiMultActivity");
        // Shortcut extras as an install broadcast carries them: target intent, icon resource, name
        // and duplicate set to false.
        Intent shortcut = new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(launcher, R.drawable.ic_fixi_mult))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, launcher.getString(R.string.fixi_mult))
                .putExtra("duplicate", false);
        // Sent twice; with duplicate false the second must add nothing, hence apps + 1 below.
        launcher.sendBroadcast(new Intent(shortcut).setAction(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT_FIXI));
        launcher.sendBroadcast(new Intent(shortcut).setAction(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT_FIXI));
        // Broadcasts are delivered on the main looper, so it is idled before the page is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShortcutAndWidgetContainer page = page(launcher, 0);
        assertEquals(apps + 1, page.getChildCount());
        FixiBubbleTextView added = (FixiBubbleTextView) page.getChildAt(apps);
        assertEquals(launcher.getString(R.string.fixi_mult), added.getText().toString());
        // The new icon takes the cell right after the apps: with 10 apps it lands at column 10 % 4
        // = 2, row 10 / 4 = 2.
        assertEquals(apps % 4, added.getShortcutInfo().cellX);
        assertEquals(apps / 4, added.getShortcutInfo().cellY);

        // The uninstall broadcast carries the same extras and must remove the single copy.
        launcher.sendBroadcast(new Intent(shortcut)
                .setAction(FixiUninstallShortcutReceiver.ACTION_UNINSTALL_SHORTCUT_FIXI));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apps, page.getChildCount());
    }

    @Test
    public void aWebPageShortcutShowsAndTheHomeScreenStartsAgainWithIt() {
        Launcher launcher = start();
        // This uses the plain install action and carries no icon extra; the shortcut must still be
        // placed.
        launcher.sendBroadcast(new Intent(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Сайт"));
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying and starting again proves the shortcut was stored, not only added to views;
        // it is expected as the last item of page 0.
        mController.pause().stop().destroy();

        ShortcutAndWidgetContainer page = page(start(), 0);
        assertEquals("Сайт", ((FixiBubbleTextView) page.getChildAt(page.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void aTapOnTheShortcutOfARemovedAppSaysThereIsNoApp() {
        install("com.example.removed");
        Launcher launcher = start();
        // The package is removed after the launcher placed its icon, so the icon is still there to
        // tap.
        shadowOf(launcher.getPackageManager()).removePackage("com.example.removed");
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves; the launcher must catch it, show the no-app toast and stay open.
        shadowOf(launcher.getApplication()).checkActivities(true);
        ShortcutAndWidgetContainer page = page(launcher, 0);
        for (int i = 0; i < page.getChildCount(); i++) {
            FixiBubbleTextView shortcut = (FixiBubbleTextView) page.getChildAt(i);
            if (shortcut.getShortcutInfo().intent.getComponent().getPackageName().equals("com.example.removed")) {
                shortcut.performClick();
            }
        }
        assertEquals(launcher.getString(R.string.there_is_no_app), ShadowToast.getTextOfLatestToast());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void aWidgetGivenToAddAppWidgetImplStaysOnPage2AfterARestart() {
        // More apps than two pages hold: the first fill leaves the widget's cells free.
        String[] packs = new String[40];
        for (int i = 0; i < packs.length; i++) {
            packs[i] = "com.example.app" + i;
        }
        install(packs);
        Launcher launcher = start();
        int appWidgetId = launcher.mAppWidgetHost.allocateAppWidgetId();
        ItemInfo info = new ItemInfo();
        // A 4×2 widget on screen 2 with no cell given; the test expects it at the left edge.
        info.screen = 2;
        info.spanX = 4;
        info.spanY = 2;
        info.itemType = ItemInfo.ITEM_TYPE_APPWIDGET;
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(launcher, AnimatedAppWidget.class);
        launcher.addAppWidgetImpl(appWidgetId, info, null, provider);
        // Destroy and start again so the widget has to come back from storage.
        mController.pause().stop().destroy();

        launcher = start();
        int shortcuts = 0;
        for (int screen = 0; screen < Workspace.PAGE_COUNT; screen++) {
            for (int i = 0; i < page(launcher, screen).getChildCount(); i++) {
                ItemInfo item = (ItemInfo) page(launcher, screen).getChildAt(i).getTag();
                if (item instanceof ShortcutInfo) {
                    shortcuts++;
                    // On page 2 no shortcut may sit in rows 0 and 1, the rows the 4×2 widget
                    // covers.
                    assertTrue(screen != 2 || item.cellY >= 2);
                }
            }
        }
        // Every launchable app still has exactly one shortcut, so none was lost to the widget's
        // cells.
        assertEquals(launchableCount(launcher), shortcuts);
        ShortcutAndWidgetContainer page = page(launcher, 2);
        AppWidgetHostView widget = (AppWidgetHostView) page.getChildAt(page.getChildCount() - 1);
        assertEquals(appWidgetId, widget.getAppWidgetId());
        CellLayout cellLayout = (CellLayout) launcher.getWorkspace().getChildAt(2);
        // Page 2 is shown and the looper idled so the widget is laid out before its bounds are
        // read.
        launcher.getWorkspace().setCurrentPage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, widget.getLeft());
        // The widget is exactly four cells wide and two cells high.
        assertEquals(4 * cellLayout.getCellWidth(), widget.getWidth());
        assertEquals(2 * cellLayout.getCellHeight(), widget.getHeight());
    }

    @Test
    public void theBindScreenResultAddsThePendingWidgetOnlyWhenAllowed() {
        Launcher launcher = start();
        // The pending widget targets screen 3, which holds nothing in this test.
        launcher.mPendingAddInfo.screen = 3;
        Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        // The result is fed back with request code 11; the test relies on Launcher reading that
        // code as the bind result.
        launcher.startActivityForResult(bind, 11);
        shadowOf(launcher).receiveResult(bind, Activity.RESULT_CANCELED,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // A cancelled bind adds nothing, even though the data carries an id.
        assertEquals(0, page(launcher, 3).getChildCount());

        launcher.startActivityForResult(bind, 11);
        shadowOf(launcher).receiveResult(bind, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));
        // An OK result adds a host view for the id in the data, 8, as the first item of screen 3.
        assertEquals(8, ((AppWidgetHostView) page(launcher, 3).getChildAt(0)).getAppWidgetId());
    }
}
