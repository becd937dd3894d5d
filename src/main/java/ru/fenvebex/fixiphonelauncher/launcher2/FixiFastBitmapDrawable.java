/*
 * Draws an optional background bitmap and then the foreground bitmap into the drawable's bounds,
 * so the foreground paints over the background.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Special FastBitmapDrawable for Fixi - it draws icon and its background
 */

public class FixiFastBitmapDrawable extends FastBitmapDrawable {

    private static final String TAG = FixiFastBitmapDrawable.class.getSimpleName();

    private Bitmap mBackground;
    private int mPadding;

    public FixiFastBitmapDrawable(Bitmap b) {
        this(b, null, 0);
    }

    /**
     * Padding shifts only the background, up and left.
     */
    public FixiFastBitmapDrawable(Bitmap foreground, Bitmap background, int padding) {
        super(foreground);

        mBackground = background;
        mPadding = padding;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();

        if(mBackground != null) {
            // Background keeps its own size, with its top-left at the bounds origin minus padding;
            // bounds at (10,10) with padding 4 put it at (6,6).
            canvas.drawBitmap(mBackground, r.left - mPadding, r.top - mPadding,
                    mPaint);
        }

        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, r, mPaint);
        }
    }
}
