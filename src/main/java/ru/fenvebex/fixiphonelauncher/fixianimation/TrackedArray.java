/*
 * Adds a current position to an array. Callers read elements at offsets from that position and
 * step forward or backward. Each move stores whatever computeRealIndex returns for the requested
 * index.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import java.util.List;

public class TrackedArray<T> extends CircularArray<T> {

    private int mCurrentIndex;

    public TrackedArray() {
    }

    public TrackedArray(int length) {
        super(length);
    }

    public TrackedArray(List<T> list) {
        super(list);
    }

    public T getCurrent() {
        return getWithOffset(0);
    }

    public T getPrevious() {
        return getWithOffset(-1);
    }

    public T getNext() {
        return getWithOffset(1);
    }

    public T getWithOffset(int offset) {
        // Passes the raw sum of position and offset to get, so offsets of -1 and +1 near either
        // end depend on how get treats that index.
        return get(mCurrentIndex + offset);
    }

    public void moveToNext() {
        moveTo(mCurrentIndex + 1);
    }

    public void moveToPrevious() {
        moveTo(mCurrentIndex - 1);
    }

    public void moveTo(int index) {
        mCurrentIndex = computeRealIndex(index);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
