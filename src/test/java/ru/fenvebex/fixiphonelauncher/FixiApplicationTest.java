/*
 * Robolectric tests that drive the app's server jobs through EventBus posts, broadcasts and
 * activities against the server run by ServerTestSupport. Each test waits with waitUntil for the
 * asynchronous work, then checks the requests the server saw, by path, and the events that were
 * posted. UserStatus is an app-wide instance, so tests that check it first bring it to a known
 * state.
 */
package ru.fenvebex.fixiphonelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenvebex.fixiphonelauncher.events.CheckForUpdatesEvent;
import ru.fenvebex.fixiphonelauncher.events.ConfirmPhoneEvent;
import ru.fenvebex.fixiphonelauncher.events.MessageEvent;
import ru.fenvebex.fixiphonelauncher.events.PhoneConfirmedEvent;
import ru.fenvebex.fixiphonelauncher.events.PurchaseValidatedEvent;
import ru.fenvebex.fixiphonelauncher.events.RequestConfirmationSMSEvent;
import ru.fenvebex.fixiphonelauncher.events.UpdateAvailableEvent;
import ru.fenvebex.fixiphonelauncher.events.ValidatePurchaseEvent;
import ru.fenvebex.fixiphonelauncher.inner_activities.FixiClickLauncherActivity;
import ru.fenvebex.fixiphonelauncher.popup_phone_confirmation.PhoneConfirmationDialog;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;
import ru.fenvebex.fixiphonelauncher.util.Purchase;

/**
 * The app's server jobs against the stand-in server, which must be running.
 */
@RunWith(RobolectricTestRunner.class)
public class FixiApplicationTest {
    private ServerTestSupport mSupport;
    private UserStatus mUserStatus;

    @Before
    public void setUp() throws Exception {
        // A fresh support object per test; tearDown finishes it.
        mSupport = new ServerTestSupport();
        mUserStatus = UserStatus.getInstance(mSupport.app);
    }

    @After
    public void tearDown() {
        mSupport.finish();
    }

    /**
     * Every SKU but one verified, as the store inventory does; the last comes from the server.
     */
    private void verifyEverySkuBut(String sku) {
        // All SKUs but one are reported as not owned, which leaves the status unknown until the
        // remaining SKU's answer arrives; the assertion checks that starting point.
        for (String other : UserStatus.SKU_ARRAY) {
            if (!other.equals(sku)) {
                mUserStatus.updateSku(other, false, false);
            }
        }
        assertEquals(UserStatus.USER_UNKNOWN, mUserStatus.getVerifiedStatus());
    }

    @Test
    public void authenticationRefusalVerifiesAFreeUser() throws Exception {
        verifyEverySkuBut(UserStatus.SKU_FIXIPHONE);
        // The broadcast starts authentication; the test passes once the status turns free and the
        // auth request was answered with status 200.
        new UssdReceiver().onReceive(mSupport.app, new Intent("ru.fenvebex.fixiphonelauncher.USSD_BTN_CLICKED"));
        mSupport.waitUntil(() -> mUserStatus.getVerifiedStatus() == UserStatus.USER_FREE);
        assertTrue(mSupport.request("/api/auth").startsWith("200 "));
    }

    @Test
    public void latestVersionAboveTheAppsOffersTheUpdate() throws Exception {
        EventBus.getDefault().post(new CheckForUpdatesEvent());
        mSupport.waitUntil(() -> !mSupport.events(UpdateAvailableEvent.class).isEmpty());
        // The new version must be the one the server reported.
        assertEquals(51, mSupport.events(UpdateAvailableEvent.class).get(0).getNewVersion());
    }

    @Test
    public void gameLauncherStatReachesTheServer() throws Exception {
        // Setting up the activity alone sends the stat, with value 0.
        Robolectric.buildActivity(FixiClickLauncherActivity.class).setup();
        mSupport.waitUntil(() -> mSupport.request("/api/stats") != null);
        assertTrue(mSupport.request("/api/stats").matches("200 .*stat_id=com.kbpro.Fixiclicker&value=0"));
    }

    @Test
    public void phoneConfirmationWalksToNotConfirmedAndUnlocksTheInputs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneConfirmationDialog dialog = new PhoneConfirmationDialog(activity);
        dialog.show();
        // Runs the main looper's pending work so the dialog's views are ready before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) dialog.findViewById(R.id.et_phone_number)).setText("+7 (916) 123-45-67");
        dialog.findViewById(R.id.btn_request_code).performClick();
        mSupport.waitUntil(() -> mSupport.request("/api/sms_code") != null);

        EditText code = dialog.findViewById(R.id.et_confirmation_code);
        code.setText("12345");
        dialog.findViewById(R.id.btn_confirm_phone).performClick();
        // The code input is disabled as soon as confirm is pressed and enabled again when the
        // answer is handled, so waiting for it to be enabled marks the end of the exchange.
        assertFalse(code.isEnabled());
        mSupport.waitUntil(code::isEnabled);

        // The formatted number reaches the server as plain digits, without country code or
        // punctuation.
        assertTrue(mSupport.request("/api/confirm_code").contains("phone=9161234567&code=12345"));
        // The server's default confirm answer yields the wrong-code message, and no phone number
        // is saved.
        assertEquals(mSupport.app.getString(R.string.mts_wrong_code),
                mSupport.events(MessageEvent.class).get(0).getMessage());
        assertEquals("", UserData.getSavedPhoneNumber(mSupport.app));
        dialog.dismiss();
    }

    @Test
    public void confirmedPhoneIsSavedAndAuthenticatedAgain() throws Exception {
        // A custom answer echoes the requested phone with status 0 and a signature computed over
        // the request's own salt, so the app accepts the reply.
        mSupport.answer("/api/confirm_code", url -> "{\"ph\":\"" + url.queryParameter("phone")
                + "\",\"stat\":\"0\",\"sign\":\"" + SignatureUtils.computeSignature("YOUR_SIGN_KEY",
                url.queryParameter("salt"), "ph=" + url.queryParameter("phone"), "stat=0") + "\"}");
        EventBus.getDefault().post(new RequestConfirmationSMSEvent("9161234567"));
        // The empty phone here is not checked; the asserts below expect the number from the SMS
        // request.
        EventBus.getDefault().post(new ConfirmPhoneEvent("", "12345"));
        // A confirmed phone is followed by a new auth request that carries it.
        mSupport.waitUntil(() -> mSupport.request("/api/auth") != null);

        assertEquals("9161234567", mSupport.events(PhoneConfirmedEvent.class).get(0).getPhoneNumber());
        assertEquals("9161234567", UserData.getSavedPhoneNumber(mSupport.app));
        assertTrue(mSupport.request("/api/auth").contains("phone=9161234567"));
    }

    @Test
    public void purchaseValidationRefusalReachesTheUserStatus() throws Exception {
        verifyEverySkuBut(UserStatus.SKU_PREMIUM_39);
        EventBus.getDefault().post(new ValidatePurchaseEvent(new Purchase("inapp",
                "{\"orderId\":\"GPA.1\",\"productId\":\"" + UserStatus.SKU_PREMIUM_39
                        + "\",\"purchaseToken\":\"token-1\"}", "store-signature")));
        mSupport.waitUntil(() -> mUserStatus.getVerifiedStatus() == UserStatus.USER_FREE);

        // The server's answer marks the purchase as not owned, which turns the status free.
        assertFalse(mSupport.events(PurchaseValidatedEvent.class).get(0).getPurchaseData().isOwned());
        // The order id and the token read from purchaseToken are sent to the server.
        assertTrue(mSupport.request("/api/validate_purchase").contains("order_id=GPA.1&token=token-1"));
    }
}
