/*
 * SoftReferenceThreadLocal whose initial value is a new Canvas with no bitmap.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.graphics.Canvas;

class CanvasCache extends SoftReferenceThreadLocal<Canvas> {
    @Override
    protected Canvas initialValue() {
        return new Canvas();
    }
}
