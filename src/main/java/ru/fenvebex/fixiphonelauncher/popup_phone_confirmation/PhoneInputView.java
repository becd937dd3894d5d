/*
 * Lets the user type a phone number and asks for a confirmation SMS through the EventBus. On
 * attach it sets a phone input type and the Send IME action and tries to raise the keyboard.
 * Submit takes the last ten digits, posts a RequestConfirmationSMSEvent, hides the keyboard, shows
 * a sent message, and disables the views for one minute.
 */
package ru.fenvebex.fixiphonelauncher.popup_phone_confirmation;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.RequestConfirmationSMSEvent;

/**
 * Custom View for user phone number input
 */
@SuppressWarnings("unused")
public class PhoneInputView extends GenericPhoneConfirmationInputView {
    /**
     * Constants
     */
    private static final String TAG = PhoneInputView.class.getSimpleName();
    private static final int NUMBER_LENGTH = 10;
    private static final long BLOCK_PERIOD = 1000 * 60;

    private String mPhoneNumber;

    public PhoneInputView(Context context) {
        super(context);
    }

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lifecycle
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set proper input type and IME action
        MaskedEditText inputField = (MaskedEditText)getInputField();
        inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        // Send matches the action the base editor listener checks, so the keyboard's Send key
        // submits.
        inputField.setImeOptions(EditorInfo.IME_ACTION_SEND);

        // Called after super, which has just enabled the field, so the enabled check in
        // tryShowKeyboard can pass.
        tryShowKeyboard();
    }

    /**
     * Submit handling
     */
    @Override
    protected void onSubmit() {
        String phoneNumber = getEnteredPhoneNumber();
        // Phone number must be of proper length
        if(!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == NUMBER_LENGTH) {
            mPhoneNumber = phoneNumber;
            postEvent(new RequestConfirmationSMSEvent(mPhoneNumber));
            hideSoftKeyboard();
            showMessage(R.string.mts_request_sent);

            // This class registers no bus handler, so the views stay disabled for the full
            // BLOCK_PERIOD unless the view is detached and reattached.
            toggleEnabledTemporary(BLOCK_PERIOD);
        } else {
            showMessage(R.string.mts_enter_10_digits);
        }
    }

    private String getEnteredPhoneNumber() {
        // Collect digits only and keep the last NUMBER_LENGTH of them
        StringBuilder sb = new StringBuilder();

        // Example: "+7 (912) 345-67-89" gives digits 79123456789 and returns "9123456789"; fewer
        // than ten digits returns "".
        Editable in = getInputField().getText();

        for(int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);

            if(Character.isDigit(c)) {
                sb.append(c);
            }
        }

        if(sb.length() >= NUMBER_LENGTH) {
            return sb.substring(sb.length() - NUMBER_LENGTH, sb.length());
        } else {
            return "";
        }
    }

    /**
     * GenericPhoneConfirmationInputView overrides
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.phone_input_view;
    }

    @Override
    protected int getInputFieldId() {
        return R.id.et_phone_number;
    }

    @Override
    protected int getSubmitButtonId() {
        return R.id.btn_request_code;
    }
}
