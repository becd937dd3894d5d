/*
 * Starts the launcher with a HOME intent, lets about 12 s pass on both the real clock and the
 * looper clock, then prints what resulted. The output lists each workspace page's items with their
 * cell positions, the desktop animation's director class, every dialog shown, and the toast count.
 * Before the start it registers AnimatedAppWidget as an installed provider and lets the widget
 * manager grant binding. It asserts nothing; the printed output is the result.
 */
package ru.fenvebex.fixiphonelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.fenvebex.fixiphonelauncher.animation.AnimatedTextureView;
import ru.fenvebex.fixiphonelauncher.fixiwidget.AnimatedAppWidget;
import ru.fenvebex.fixiphonelauncher.launcher2.CellLayout;
import ru.fenvebex.fixiphonelauncher.launcher2.ItemInfo;
import ru.fenvebex.fixiphonelauncher.launcher2.ShortcutAndWidgetContainer;

/**
 * The program's start (the README's run command): Robolectric creates the application and the
 * HOME activity as Android does; it runs past its first desktop animation, then what the home
 * screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    @Test
    public void run() throws Exception {
        // The system knows the widget provider from the manifest, and this user lets the launcher
        // bind widgets.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(RuntimeEnvironment.getApplication(), AnimatedAppWidget.class);
        shadowOf(appWidgetManager).addInstalledProvider(provider);
        shadowOf(appWidgetManager).setAllowedToBindAppWidgets(true);

        // The ACTION_MAIN intent with CATEGORY_HOME makes the activity start as the home screen
        // does.
        PurchasableLauncher launcher = Robolectric.buildActivity(PurchasableLauncher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The first desktop animation starts 10 s after the start, on a timer of its own.
        long end = System.currentTimeMillis() + 12000;
        // Each pass moves the looper clock 100 ms ahead and then sleeps 100 ms of real time. The
        // sleep lets a real-time timer thread fire, and the next idleFor runs whatever that thread
        // posted to the main looper. Over 12 s that makes about 120 passes, leaving a 2 s margin
        // past the animation's 10 s start.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        for (int screen = 0; screen < launcher.getWorkspace().getChildCount(); screen++) {
            System.out.println("Screen " + screen + ":");
            ShortcutAndWidgetContainer page = ((CellLayout) launcher.getWorkspace().getChildAt(screen))
                    .getShortcutsAndWidgets();
            for (int i = 0; i < page.getChildCount(); i++) {
                View view = page.getChildAt(i);
                ItemInfo item = (ItemInfo) view.getTag();
                // An AppWidgetHostView is printed as its provider's short class name plus span X
                // by span Y. Every other child is cast to TextView and printed by its text.
                String what = view instanceof AppWidgetHostView
                        ? "widget " + ((AppWidgetHostView) view).getAppWidgetInfo().provider.getShortClassName()
                        + " " + item.spanX + "x" + item.spanY
                        : "shortcut " + ((TextView) view).getText();
                System.out.println("  (" + item.cellX + "," + item.cellY + ") " + what);
            }
        }
        AnimatedTextureView animation = (AnimatedTextureView) launcher.findViewById(R.id.animatedTextureView);
        // "none" is printed both when the animation view is absent and when it has no director.
        System.out.println("Desktop animation: " + (animation == null || animation.getDirector() == null
                ? "none" : animation.getDirector().getClass().getSimpleName()));
        // getShownDialogs also keeps dialogs that were later dismissed; those are marked
        // "(closed)".
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Dialog: " + dialog.getClass().getSimpleName()
                    + (dialog.isShowing() ? "" : " (closed)"));
        }
        // The latest toast's text is read only when at least one toast was shown.
        System.out.println("Toasts shown: " + ShadowToast.shownToastCount()
                + (ShadowToast.shownToastCount() > 0 ? ", the last: " + ShadowToast.getTextOfLatestToast() : ""));
    }
}
