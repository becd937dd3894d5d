/*
 * Tests which page BonusContentActivity loads into its WebView for a verified fixiphone status.
 * Before each test the UserStatus singleton is rebuilt and set up with an installation id and a
 * new OkHttpClient. The helper then sets every SKU result directly, and openedPage reads the last
 * URL the shadow WebView loaded.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

/**
 * Bonus content shows the portal to an active fixiphone and the blocked page to a blocked one.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusContentActivityTest {
    private UserStatus mUserStatus;

    @Before
    public void freshUserStatus() {
        // Clearing the static instance makes getInstance build a fresh status with no SKU results
        // yet.
        ReflectionHelpers.setStaticField(UserStatus.class, "sInstance", null);
        mUserStatus = UserStatus.getInstance(RuntimeEnvironment.getApplication());
        mUserStatus.setup("installation-1", new OkHttpClient());
    }

    @After
    public void forgetUserStatus() {
        // Cleared again afterwards, so other test classes don't start with this test's verified
        // status.
        ReflectionHelpers.setStaticField(UserStatus.class, "sInstance", null);
    }

    private String openedPage() {
        // setup runs onCreate, where the page is chosen and loaded, so the last loaded URL is
        // ready once it returns.
        BonusContentActivity activity = Robolectric.buildActivity(BonusContentActivity.class).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Sets the status the way the server's answers do: every SKU checked, none bought, the
     * fixiphone owned and active or not.
     */
    private void verifyFixiphone(boolean active) {
        for (String sku : UserStatus.SKU_ARRAY) {
            boolean fixiphone = UserStatus.SKU_FIXIPHONE.equals(sku);
            // Traced for the fixiphone SKU: owned is true, and the third flag is true only when
            // active; every other SKU gets false and false.
            mUserStatus.updateSku(sku, fixiphone, fixiphone && active);
        }
    }

    @Test
    public void anActiveFixiphoneSeesThePortal() {
        verifyFixiphone(true);
        // The status is checked before the page, so a failure shows whether the status or the page
        // choice went wrong.
        assertEquals(UserStatus.USER_FIXIPHONE_ACTIVE, mUserStatus.getVerifiedStatus());
        assertEquals("https://portal.example/bonus/", openedPage());
    }

    @Test
    public void aBlockedFixiphoneSeesTheBlockedPage() {
        verifyFixiphone(false);
        assertEquals(UserStatus.USER_FIXIPHONE_BLOCKED, mUserStatus.getVerifiedStatus());
        assertEquals("file:///android_asset/page_fixiphone_blocked.html", openedPage());
    }
}
