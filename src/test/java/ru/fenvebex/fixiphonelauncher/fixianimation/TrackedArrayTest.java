/*
 * Checks that TrackedArray's cursor wraps at both ends of a three-item list.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class TrackedArrayTest {
    @Test
    public void cursorWrapsAroundBothEnds() {
        TrackedArray<String> frames = new TrackedArray<>();
        Collections.addAll(frames, "a", "b", "c");
        assertEquals("c", frames.getPrevious());
        // Index 5 in three items lands on "c" at index 2, which wrapping and clamping would both
        // give.
        frames.moveTo(5);
        assertEquals("c", frames.getCurrent());
        frames.moveToNext();
        assertEquals("a", frames.getCurrent());
        assertEquals(0, frames.getCurrentIndex());
    }
}
