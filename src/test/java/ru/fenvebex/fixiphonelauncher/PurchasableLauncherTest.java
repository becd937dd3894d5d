/*
 * Drives the purchase flows of PurchasableLauncher: the purchase dialog and its buttons, the store
 * purchase flow, purchase validation, the phone-confirmation dialog and the discount countdown.
 * Each test first creates a ServerTestSupport, which resets singletons and records requests and
 * events, and only then starts the activity. Dialogs are found through ShadowDialog's list of
 * shown dialogs and searched by view type, because several dialogs can open during one launch.
 */
package ru.fenvebex.fixiphonelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.fenvebex.fixiphonelauncher.events.LaunchPurchaseFlowEvent;
import ru.fenvebex.fixiphonelauncher.events.OfferDiscountEvent;
import ru.fenvebex.fixiphonelauncher.events.PhoneConfirmedEvent;
import ru.fenvebex.fixiphonelauncher.events.PurchaseIconClickedEvent;
import ru.fenvebex.fixiphonelauncher.events.ValidatePurchaseEvent;
import ru.fenvebex.fixiphonelauncher.inner_activities.PurchasingActivity;
import ru.fenvebex.fixiphonelauncher.popup_phone_confirmation.PhoneConfirmationDialog;
import ru.fenvebex.fixiphonelauncher.popup_purchase.FixiButtonBuy;
import ru.fenvebex.fixiphonelauncher.popup_purchase.FixiButtonBuy2;
import ru.fenvebex.fixiphonelauncher.popup_purchase.FixiButtonBuyMts;
import ru.fenvebex.fixiphonelauncher.popup_purchase.FixiButtonConfirmPhone;
import ru.fenvebex.fixiphonelauncher.popup_purchase.FixiButtonEnableFixiphone;
import ru.fenvebex.fixiphonelauncher.popup_purchase.FixiButtonSubscribe;
import ru.fenvebex.fixiphonelauncher.popup_purchase.PurchaseDialog;
import ru.fenvebex.fixiphonelauncher.userdata.SkuData;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

/**
 * The purchases and dialogs of the HOME activity, started against the stand-in server, which must
 * be running, and the store's billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasableLauncherTest {
    private ServerTestSupport mSupport;
    private ActivityController<PurchasableLauncher> mController;

    @Before
    public void setUp() throws Exception {
        mSupport = new ServerTestSupport();
    }

    @After
    public void tearDown() {
        // A test that fails before calling start leaves the controller null, so the destroy step
        // is skipped in that case.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mSupport.finish();
    }

    private PurchasableLauncher start() {
        mController = Robolectric.buildActivity(PurchasableLauncher.class).setup();
        return mController.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search in child order that includes the root view itself. It returns the first
     * view of the type, or null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The last shown dialog of the type; the update dialog may come between.
     */
    private static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    private static <T extends View> T find(Dialog dialog, Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type);
    }

    /**
     * Child 0 of each workspace page is taken as its shortcut container. The text must match
     * exactly, and null means no page holds the shortcut.
     */
    private static TextView shortcut(PurchasableLauncher launcher, String name) {
        ViewGroup workspace = launcher.getWorkspace();
        for (int p = 0; p < workspace.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) ((ViewGroup) workspace.getChildAt(p)).getChildAt(0);
            for (int i = 0; i < page.getChildCount(); i++) {
                View view = page.getChildAt(i);
                if (view instanceof TextView && ((TextView) view).getText().toString().equals(name)) {
                    return (TextView) view;
                }
            }
        }
        return null;
    }

    /**
     * Opens the purchase dialog as the purchase shortcut does and taps its buy button.
     */
    private void tapBuy() {
        EventBus.getDefault().post(new PurchaseIconClickedEvent());
        idle();
        ViewGroup buy = find(latest(PurchaseDialog.class), FixiButtonBuy.class);
        buy.getChildAt(1).performClick();
    }

    @Test
    public void aNewUserIsVerifiedFreeAndThePurchaseShortcutOpensTheDialogWithThePrice()
            throws Exception {
        PurchasableLauncher launcher = start();
        // The verified status changes after the server answers, so the test polls until it becomes
        // USER_FREE and then idles once more for the launcher's reaction.
        mSupport.waitUntil(() -> UserStatus.getInstance(mSupport.app).getVerifiedStatus()
                == UserStatus.USER_FREE);
        idle();
        // The purchase and bonus shortcuts are FixiIconManager's alone.
        assertNull(shortcut(launcher, launcher.getString(R.string.purchasing)));
        assertNull(shortcut(launcher, launcher.getString(R.string.bonus_content)));

        // The buy shortcut's click starts an intent, and that intent is used to build
        // PurchasingActivity. The purchase dialog must then show the price 169,00 руб. and a
        // subscribe button.
        shortcut(launcher, launcher.getString(R.string.buy_fixiphone)).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        Robolectric.buildActivity(PurchasingActivity.class, intent).setup();
        idle();

        Dialog dialog = latest(PurchaseDialog.class);
        assertTrue(dialog.isShowing());
        TextView price = (TextView) find(dialog, FixiButtonBuy.class).getChildAt(0);
        assertEquals("169,00 руб.", price.getText().toString());
        assertNotNull(find(dialog, FixiButtonSubscribe.class));
    }

    @Test
    public void aBuyTapRunsTheStoreFlowAndEndsUnpaid() {
        start();
        tapBuy();
        // With no next purchase set in InAppBillingService, the flow is launched for SKU_PREMIUM,
        // but no ValidatePurchaseEvent follows.
        assertEquals(SkuData.SKU_PREMIUM,
                mSupport.events(LaunchPurchaseFlowEvent.class).get(0).getSku());
        assertTrue(mSupport.events(ValidatePurchaseEvent.class).isEmpty());
    }

    @Test
    public void aPurchaseTheStoreReportsGoesToValidation() throws Exception {
        start();
        // The purchase JSON carries the order id and token, and the signature comes with it. All
        // of them must reappear in the validate_purchase query string, in the order sku, order_id,
        // token, signature.
        InAppBillingService.setNextPurchase("{\"orderId\":\"GPA.2\",\"productId\":\""
                + SkuData.SKU_PREMIUM + "\",\"purchaseToken\":\"token-2\"}", "store-signature");
        tapBuy();
        mSupport.waitUntil(() -> mSupport.request("/api/validate_purchase") != null);
        assertTrue(mSupport.request("/api/validate_purchase").contains("sku=" + SkuData.SKU_PREMIUM
                + "&order_id=GPA.2&token=token-2&signature=store-signature"));
    }

    @Test
    public void anMtsUserWithoutAPhoneGetsTheConfirmationDialogUntilClosed() {
        // The operator is set before start because the check happens during the launch.
        shadowOf(mSupport.app.getSystemService(TelephonyManager.class)).setNetworkOperator("25001");
        start();
        Dialog dialog = latest(PhoneConfirmationDialog.class);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_close_popup).performClick();
        assertFalse(dialog.isShowing());

        mController.pause().stop().destroy();
        start();
        idle();
        // After the restart, the latest PhoneConfirmationDialog is still the same object that was
        // closed, so the second launch showed no new one.
        assertSame(dialog, latest(PhoneConfirmationDialog.class));
    }

    @Test
    public void theMtsPurchaseDialogConfirmsThePhoneUntilConfirmed() {
        shadowOf(mSupport.app.getSystemService(TelephonyManager.class)).setNetworkOperator("25001");
        start();
        Dialog atStart = latest(PhoneConfirmationDialog.class);
        EventBus.getDefault().post(new PurchaseIconClickedEvent());
        idle();
        Dialog purchase = latest(PurchaseDialog.class);
        assertNotNull(find(purchase, FixiButtonBuy2.class));
        assertNotNull(find(purchase, FixiButtonBuyMts.class));
        assertNotNull(find(purchase, FixiButtonEnableFixiphone.class));

        ((ViewGroup) find(purchase, FixiButtonConfirmPhone.class)).getChildAt(1).performClick();
        Dialog phone = latest(PhoneConfirmationDialog.class);
        // The confirm button opens a new phone dialog, not the one shown at start. Posting
        // PhoneConfirmedEvent must close that new dialog.
        assertNotSame(atStart, phone);
        assertTrue(phone.isShowing());
        EventBus.getDefault().post(new PhoneConfirmedEvent("9161234567"));
        assertFalse(phone.isShowing());
    }

    @Test
    public void theDiscountOfferShowsTheCountdownOnlyWhileTheDiscountRuns() {
        // An earlier user, generation 0, whose start is no first launch.
        UserData.createInstallationId(mSupport.app);
        start();
        long now = System.currentTimeMillis();
        // A discount that began 1 s ago is running: the countdown is visible and the buy price is
        // 85,00 руб.
        EventBus.getDefault().post(new OfferDiscountEvent(now - 1000));
        idle();
        Dialog dialog = latest(PurchaseDialog.class);
        ViewGroup countdown = (ViewGroup) dialog.findViewById(R.id.countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(mSupport.app.getString(R.string.discount_ends_in),
                ((TextView) countdown.getChildAt(0)).getText().toString());
        TextView price = (TextView) find(dialog, FixiButtonBuy.class).getChildAt(0);
        assertEquals("85,00 руб.", price.getText().toString());

        // 49 * 3600 * 1000 = 176,400,000 ms, which is 49 hours ago. The countdown must then be
        // GONE. The latest dialog is looked up again because the new event can show a new dialog.
        EventBus.getDefault().post(new OfferDiscountEvent(now - 49 * 3600 * 1000L));
        idle();
        assertEquals(View.GONE,
                latest(PurchaseDialog.class).findViewById(R.id.countdown).getVisibility());
    }
}
