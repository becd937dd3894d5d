/*
 * Keeps every page as a stacked child with only the current one visible, and switches pages on a
 * horizontal swipe. The pages are created in the constructor, so child index equals the screen
 * number Launcher and LauncherModel use. handleSwipe serves both interception and direct touches,
 * sharing mDownX, which ACTION_DOWN records.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The desktop: PAGE_COUNT pages (CellLayouts) of which the current one shows. A horizontal swipe
 * shows the next page (to the left) or the previous one (to the right).
 */
public class Workspace extends FrameLayout {
    public static final int PAGE_COUNT = 5;

    private final int mTouchSlop;
    private int mCurrentPage;
    private float mDownX;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop, in pixels scaled for the screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; i < PAGE_COUNT; i++) {
            // Created in code, so child i is always page i.
            addView(new CellLayout(context));
        }
        setCurrentPage(0);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        // Clamped to the valid pages: a next-page swipe on page 4 stays on page 4, and asking for
        // page -1 gives page 0.
        mCurrentPage = Math.max(0, Math.min(PAGE_COUNT - 1, page));
        for (int i = 0; i < PAGE_COUNT; i++) {
            // INVISIBLE rather than GONE keeps hidden pages measured and laid out at full size.
            getChildAt(i).setVisibility(i == mCurrentPage ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Takes the touch over from a shortcut once it has moved sideways past the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleSwipe(ev);
        // Always consumed, so after a down on an empty area the move and up events keep arriving
        // here.
        return true;
    }

    private boolean handleSwipe(MotionEvent ev) {
        // Computed before the switch; on ACTION_DOWN it uses the previous mDownX and is not used.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true once past the slop lets this view take the gesture from the child
                // shortcut under the finger.
                return Math.abs(dx) > mTouchSlop;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > mTouchSlop) {
                    // A negative dx means a swipe to the left, which goes to the next page: with a
                    // slop of 16, a down at 300 and an up at 200 give dx -100 and the next page.
                    setCurrentPage(mCurrentPage + (dx < 0 ? 1 : -1));
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
