/*
 * Shows one randomly chosen string from the fixifact string-array resource in a dialog with a
 * transparent window and no title. onCreate loads the layout, wires the close button to dismiss,
 * and applies a typeface loaded from the app's assets to the text view. onStart then picks a new
 * random entry, so each time the dialog is shown it can display a different one. Touches outside
 * the dialog do not cancel it.
 */
package ru.fenvebex.fixiphonelauncher.popup_fixifact;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.Random;

import ru.fenvebex.fixiphonelauncher.R;

/**
 * Dialog shows a random fixifact
 */
public class FixifactDialog extends Dialog {

    private static final String TAG = FixifactDialog.class.getSimpleName();
    /**
     * Asset file name passed to Typeface.createFromAsset; a missing file makes that call throw
     * while the dialog is being created.
     */
    private static final String TYPEFACE = "robotocondensedregular.ttf";

    // View references
    private ImageButton mBtnCloseDialog;
    private TextView mTextView;

    // Misc
    private EventBus mBus;

    public FixifactDialog(Context context) {
        super(context);
    }

    public FixifactDialog(Context context, int theme) {
        super(context, theme);
    }

    public FixifactDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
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
        setContentView(getLayoutId());

        // Both views are looked up after setContentView, which must come after
        // requestWindowFeature because window features cannot be requested once content is set.
        mBtnCloseDialog = (ImageButton)findViewById(R.id.btn_close_popup);
        mBtnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosePressed();
            }
        });

        mTextView = (TextView) findViewById(R.id.tv_fixifact);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), TYPEFACE);
        mTextView.setTypeface(typeface);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Retrieve a random fixifact and show it in the TV
        showRandomFixifact();
    }

    private int getLayoutId() {
        return R.layout.fixifact_dialog_layout;
    }

    private void onClosePressed() {
        dismiss();
    }

    private void showRandomFixifact() {
        String[] fixifacts = getContext().
                getResources().
                getStringArray(R.array.fixifact_array);

        // The index is uniform over 0 to length-1, e.g. 0..3 for four entries; an empty array
        // makes nextInt throw IllegalArgumentException.
        int rand = new Random().nextInt(fixifacts.length);

        if(mTextView != null) {
            mTextView.setText(fixifacts[rand]);
        }
    }
}
