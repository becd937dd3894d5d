/*
 * SoftReferenceThreadLocal whose initial value is a fresh BitmapFactory.Options with default
 * settings.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.graphics.BitmapFactory;

class BitmapFactoryOptionsCache extends SoftReferenceThreadLocal<BitmapFactory.Options> {
    @Override
    protected BitmapFactory.Options initialValue() {
        return new BitmapFactory.Options();
    }
}
