/*
 * Input filter that rejects an edit when the text from getFullInput does not begin with 8 or +7,
 * while allowing a lone + during typing.
 */
package ru.fenvebex.fixiphonelauncher.popup_phone_confirmation;

import android.text.Spanned;

import ru.fenvebex.fixiphonelauncher.custom_views.GenericInputFilter;

public class StartPhoneInputFilter extends GenericInputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Null keeps the edit and "" discards it; empty text passes, "+" passes, and "+8" is
        // rejected.
        String fullInput = getFullInput(source, start, end, dest, dstart, dend).toString();

        // Only allow input that starts with 8 or +7 (or a lone +)
        return fullInput.length() != 0
                && ((fullInput.length() != 1) || (!fullInput.startsWith("8") && !fullInput.startsWith("+")))
                && ((fullInput.length() <= 1) || (!fullInput.startsWith("8") && !fullInput.startsWith("+7"))) ? "" : null;
    }
}
