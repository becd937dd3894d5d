/*
 * recycle's empty body leaves every frame passed in, null included, untouched.
 */
package ru.fenvebex.fixiphonelauncher.fixiwidget;

public class FramePool {

    public void recycle(Object frame) {
    }
}
