/*
 * Base layout for a single input field plus a submit button; subclasses choose the layout and view
 * IDs and decide what submit does. Construction inflates the subclass layout into this vertical
 * LinearLayout, finds both views, and sends IME Send and button clicks to onSubmit. Helpers set or
 * flip the enabled and clickable state of both views together, and timed variants post a runnable
 * that flips them back. Detaching removes those runnables, and attaching resets both views to
 * enabled and clickable. Keyboard show and hide are posted to the view's queue, and the default
 * EventBus is exposed for subclasses.
 */
package ru.fenvebex.fixiphonelauncher.popup_phone_confirmation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

public abstract class GenericPhoneConfirmationInputView extends LinearLayout {

    /**
     * Misc
     */
    private EventBus mBus;
    private LayoutInflater mInflater;
    private InputMethodManager mInputMethodManager;

    /**
     * View references
     */
    private EditText mInputField;
    private ImageButton mSubmitButton;

    public GenericPhoneConfirmationInputView(Context context) {
        super(context);
        init();
    }

    public GenericPhoneConfirmationInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenericPhoneConfirmationInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, before subclass constructors and field initializers, so the
     * abstract ID getters must return constants rather than subclass fields.
     */
    private void init() {
        setOrientation(VERTICAL);

        mBus = EventBus.getDefault();
        mInputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mInflater = LayoutInflater.from(getContext());
        // attachToRoot true adds the inflated views as children of this layout, which lets
        // findViewById locate them.
        mInflater.inflate(getLayoutResId(), this, true);

        mInputField = (EditText) findViewById(getInputFieldId());
        mInputField.setTextColor(Color.WHITE);
        mInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Other IME actions return false so the editor's default handling still applies.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    onSubmit();
                    handled = true;
                }
                return handled;
            }
        });

        mSubmitButton = (ImageButton) findViewById(getSubmitButtonId());
        mSubmitButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    /**
     * Messages and submit handling
     */

    protected void showMessage(int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    // What to do when user hit 'Submit' button or Keypad 'Send'
    protected abstract void onSubmit();

    /**
     * Clickable and enabled state of the input field and the submit button
     */

    public void makeClickable(boolean clickable) {
        mInputField.setClickable(clickable);
        mSubmitButton.setClickable(clickable);
    }

    public void makeClickableAndClearCallbacks(boolean clickable) {
        mInputField.setClickable(clickable);
        mSubmitButton.setClickable(clickable);

        // Removing the pending toggle keeps a timed call from reversing the state just set.
        removeCallbacks(mToggleClickableRunnable);
    }

    public void toggleClickable() {
        // Each view flips its own state, so views whose states differ still differ after the flip.
        mInputField.setClickable(!mInputField.isClickable());
        mSubmitButton.setClickable(!mSubmitButton.isClickable());
    }

    /**
     * Flips now and again after the delay; two calls within one delay flip four times in total and
     * end where they started.
     */
    public void toggleClickableTemporary(long delayInMillis) {
        toggleClickable();

        postDelayed(mToggleClickableRunnable, delayInMillis);
    }

    public void makeEnabled(boolean enabled) {
        mInputField.setEnabled(enabled);
        mSubmitButton.setEnabled(enabled);
    }

    public void makeEnabledAndClearCallbacks(boolean enabled) {
        mInputField.setEnabled(enabled);
        mSubmitButton.setEnabled(enabled);

        removeCallbacks(mToggleEnabledRunnable);
    }

    public void toggleEnabled() {
        mInputField.setEnabled(!mInputField.isEnabled());
        mSubmitButton.setEnabled(!mSubmitButton.isEnabled());
    }

    /**
     * Example: from enabled, a 60,000 ms call disables both views now and re-enables them a minute
     * later.
     */
    public void toggleEnabledTemporary(long delayInMillis) {
        toggleEnabled();

        postDelayed(mToggleEnabledRunnable, delayInMillis);
    }

    public void tryShowKeyboard() {
        // The keyboard is requested only when the field is enabled and actually takes focus.
        if(mInputField.isEnabled() && mInputField.requestFocus()) {
            showSoftKeyboard();
        }
    }

    public void showSoftKeyboard() {
        // Posting defers the request to the view's message queue instead of calling the input
        // method immediately.
        post(new Runnable() {
            @Override
            public void run() {
                mInputMethodManager.showSoftInput(mInputField, 0);
            }
        });
    }

    public void hideSoftKeyboard() {
        post(new Runnable() {
            @Override
            public void run() {
                mInputMethodManager.hideSoftInputFromWindow(mInputField.getWindowToken(), 0);
            }
        });
    }

    /**
     * Misc
     */

    protected void postEvent(Object event) {
        mBus.post(event);
    }

    /**
     * Lifecycle
     */

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each attach resets both views, discarding any disabled or unclickable state left from an
        // earlier attachment.
        makeEnabled(true);
        makeClickable(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Since View may be detached from window before
        // any of this Runnables finish their job
        // it is our responsibility not to leak this View
        // (and Context by the way) through Handler
        removeCallbacks(mToggleEnabledRunnable);
        removeCallbacks(mToggleClickableRunnable);
    }

    /**
     * Getters
     */

    public EditText getInputField() {
        return mInputField;
    }

    /**
     * Abstract methods
     */

    protected abstract int getLayoutResId();

    protected abstract int getInputFieldId();

    protected abstract int getSubmitButtonId();

    /**
     * Misc
     */

    public EventBus getBus() { return mBus; }

    /**
     * Delayed toggles
     */

    private Runnable mToggleClickableRunnable = new Runnable() {
        @Override
        public void run() {
            toggleClickable();
        }
    };

    private Runnable mToggleEnabledRunnable = new Runnable() {
        @Override
        public void run() {
            toggleEnabled();
        }
    };
}
