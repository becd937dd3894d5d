/*
 * A TextView that shows a shortcut: applyFromShortcutInfo puts the ShortcutInfo's icon, taken
 * through IconCache, above the title and stores the info as the view's tag. The shorter
 * constructors chain to the three-argument one, so every path gets the same gravity, padding and
 * line limit.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import ru.fenvebex.fixiphonelauncher.R;

/**
 * A shortcut's view: its icon above its title.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Room above the icon for the top of the square FixiFastBitmapDrawable draws around it.
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.app_icon_padding_top), 0, 0);
        // Long titles wrap to at most two lines.
        setMaxLines(2);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        // A new FastBitmapDrawable wraps the cached bitmap, so its intrinsic size is the bitmap's,
        // the launcher icon size.
        setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(info.getIcon(iconCache)), null, null);
        setText(info.title);
        setTag(info);
    }
}
