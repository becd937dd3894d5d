/*
 * SoftReferenceThreadLocal subclass for Paint whose initialValue returns null.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.graphics.Paint;

class PaintCache extends SoftReferenceThreadLocal<Paint> {

    protected Paint initialValue() {
        return null;
    }
}
