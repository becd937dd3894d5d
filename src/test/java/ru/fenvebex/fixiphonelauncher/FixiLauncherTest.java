/*
 * Checks the launcher's own behaviour by building PurchasableLauncher through Robolectric and then
 * inspecting what it produced: workspace pages, dialogs, toasts, started intents and timer
 * threads. Each test calls start(), which runs the activity through setup and then drains the main
 * looper. tearDown destroys whatever mController holds, so every test must leave a started
 * launcher there. A ServerTestSupport is made before each test to reset the app's singletons and
 * record events, and finish unregisters it afterwards. Events are posted to the default EventBus,
 * and anything the launcher posts back to the main looper becomes visible only after idle().
 */
package ru.fenvebex.fixiphonelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.animation.AnimationSelector;
import ru.fenvebex.fixiphonelauncher.animations.NolikPromoAnimation;
import ru.fenvebex.fixiphonelauncher.events.DownloadFailedEvent;
import ru.fenvebex.fixiphonelauncher.events.GeolocationDisabledEvent;
import ru.fenvebex.fixiphonelauncher.events.MessageEvent;
import ru.fenvebex.fixiphonelauncher.events.ShowFixifactEvent;
import ru.fenvebex.fixiphonelauncher.events.UpdateAvailableEvent;
import ru.fenvebex.fixiphonelauncher.events.UserStatusChangedEvent;
import ru.fenvebex.fixiphonelauncher.fixiwidget.AnimatedAppWidget;
import ru.fenvebex.fixiphonelauncher.launcher2.CellLayout;
import ru.fenvebex.fixiphonelauncher.launcher2.ItemInfo;
import ru.fenvebex.fixiphonelauncher.launcher2.ShortcutAndWidgetContainer;
import ru.fenvebex.fixiphonelauncher.launcher2.ShortcutInfo;
import ru.fenvebex.fixiphonelauncher.popup_fixifact.FixifactDialog;
import ru.fenvebex.fixiphonelauncher.popup_purchase.PurchaseDialog;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;

/**
 * FixiLauncher's own jobs, run through the HOME activity as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FixiLauncherTest {
    private ServerTestSupport mServer;
    /**
     * The launcher started last. tearDown calls pause, stop and destroy on it without a null
     * check, so a test that never calls start fails in tearDown.
     */
    private ActivityController<PurchasableLauncher> mController;

    @Before
    public void setUp() throws Exception {
        mServer = new ServerTestSupport();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        mServer.finish();
    }

    /**
     * setup runs create, start, resume and visible. The idle that follows runs every main-looper
     * task queued during those steps, so the test only looks at the launcher after that startup
     * work has finished.
     */
    private PurchasableLauncher start() {
        mController = Robolectric.buildActivity(PurchasableLauncher.class).setup();
        idle();
        return mController.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen is an index into the workspace's children, and each child is cast to CellLayout.
     * Its shortcut-and-widget container holds the views placed on that page.
     */
    private static ShortcutAndWidgetContainer page(PurchasableLauncher launcher, int screen) {
        return ((CellLayout) launcher.getWorkspace().getChildAt(screen)).getShortcutsAndWidgets();
    }

    /**
     * Counts TextViews, across every page, whose text equals the title exactly; widget views and
     * other views are skipped. A count of 1 shows the shortcut was placed once and not duplicated
     * by a later launch.
     */
    private static int countTitled(PurchasableLauncher launcher, String title) {
        int count = 0;
        for (int screen = 0; screen < launcher.getWorkspace().getChildCount(); screen++) {
            ShortcutAndWidgetContainer page = page(launcher, screen);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof TextView
                        && title.equals(((TextView) page.getChildAt(i)).getText().toString())) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void firstLaunchSetsUpTheUserWallpaperAndFixiMultShortcutOnce() {
        // The account is registered before start so that the first launch can read it and save it
        // as the user's account.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("kid@example.com", "com.google"));
        // The static counter is reset here, so the value checked after the two launches counts
        // only this test's wallpaper sets.
        WallpaperManagerShadow.sResourceSets = 0;
        PurchasableLauncher launcher = start();
        assertTrue(UserData.isValidInstallationId(launcher));
        assertEquals(1, UserData.getUserGeneration(launcher));
        assertEquals("kid@example.com", UserData.getSavedUserAccount(launcher));
        assertEquals(R.drawable.wallpaper00, WallpaperManagerShadow.sResId);
        String fixiMult = launcher.getString(R.string.fixi_mult);
        assertEquals(1, countTitled(launcher, fixiMult));

        // Destroying and starting again makes a second launch over the same app data. The
        // wallpaper count stays at 1 and the shortcut count stays at 1, so the first-launch setup
        // is not repeated.
        mController.pause().stop().destroy();
        launcher = start();
        assertEquals(1, WallpaperManagerShadow.sResourceSets);
        assertEquals(1, countTitled(launcher, fixiMult));
    }

    /**
     * Sends a down and then an up at the same point, 50 ms apart and sharing one downTime, which
     * makes a short press. Coordinates are relative to the view that receives the events.
     */
    private static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theDesktopAnimationOfAFreeUserOpensThePurchaseDialogOnClick() throws Exception {
        PurchasableLauncher launcher = start();
        launcher.startDesktopAnimations();
        idle();
        AnimatedTextureView animation = (AnimatedTextureView) launcher.findViewById(R.id.animatedTextureView);
        assertTrue(animation.getDirector() instanceof NolikPromoAnimation);
        // The animation covers the home screen; a tap beside the character reaches the icon under it.
        View dragLayer = launcher.findViewById(R.id.drag_layer);
        assertEquals(dragLayer.getWidth(), animation.getWidth());
        assertEquals(dragLayer.getHeight(), animation.getHeight());
        View icon = page(launcher, 0).getChildAt(0);
        // The icon's centre is computed from its own left, top and size, and the tap is delivered
        // to the drag layer that the animation view covers.
        tap(dragLayer, icon.getLeft() + icon.getWidth() / 2, icon.getTop() + icon.getHeight() / 2);
        idle();
        // Passing means the tap went through the animation to the shortcut: the started activity's
        // component matches the shortcut's intent.
        assertEquals(((ShortcutInfo) icon.getTag()).intent.getComponent(),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // Frames arrive asynchronously, so the test polls until the director has a last frame. The
        // tap then goes to the centre of that frame's click rectangle, and that tap must open a
        // showing PurchaseDialog.
        mServer.waitUntil(() -> animation.getDirector().getLastFrame() != null);
        Rect character = animation.getDirector().getLastFrame().getClickRect();
        tap(dragLayer, character.centerX(), character.centerY());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PurchaseDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anAnimationStoppedBeforeItsFirstFrameLeavesNothingBehind() {
        PurchasableLauncher launcher = start();
        AnimationSelector animations = new AnimationSelector(launcher, (ViewGroup) launcher.findViewById(R.id.drag_layer));
        // start is followed at once by stop, before the looper has run anything. After idle, no
        // animated texture view may remain in the layout.
        animations.start();
        animations.stop();
        idle();
        assertNull(launcher.findViewById(R.id.animatedTextureView));
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number by default. This collects the live
     * ones at the moment of the call.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void theDesktopAnimationTimerEndsWithTheLauncher() throws Exception {
        // Threads named Timer- that were alive before start are subtracted, so exactly one new
        // timer must belong to the launcher.
        Set<Thread> timers = timerThreads();
        start();
        Set<Thread> launcherTimers = timerThreads();
        launcherTimers.removeAll(timers);
        assertEquals(1, launcherTimers.size());
        mController.pause().stop().destroy();
        Thread timer = launcherTimers.iterator().next();
        // The timer thread gets up to 5 s after destroy to end. It has to have finished within
        // that time.
        timer.join(5000);
        assertFalse(timer.isAlive());
        // For tearDown, which destroys the running launcher.
        start();
    }

    @Test
    public void aFixifactEventShowsAFact() {
        PurchasableLauncher launcher = start();
        EventBus.getDefault().post(new ShowFixifactEvent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FixifactDialog);
        String fact = ((TextView) dialog.findViewById(R.id.tv_fixifact)).getText().toString();
        // The test checks that the text is one of the entries in fixifact_array, not a particular
        // one.
        assertTrue(Arrays.asList(launcher.getResources().getStringArray(R.array.fixifact_array)).contains(fact));
    }

    @Test
    public void messagesShowTheirToastsAndDownloadAndLocationToastsAtMostOnceADay() {
        PurchasableLauncher launcher = start();
        EventBus bus = EventBus.getDefault();
        bus.post(new MessageEvent(launcher, R.string.try_again, Toast.LENGTH_SHORT));
        idle();
        assertEquals(launcher.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        // The first MessageEvent gives one toast. Then two download-failed and two
        // geolocation-disabled events are posted, and the total is 3, which is 1 + 1 + 1. So
        // within this test only the first event of each of those two kinds shows a toast.
        for (Object event : new Object[] {new DownloadFailedEvent(), new DownloadFailedEvent(),
                new GeolocationDisabledEvent(), new GeolocationDisabledEvent()}) {
            bus.post(event);
            idle();
        }
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(launcher.getString(R.string.download_cannot_start)));
        assertTrue(ShadowToast.showedToast(launcher.getString(R.string.text_no_geolocation)));
    }

    @Test
    public void theUpdateDialogOpensTheStorePage() {
        PurchasableLauncher launcher = start();
        EventBus.getDefault().post(new UpdateAvailableEvent(51));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the positive button must start an ACTION_VIEW intent whose data is the store
        // details URI built from the launcher's own package name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + launcher.getPackageName(), store.getDataString());
    }

    @Test
    public void aStatusChangeInstallsTheWidgetOnPage2OnceThroughTheBindScreen() {
        PurchasableLauncher launcher = start();
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(launcher, AnimatedAppWidget.class);
        // The provider is registered with the widget manager so that the launcher can find
        // AnimatedAppWidget. Binding is not pre-allowed, so the launcher has to go through the
        // bind screen.
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(provider);
        EventBus.getDefault().post(new UserStatusChangedEvent(-1, 1));
        EventBus.getDefault().post(new UserStatusChangedEvent(1, 1));
        // idleFor moves the looper clock 8 s ahead, so delayed posts run as well as immediate
        // ones. Two status events were posted, yet exactly one bind request for a result may
        // follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        Intent bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(null, shadowOf(launcher).getNextStartedActivityForResult());
        // Returning RESULT_OK with the bind intent itself as the result data completes the
        // installation. The widget must then sit on page 2 at cell (0,0) with span 4x2, and its
        // host view's id must equal the bind intent's EXTRA_APPWIDGET_ID.
        shadowOf(launcher).receiveResult(bind, Activity.RESULT_OK, bind);
        ShortcutAndWidgetContainer page = page(launcher, 2);
        assertEquals(1, page.getChildCount());
        ItemInfo widget = (ItemInfo) page.getChildAt(0).getTag();
        assertEquals(bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1),
                ((AppWidgetHostView) page.getChildAt(0)).getAppWidgetId());
        assertEquals(Arrays.asList(0, 0, 4, 2),
                Arrays.asList(widget.cellX, widget.cellY, widget.spanX, widget.spanY));
    }
}
