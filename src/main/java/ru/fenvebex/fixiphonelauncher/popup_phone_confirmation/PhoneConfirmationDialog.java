/*
 * Hosts the phone confirmation layout in a dialog with a transparent window and no title, which
 * touches outside do not cancel. Leaving it by the close button or the back key stores false under
 * the should_show_phone_confirmation key in the default SharedPreferences before the dialog goes
 * away.
 */
package ru.fenvebex.fixiphonelauncher.popup_phone_confirmation;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import de.greenrobot.event.EventBus;

import ru.fenvebex.fixiphonelauncher.R;

public class PhoneConfirmationDialog extends Dialog {

    private static final String TAG = PhoneConfirmationDialog.class.getSimpleName();

    // View references
    private ImageButton mBtnCloseDialog;

    // Misc
    private EventBus mBus;

    public PhoneConfirmationDialog(Context context) {
        super(context);
    }

    public PhoneConfirmationDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Protected, unlike the other two constructors, so outside the package only subclasses can use
     * the cancelable variant.
     */
    protected PhoneConfirmationDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBus = EventBus.getDefault();

        // Make windows background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Hide titlebar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // People should not be allowed to cancel dialogs on their own
        this.setCanceledOnTouchOutside(false);

        // Load layout
        setContentView(R.layout.phone_confirmation_dialog_layout);

        // The close button takes the same path as back: the preference is written, then the dialog
        // is dismissed.
        mBtnCloseDialog = (ImageButton) findViewById(R.id.btn_close_popup);
        mBtnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosePressed();
            }
        });
    }

    private void onClosePressed() {
        Log.d(TAG, "onClosePressed()");

        setShouldShowPhoneConfirmation(false);
        dismiss();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()");

        // Written before super.onBackPressed, which cancels the dialog when it is cancelable.
        setShouldShowPhoneConfirmation(false);

        super.onBackPressed();
    }

    /**
     * Every call in this class passes false.
     */
    private void setShouldShowPhoneConfirmation(boolean should) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        defaultSharedPreferences
                .edit()
                .putBoolean("ru.fenvebex.fixiphonelauncher.should_show_phone_confirmation", should)
                .apply();
    }
}
