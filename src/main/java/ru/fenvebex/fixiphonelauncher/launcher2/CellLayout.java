/*
 * Measures itself as a fixed COUNT_X by COUNT_Y grid of cells, whatever sizes its parent offers,
 * and gives the whole area to its single ShortcutAndWidgetContainer child.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.Context;
import android.view.ViewGroup;

import ru.fenvebex.fixiphonelauncher.R;

/**
 * One workspace page of COUNT_X by COUNT_Y cells. The cell size comes from the dimens, so it is
 * known before layout. Child 0 is the container of the page's shortcuts and widgets.
 */
public class CellLayout extends ViewGroup {
    public static final int COUNT_X = 4;
    public static final int COUNT_Y = 4;

    private final int mCellWidth;
    private final int mCellHeight;
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;

    public CellLayout(Context context) {
        super(context);
        mCellWidth = getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
        mCellHeight = getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With cells of, say, 80 by 100 pixels, the page is 320 by 400, whatever the parent's
        // measure specs say.
        int width = COUNT_X * mCellWidth;
        int height = COUNT_Y * mCellHeight;
        // The child is measured EXACTLY at the page size, so it always fills the page.
        mShortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout coordinates are relative to this view, so the child starts at 0,0 and takes the
        // full laid-out size.
        mShortcutsAndWidgets.layout(0, 0, r - l, b - t);
    }
}
