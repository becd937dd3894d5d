/*
 * Drag scrolling contract: entering or leaving a scroll area, stepping left or right.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

public interface DragScroller {
    boolean onEnterScrollArea(int x, int y, int direction);
    boolean onExitScrollArea();
    void scrollLeft();
    void scrollRight();
}
