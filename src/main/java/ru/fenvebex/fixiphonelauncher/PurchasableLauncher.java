package ru.fenvebex.fixiphonelauncher;

import ru.fenvebex.fixiphonelauncher.popup_purchase.PurchaseDialog;

/**
 * The HOME activity: FixiLauncher with the purchase dialog.
 */
public class PurchasableLauncher extends FixiLauncher {

    public void showPurchaseDialog() {
        PurchaseDialog.createDialogWithLayout(this, R.layout.purchase_dialog_layout).show();
    }
}
