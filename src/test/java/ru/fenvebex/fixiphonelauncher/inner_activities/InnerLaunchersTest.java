/*
 * Each test builds one shortcut activity with Robolectric, requires it to finish during setup, and
 * reads the intent it started from the application's shadow. install registers a fake app in the
 * shadow package manager so that intent resolution can find it. Call and SMS are expected to start
 * the installed activity by its component, mail and gallery to start an intent whose selector
 * carries the app category, and with nothing installed each must start nothing.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The Call, SMS, Mail and Gallery shortcuts open the phone's own app for the job, or say there is
 * none.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerLaunchersTest {
    /**
     * JUnit makes a new test instance per test method, so these two fields are read afresh for
     * every test.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager mPackages = shadowOf(mApp.getPackageManager());

    /** Installs an app whose one activity is on the home screen and takes the given filter. */
    private ComponentName install(String pack, IntentFilter filter) {
        ComponentName activity = new ComponentName(pack, pack + ".Main");
        mPackages.addActivityIfNotPresent(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        mPackages.addIntentFilterForActivity(activity, launcher);
        // CATEGORY_DEFAULT is added to the caller's own filter because startActivity resolves
        // implicit intents as if they carried that category, and a filter without it would not
        // match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        mPackages.addIntentFilterForActivity(activity, filter);
        return activity;
    }

    private Intent open(Class<? extends Activity> shortcut) {
        // setup() runs create, start and resume, so the shortcut must have called finish by then
        // and never stays on screen.
        Activity activity = Robolectric.buildActivity(shortcut).setup().get();
        assertTrue(activity.isFinishing());
        // getNextStartedActivity removes and returns the oldest started intent, or null when none
        // was started, which the no-app test relies on.
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void callOpensTheDialer() {
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        ComponentName dialer = install("com.example.dialer", dial);
        assertEquals(dialer, open(FixiCallActivity.class).getComponent());
    }

    @Test
    public void smsOpensTheMessages() {
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("sms");
        ComponentName messages = install("com.example.sms", view);
        assertEquals(messages, open(FixiSMSActivity.class).getComponent());
    }

    /** The system picks the app through the selector; the shadow resolves the launcher part. */
    @Test
    public void mailAndGalleryAskForTheirKindOfApp() {
        IntentFilter email = new IntentFilter(Intent.ACTION_MAIN);
        email.addCategory(Intent.CATEGORY_APP_EMAIL);
        install("com.example.mail", email);

        // The gallery check passes with only the mail app installed: any launchable activity lets
        // the launcher part resolve, and only the selector's category is asserted.
        assertTrue(open(FixiMail.class).getSelector().hasCategory(Intent.CATEGORY_APP_EMAIL));
        assertTrue(open(FixiGallery.class).getSelector().hasCategory(Intent.CATEGORY_APP_GALLERY));
    }

    @Test
    public void withoutAnAppEachSaysThereIsNone() {
        List<Class<? extends Activity>> shortcuts = Arrays.asList(
                FixiCallActivity.class, FixiSMSActivity.class, FixiMail.class, FixiGallery.class);
        // Nothing is installed in this test, so no shortcut finds an app, yet open still requires
        // each one to finish.
        for (Class<? extends Activity> shortcut : shortcuts) {
            assertNull(open(shortcut));
        }
        // ShadowToast counts toasts over the whole test, so 4 means exactly one toast per shortcut
        // and none doubled.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Нет приложения для этого действия", ShadowToast.getTextOfLatestToast());
    }
}
