/*
 * Only get() wraps the index; set, remove and iteration keep ArrayList's usual bounds checks.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose get() wraps around: any index, negative or past the end, maps into the list.
 */
public class CircularArray<T> extends ArrayList<T> {

    public CircularArray() {
    }

    public CircularArray(int length) {
        super(length);
    }

    public CircularArray(List<T> list) {
        super(list);
    }

    @Override
    public T get(int index) {
        return super.get(computeRealIndex(index));
    }

    protected int computeRealIndex(int index) {
        int size = size();
        // Adding size before the second modulo brings negative indexes into range: with size 3,
        // index -1 gives (-1 % 3 + 3) % 3 = 2, and index 4 gives 1. An empty list maps to 0, so
        // get still throws IndexOutOfBoundsException.
        return size == 0 ? 0 : ((index % size) + size) % size;
    }
}
