/*
 * An input filter for the confirmation code that accepts an edit only when every inserted
 * character is a digit.
 */
package ru.fenvebex.fixiphonelauncher.popup_phone_confirmation;

import android.text.Spanned;

import ru.fenvebex.fixiphonelauncher.custom_views.GenericInputFilter;

public class ConfirmationCodeFilter extends GenericInputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only digits may be typed into the confirmation code; any other edit is dropped.
        CharSequence inserted = getInserted(source, start, end);
        for (int i = 0; i < inserted.length(); i++) {
            if (!Character.isDigit(inserted.charAt(i))) {
                // The empty string drops the whole inserted text, so pasting "12a4" inserts
                // nothing.
                return "";
            }
        }
        // null keeps the edit as made, including deletions where nothing is inserted.
        return null;
    }
}
