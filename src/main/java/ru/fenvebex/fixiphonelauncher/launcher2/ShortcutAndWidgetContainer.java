/*
 * Lays out a page's item views on a grid built from each child's ItemInfo tag and the parent
 * CellLayout's cell size, so this container must sit directly in a CellLayout and every child must
 * carry an ItemInfo tag. A child's size is its span times the cell size, and its position is its
 * cell index times the cell size.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a page's shortcuts and widgets, each laid out on the cells its item (the view's tag)
 * covers.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CellLayout cl = (CellLayout) getParent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = (ItemInfo) child.getTag();
            // For example, spanX 2 with 80-pixel cells measures the child at exactly 160 pixels
            // wide.
            child.measure(MeasureSpec.makeMeasureSpec(info.spanX * cl.getCellWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(info.spanY * cl.getCellHeight(), MeasureSpec.EXACTLY));
        }
        // The container takes the full size its parent offers, whatever its children are.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        CellLayout cl = (CellLayout) getParent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = (ItemInfo) child.getTag();
            int x = info.cellX * cl.getCellWidth();
            int y = info.cellY * cl.getCellHeight();
            // For example, cellX 3 with 80-pixel cells starts the child at x 240; no gap or
            // padding is added between cells.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
