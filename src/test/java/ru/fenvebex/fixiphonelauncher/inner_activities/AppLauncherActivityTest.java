/*
 * Tests the game-shortcut activities, each tied to one package: the game opens when its launcher
 * activity is installed, otherwise its store page opens, and a web store page opens when no store
 * app resolves. The test instance registers itself on the default EventBus around each test, so
 * the ReportActivityLaunchedEvent each launch posts lands in mStats. Each report carries "1" when
 * the game was installed and "0" when it was not, and the installed case also checks the package
 * name as the stat id.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fenvebex.fixiphonelauncher.events.ReportActivityLaunchedEvent;

/**
 * A game shortcut opens the game when it is installed, else its store page, and reports which.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<ReportActivityLaunchedEvent> mStats = new ArrayList<>();

    /**
     * EventBus finds this handler by its onEvent name and its event type, so both the name and
     * public access matter.
     */
    public void onEvent(ReportActivityLaunchedEvent event) {
        mStats.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // JUnit makes a new instance for each test; without this, old instances would stay
        // registered and keep collecting events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void anInstalledGameIsOpened() {
        ComponentName game = new ComponentName("com.kbpro.Fixiclicker", "com.kbpro.Fixiclicker.Main");
        // A MAIN and LAUNCHER filter on the game's activity is what lets the package manager
        // resolve a launch intent for that package.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(game, launcher);

        // setup runs onCreate, where the launch and the report happen, before the assertions read
        // them.
        Robolectric.buildActivity(FixiClickLauncherActivity.class).setup();

        assertEquals(game, shadowOf(mApp).getNextStartedActivity().getComponent());
        assertEquals("com.kbpro.Fixiclicker", mStats.get(0).getStatId());
        assertEquals("1", mStats.get(0).getValue());
    }

    @Test
    public void aMissingGameOpensItsStorePage() {
        // No game package is registered here, so the game counts as not installed.
        Robolectric.buildActivity(FixiJumperLauncherActivity.class).setup();

        assertEquals("market://details?id=com.KBProduction.FixiJumper",
                shadowOf(mApp).getNextStartedActivity().getDataString());
        assertEquals("0", mStats.get(0).getValue());
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here on, startActivity fails for intents that no registered activity resolves; only
        // the browser's http filter exists, so the store-scheme intent can't start and a web page
        // opens instead.
        shadowOf(mApp).checkActivities(true);

        Robolectric.buildActivity(FixiScopeLauncherActivity.class).setup();

        Intent started = shadowOf(mApp).getNextStartedActivity();
        // Only the host is checked, so the rest of the web address may change.
        assertEquals("play.google.com", started.getData().getHost());
    }
}
