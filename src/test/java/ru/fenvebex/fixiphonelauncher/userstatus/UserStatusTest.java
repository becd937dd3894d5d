/*
 * Clears UserStatus's private static sInstance by reflection before and after, so getInstance
 * builds a fresh object and no state leaks into other tests. The test reports every SKU, owned
 * only for SKU_FIXIPHONE and SKU_PREMIUM_99, and expects USER_PAID.
 */
package ru.fenvebex.fixiphonelauncher.userstatus;

import static org.junit.Assert.assertEquals;

import com.squareup.okhttp.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserStatusTest {
    /** A blocked fixiphone replaces FREE only; a bought premium keeps the user PAID. */
    @Test
    public void aBlockedFixiphoneDoesNotTakeAwayAPurchase() {
        ReflectionHelpers.setStaticField(UserStatus.class, "sInstance", null);
        UserStatus userStatus = UserStatus.getInstance(RuntimeEnvironment.getApplication());
        userStatus.setup("installation-1", new OkHttpClient());
        for (String sku : UserStatus.SKU_ARRAY) {
            // The third argument is false for every SKU; only the owned flag differs.
            userStatus.updateSku(sku, sku.equals(UserStatus.SKU_FIXIPHONE) || sku.equals(UserStatus.SKU_PREMIUM_99), false);
        }
        assertEquals(UserStatus.USER_PAID, userStatus.getVerifiedStatus());
        ReflectionHelpers.setStaticField(UserStatus.class, "sInstance", null);
    }
}
