/*
 * SoftReferenceThreadLocal for bitmaps whose initial value is null, not a new bitmap.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.graphics.Bitmap;

class BitmapCache extends SoftReferenceThreadLocal<Bitmap> {
    @Override
    protected Bitmap initialValue() {
        return null;
    }
}
