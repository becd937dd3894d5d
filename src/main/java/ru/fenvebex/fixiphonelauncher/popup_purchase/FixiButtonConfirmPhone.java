/*
 * A label-less button that opens phone confirmation. Its image is set once at construction, it is
 * enabled whatever the user status, and a click posts ShowPhoneConfirmationDialogEvent on the bus.
 */
package ru.fenvebex.fixiphonelauncher.popup_purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.ShowPhoneConfirmationDialogEvent;

public class FixiButtonConfirmPhone extends FixiButtonView {

    public FixiButtonConfirmPhone(Context context) {
        super(context);
        init();
    }

    public FixiButtonConfirmPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixiButtonConfirmPhone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLabelVisibility(GONE);
        setButtonResource(R.drawable.fixibutton_confirm_phone_1);
    }

    @Override
    protected boolean shouldBeEnabled() {
        // Always true, so the base class's attach step enables and makes it clickable without any
        // status check.
        return true;
    }

    @Override
    public void onClick(View v) {
        postEvent(new ShowPhoneConfirmationDialogEvent());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
