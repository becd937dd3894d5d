/*
 * Extends FixiLauncher with billing: onCreate builds the InAppBillingService and at once queries
 * the store for every SKU except fixiphone, writing ownership into UserStatus and prices into
 * SkuData. The event handlers open the purchase dialog and start the store's purchase flow. The
 * flow's result goes to FixiApplication as a ValidatePurchaseEvent, posted on the inherited mBus.
 * The phone confirmation dialog is opened by one event and closed by PhoneConfirmedEvent, so it
 * must be shown first to be dismissed.
 */
package ru.fenvebex.fixiphonelauncher;

import android.os.Bundle;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

import ru.fenvebex.fixiphonelauncher.events.LaunchPurchaseFlowEvent;
import ru.fenvebex.fixiphonelauncher.events.OfferDiscountEvent;
import ru.fenvebex.fixiphonelauncher.events.PhoneConfirmedEvent;
import ru.fenvebex.fixiphonelauncher.events.PurchaseIconClickedEvent;
import ru.fenvebex.fixiphonelauncher.events.ShowPhoneConfirmationDialogEvent;
import ru.fenvebex.fixiphonelauncher.events.UserStatusChangedEvent;
import ru.fenvebex.fixiphonelauncher.events.ValidatePurchaseEvent;
import ru.fenvebex.fixiphonelauncher.popup_phone_confirmation.PhoneConfirmationDialog;
import ru.fenvebex.fixiphonelauncher.popup_purchase.PurchaseDialog;
import ru.fenvebex.fixiphonelauncher.userdata.SkuData;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;
import ru.fenvebex.fixiphonelauncher.util.Purchase;

/**
 * The HOME activity: FixiLauncher with the store purchases, the purchase dialog and the phone
 * confirmation dialog.
 */
public class PurchasableLauncher extends FixiLauncher {

    private InAppBillingService mBillingService;
    private PhoneConfirmationDialog mPhoneConfirmationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillingService = new InAppBillingService();
        // Runs on every creation, so a recreated activity queries the store again.
        queryInventory();
    }

    /**
     * The store verifies every SKU but the fixiphone one, which the server's authentication
     * verifies, and gives the prices the buy buttons show.
     */
    private void queryInventory() {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and remove
        // on it would throw UnsupportedOperationException.
        List<String> skus = new ArrayList<>(Arrays.asList(UserStatus.SKU_ARRAY));
        skus.remove(UserStatus.SKU_FIXIPHONE);
        InAppBillingService.Inventory inventory = mBillingService.queryInventory(skus);
        for (String sku : skus) {
            boolean owned = inventory.hasPurchase(sku);
            // Owned and active get the same value, because the store query only tells whether a
            // purchase exists.
            UserStatus.getInstance(this).updateSku(sku, owned, owned);
        }
        SkuData.saveSkuPrices(this, inventory.getPrices());
    }

    /**
     * An MTS user gets the MTS buttons. The countdown shows only while the discount runs.
     */
    public void showPurchaseDialog() {
        int layout = UserData.isMtsUser(this) ? R.layout.purchase_dialog_mts_layout
                : R.layout.purchase_dialog_layout;
        PurchaseDialog dialog = PurchaseDialog.createDialogWithLayout(this, layout);
        // show() comes before findViewById, because a dialog's content view is created only once
        // it is shown or created.
        dialog.show();
        boolean discountRuns = UserData.getDiscountStatus(this) == UserData.DISCOUNT_RUNNING;
        // Any discount status other than DISCOUNT_RUNNING hides the countdown.
        dialog.findViewById(R.id.countdown).setVisibility(discountRuns ? View.VISIBLE : View.GONE);
    }

    /**
     * A purchase the store reports goes to the server for validation; a flow that ended without
     * one changes nothing.
     */
    public void onEvent(LaunchPurchaseFlowEvent event) {
        final String sku = event.getSku();
        mBillingService.launchPurchaseFlow(sku, new InAppBillingService.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(String purchaseJson, String signature) {
                if (purchaseJson != null) {
                    // Only SKU_SUBSCRIPTION is treated as a subscription; every other SKU is
                    // validated as a one-time in-app product.
                    String itemType = UserStatus.SKU_SUBSCRIPTION.equals(sku) ? "subs" : "inapp";
                    try {
                        // The Purchase constructor parses the JSON, hence the JSONException. On a
                        // parse error the problem is only logged to Crashlytics and the purchase
                        // is never validated.
                        mBus.post(new ValidatePurchaseEvent(new Purchase(itemType, purchaseJson,
                                signature)));
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        });
    }

    public void onEvent(PurchaseIconClickedEvent event) {
        showPurchaseDialog();
    }

    public void onEvent(OfferDiscountEvent event) {
        UserData.saveTimeDiscountOffered(this, event.getTime());
        showPurchaseDialog();
    }

    public void onEvent(ShowPhoneConfirmationDialogEvent event) {
        // Each event makes a new dialog and replaces the reference, so only the newest one is
        // dismissed on PhoneConfirmedEvent.
        mPhoneConfirmationDialog = new PhoneConfirmationDialog(this);
        mPhoneConfirmationDialog.show();
    }

    public void onEvent(PhoneConfirmedEvent event) {
        // Null until a confirmation dialog has been shown, so a confirmation arriving before that
        // does nothing here.
        if (mPhoneConfirmationDialog != null) {
            mPhoneConfirmationDialog.dismiss();
        }
    }

    /**
     * Keeps FixiLauncher's widget install and sets the shortcuts for the new status.
     */
    @Override
    public void onEvent(UserStatusChangedEvent event) {
        // The superclass handler runs first, and the icons are set after it.
        super.onEvent(event);
        FixiIconManager.getInstance(this).setIcons();
    }
}
