/*
 * Shows a PhoneConfirmationDialog over a bare activity and registers the test on the default
 * EventBus, so the two onEvent methods collect every request the dialog posts into mPosted. Tests
 * type into the dialog's fields, click its buttons and then read the latest toast, the posted
 * events and which inputs are enabled. The registration made in showDialog must be undone in
 * closeDialog, since the default bus is shared by all tests.
 */
package ru.fenvebex.fixiphonelauncher.popup_phone_confirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.ConfirmPhoneEvent;
import ru.fenvebex.fixiphonelauncher.events.PhoneNotConfirmedEvent;
import ru.fenvebex.fixiphonelauncher.events.RequestConfirmationSMSEvent;

/**
 * The MTS confirmation dialog: a phone number asks for the SMS code, the code confirms the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneConfirmationDialogTest {
    private final List<Object> mPosted = new ArrayList<>();
    private PhoneConfirmationDialog mDialog;

    /**
     * greenrobot EventBus 2 finds subscribers by methods named onEvent with one argument, so these
     * names must stay as they are.
     */
    public void onEvent(RequestConfirmationSMSEvent event) {
        mPosted.add(event);
    }

    public void onEvent(ConfirmPhoneEvent event) {
        mPosted.add(event);
    }

    @Before
    public void showDialog() {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mDialog = new PhoneConfirmationDialog(activity);
        mDialog.show();
        // Runs work that show posted to the main looper before any test touches the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeDialog() {
        mDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the field's text instead of appending, and returns the field so later checks can
     * read its enabled state.
     */
    private EditText type(int field, String text) {
        EditText input = (EditText) mDialog.findViewById(field);
        input.setText(text);
        return input;
    }

    @Test
    public void aPhoneNumberRequestsTheCode() {
        // After +7 only six digits remain, too few, so a toast is shown and nothing is posted.
        type(R.id.et_phone_number, "+7 912 345");
        mDialog.findViewById(R.id.btn_request_code).performClick();
        assertEquals("Введите 10 цифр номера телефона", ShadowToast.getTextOfLatestToast());
        assertTrue(mPosted.isEmpty());

        EditText input = type(R.id.et_phone_number, "+7 (912) 345-67-89");
        mDialog.findViewById(R.id.btn_request_code).performClick();
        // Brackets, spaces, dashes and the leading +7 are dropped, leaving the ten digits
        // 9123456789.
        assertEquals("9123456789", ((RequestConfirmationSMSEvent) mPosted.get(0)).getPhoneNumber());
        assertEquals("Запрос отправлен, ждите SMS с кодом", ShadowToast.getTextOfLatestToast());
        // Both the input and the button stay locked while the SMS is awaited.
        assertFalse(input.isEnabled());
        assertFalse(mDialog.findViewById(R.id.btn_request_code).isEnabled());

        // One minute on the main looper clock unlocks the input; only an upper bound on the delay
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(input.isEnabled());
    }

    @Test
    public void aCodeConfirmsThePhone() {
        EditText input = type(R.id.et_confirmation_code, "1234");
        // The code field refuses the appended letter and keeps only digits.
        input.append("a");
        assertEquals("1234", input.getText().toString());
        // Four digits are too few: a toast and nothing posted.
        mDialog.findViewById(R.id.btn_confirm_phone).performClick();
        assertEquals("Введите 5 цифр кода из SMS", ShadowToast.getTextOfLatestToast());
        assertTrue(mPosted.isEmpty());

        type(R.id.et_confirmation_code, "12345");
        mDialog.findViewById(R.id.btn_confirm_phone).performClick();
        // Five digits post ConfirmPhoneEvent with that code and lock the field.
        assertEquals("12345", ((ConfirmPhoneEvent) mPosted.get(0)).getCode());
        assertFalse(input.isEnabled());

        // A refusal from the server unlocks the input at once.
        EventBus.getDefault().post(new PhoneNotConfirmedEvent());
        // Checked right after post because onEvent subscribers run on the posting thread.
        assertTrue(input.isEnabled());
    }
}
