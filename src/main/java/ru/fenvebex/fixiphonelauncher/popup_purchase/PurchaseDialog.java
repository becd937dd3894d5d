/*
 * A title-less popup dialog with a transparent window, whose content layout is chosen by the
 * caller. A close button in that layout dismisses it, and tapping outside does not.
 */
package ru.fenvebex.fixiphonelauncher.popup_purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import ru.fenvebex.fixiphonelauncher.R;

public class PurchaseDialog extends Dialog {

    private static final String TAG = PurchaseDialog.class.getSimpleName();

    private int mLayout;

    private ImageButton mBtnCloseDialog;

    private EventBus mBus;

    /**
     * Sets the layout before returning because onCreate reads it. A dialog built with a
     * constructor needs setLayout before it is first shown, or mLayout is 0, which is not a layout
     * resource.
     */
    public static PurchaseDialog createDialogWithLayout(Context context, int layoutId) {
        PurchaseDialog dialog = new PurchaseDialog(context);
        dialog.setLayout(layoutId);
        return dialog;
    }

    public PurchaseDialog(Context context) {
        super(context);
    }

    public PurchaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public PurchaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    public void setLayout(int layoutResId) {
        this.mLayout = layoutResId;
    }
    
    @DebugLog
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBus = EventBus.getDefault();
        
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(getLayoutId());
        // The chosen layout must contain an ImageButton with id btn_close_popup; without it
        // findViewById returns null and the listener call throws.
        mBtnCloseDialog = (ImageButton) findViewById(R.id.btn_close_popup);
        
        mBtnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosePressed();
            }
        });
    }
    
    private int getLayoutId() {
        return mLayout;
    }
    
    private void onClosePressed() {
        dismiss();
    }
}
