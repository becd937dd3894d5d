/*
 * A plain TextView subclass whose three constructors only pass their arguments on, so it can be
 * named in layouts and inflated like any TextView.
 */
package ru.fenvebex.fixiphonelauncher.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The label of the purchase buttons.
 */
public class FixiTextView extends TextView {
    public FixiTextView(Context context) {
        super(context);
    }

    public FixiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
