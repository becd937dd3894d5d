package ru.fenvebex.fixiphonelauncher.custom_views;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Generic {@link InputFilter} that helps to enforce a number of restrictions on single {@link android.widget.EditText} view
 */
public abstract class GenericInputFilter implements InputFilter {

    /**
     * Log Tag.
     */
    private static final String TAG = GenericInputFilter.class.getSimpleName();

    /**
     * Builds the text as it would look after the edit is applied.
     */
    protected CharSequence getFullInput(CharSequence source, int start, int end, Spanned dest,
                                        int dstart, int dend) {

        // Result is dest[0, dstart) + source[start, end) + dest[dend, end of dest]; for example
        // dest "abcd", dstart 1, dend 3, source "X" gives "aXd". A plain StringBuilder is
        // returned, so no spans carry over.
        StringBuilder builder = new StringBuilder();
        builder.append(dest.subSequence(0, dstart));
        builder.append(source.subSequence(start, end));
        builder.append(dest.subSequence(dend, dest.length()));

        return builder;
    }

    /**
     * Convenience method to get the user's input
     */
    protected CharSequence getInserted(CharSequence source, int start, int end) {
        return source.subSequence(start, end);
    }

    /**
     * Convenience method to get the user's deletions
     */
    protected CharSequence getRemoved(CharSequence dest, int dstart, int dend) {
        return dest.subSequence(dstart, dend);
    }

    /**
     * Copies the spans of the given source range onto the given text.
     */
    protected Spanned copySpans(Spanned source, int start, int end, CharSequence dest) {
        SpannableString sp = new SpannableString(dest);
        // Spans from source[start, end) are placed from offset 0 of the copy, so dest should line
        // up with that range; a null kind copies spans of every type.
        TextUtils.copySpansFrom(source, start, end, null, sp, 0);
        return sp;
    }

    @Override
    public abstract CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend);
}
