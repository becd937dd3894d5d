/*
 * Lets the user enter the numeric code for phone confirmation and hands it to the EventBus. While
 * attached it filters input and listens for PhoneNotConfirmedEvent. On submit it takes the last
 * five digits typed, posts a ConfirmPhoneEvent, hides the keyboard, and disables the field and
 * button for one minute, unless a PhoneNotConfirmedEvent re-enables them sooner.
 */
package ru.fenvebex.fixiphonelauncher.popup_phone_confirmation;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.ConfirmPhoneEvent;
import ru.fenvebex.fixiphonelauncher.events.PhoneNotConfirmedEvent;

/**
 * View to enter a confirmation code during mts number confirmation process
 */
@SuppressWarnings("unused")
public class ConfirmationInputView extends GenericPhoneConfirmationInputView {

    /**
     * Constants
     */
    private static final String TAG = ConfirmationInputView.class.getSimpleName();
    /**
     * 60,000 ms, the lock-out after a submitted code.
     */
    private static final long BLOCK_PERIOD = 1000 * 60;
    private static final int CODE_LENGTH = 5;

    /**
     * Misc
     */
    private String mConfirmationCode;

    public ConfirmationInputView(Context context) {
        super(context);
    }

    public ConfirmationInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmationInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lifecycle
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set proper input filter
        EditText inputField = getInputField();
        InputFilter[] filters = {new ConfirmationCodeFilter()};
        // setFilters replaces any filters the layout set, such as a maximum length.
        inputField.setFilters(filters);

        // Subscribe to bus events
        getBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unsubscribe from bus events
        getBus().unregister(this);
    }

    /**
     * Submit handling
     */
    @Override
    protected void onSubmit() {
        String code = getConfirmationCode();

        // getConfirmationCode returns either an empty string or exactly CODE_LENGTH digits.
        if(!TextUtils.isEmpty(code) && code.length() == CODE_LENGTH) {
            mConfirmationCode = code;
            postEvent(new ConfirmPhoneEvent("", mConfirmationCode));
            hideSoftKeyboard();

            // From the enabled state this disables both views and re-enables them after
            // BLOCK_PERIOD.
            toggleEnabledTemporary(BLOCK_PERIOD);
        } else {
            showMessage(R.string.mts_enter_5_digits);
        }
    }

    /**
     * Non-digits are dropped and the last five digits kept: "12-345 67" gives digits 1234567 and
     * returns "34567"; fewer than five digits returns "".
     */
    private String getConfirmationCode() {
        StringBuilder sb = new StringBuilder();
        Editable in = getInputField().getText();

        for(int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);

            if(Character.isDigit(c)) {
                sb.append(c);
            }
        }

        if(sb.length() >= CODE_LENGTH) {
            return sb.substring(sb.length() - CODE_LENGTH, sb.length());
        } else {
            return "";
        }
    }

    /**
     * Event handlers
     */
    // If MTS notifies us that phone is not yet confirmed, unblock input fields and buttons
    public void onEvent(PhoneNotConfirmedEvent event) {
        // Also removes the pending re-enable runnable, so that later toggle cannot disable the
        // views again.
        makeEnabledAndClearCallbacks(true);
    }

    /**
     * GenericPhoneConfirmationInputView Abstract Methods
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.confirmation_input_view;
    }

    @Override
    protected int getInputFieldId() {
        return R.id.et_confirmation_code;
    }

    @Override
    protected int getSubmitButtonId() {
        return R.id.btn_confirm_phone;
    }
}
