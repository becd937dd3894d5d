/*
 * Exercises the first animation engine. AnimationComponent turns a sequence of frame ids into
 * frames with positions, AnimationDirector hands out frames from a main component and a side one,
 * and AnimatedTextureView runs a render thread that locks its canvas to draw. The tests check
 * three things: a reset director starts again on its main sequence, a component with an end x of
 * 100 still reports its start x, and a view started with an empty director locks its canvas
 * exactly once and then stops.
 */
package ru.fenvebex.fixiphonelauncher.animation;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The desktop animation engine: directors play their components' frames on an AnimatedTextureView.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationDirectorTest {
    /**
     * One view shared by the first two tests as the target passed to getNext; nothing here starts
     * its render thread.
     */
    private final AnimatedTextureView mView = new AnimatedTextureView(RuntimeEnvironment.getApplication());

    /**
     * Builds a component of the given frames at 10 fps on a 10x10 bitmap rect, moving from (0,0)
     * to (endX,0) in POSITION units; callers set a loop count themselves when a test needs the
     * component to finish.
     */
    private static AnimationComponent component(AnimationComponent.LIMIT_BY limit, int endX, String... frames) {
        AnimationComponent component = new AnimationComponent();
        component.setSequence(frames);
        component.setLimit(limit);
        component.setFps(10);
        component.setBitmapRect(new Rect(0, 0, 10, 10));
        component.setStartX(0, AnimationComponent.POSITION_TYPE.POSITION);
        component.setStartY(0, AnimationComponent.POSITION_TYPE.POSITION);
        component.setEndX(endX, AnimationComponent.POSITION_TYPE.POSITION);
        component.setEndY(0, AnimationComponent.POSITION_TYPE.POSITION);
        return component;
    }

    @Test
    public void aResetDirectorReplaysItsMainSequenceAfterTheSideOne() {
        AnimationDirector director = new AnimationDirector();
        // A loop count of 1 on each one-frame component means each yields its frame once and is
        // then done.
        AnimationComponent main = component(AnimationComponent.LIMIT_BY.LOOP_COUNT, 0, "main");
        main.setLoopCount(1);
        AnimationComponent side = component(AnimationComponent.LIMIT_BY.LOOP_COUNT, 0, "side");
        side.setLoopCount(1);
        director.addComponent(main);
        director.addSideComponent(side);
        director.setTextureView(mView);

        // Traced: main gives "main", the switch makes side current, side gives "side", and its
        // single loop is then spent, so the next call gives null.
        assertEquals("main", director.getNextFrame().getId());
        director.switchToSideComponent();
        assertEquals("side", director.getNextFrame().getId());
        assertEquals(null, director.getNextFrame());

        // Must bring back the main component, which had already played its one loop.
        director.reset();
        assertEquals("main", director.getNextFrame().getId());
    }

    @Test
    public void withoutAnEndAComponentStaysAtItsStart() throws Exception {
        for (AnimationComponent.LIMIT_BY limit : new AnimationComponent.LIMIT_BY[] {
                AnimationComponent.LIMIT_BY.LOOP_COUNT, AnimationComponent.LIMIT_BY.DURATION}) {
            // Two frames and end x 100, with no loop count or duration set for either limit.
            AnimationComponent component = component(limit, 100, "a", "b");
            component.getNext(mView);
            // Lets 50 ms pass, so any movement that depends on elapsed time would show in the next
            // frame's position.
            Thread.sleep(50);
            // The limit's name is the failure message, so a failure tells which of the two limits
            // moved.
            assertEquals(limit.name(), 0, component.getNext(mView).getFrameRect().left);
        }
    }

    /** Counts the canvas locks that a render thread makes. */
    static class CountingView extends AnimatedTextureView {
        /**
         * Volatile because the render thread increments it and the test thread reads it.
         */
        volatile int mLocks;

        CountingView() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public Canvas lockCanvas() {
            mLocks++;
            // A fresh 1x1 bitmap canvas gives the render thread something to draw on without a
            // real surface.
            return new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    @Test
    public void anAnimationStartedOnAnAvailableSurfaceClearsItWhenItEnds() throws Exception {
        CountingView view = new CountingView();
        // A null texture with a 1x1 size marks the surface as available, which start needs before
        // it draws.
        view.onSurfaceTextureAvailable(null, 1, 1);
        // The director has no components, so the animation has nothing to play and should end at
        // once.
        view.setDirector(new AnimationDirector());
        view.start();
        // Polls every 10 ms for at most 500 rounds, about 5 s, until the render thread stops.
        for (int i = 0; i < 500 && view.isRunning(); i++) {
            Thread.sleep(10);
        }
        // Exactly one lock: a second would mean the thread drew again after the animation ended.
        assertEquals(1, view.mLocks);
    }
}
