/*
 * SoftReferenceThreadLocal subclass for Rect whose initialValue creates a new empty Rect.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.graphics.Rect;

class RectCache extends SoftReferenceThreadLocal<Rect> {
    protected Rect initialValue() {
        return new Rect();
    }
}
