/*
 * Covers the second animation engine. DirectorChooser picks a FixiAnimationDirector for an
 * AnimationView; the view plays it through an ImageView whose FrameDrawable steps through frame
 * ids, one frame per run call. UserStatus is a singleton, so its static instance is cleared before
 * each test and the chooser sees a new user. Time is driven by hand: the first test steps the main
 * looper, and the second calls run and draw directly.
 */
package ru.fenvebex.fixiphonelauncher.fixianimations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.fenvebex.fixiphonelauncher.animation.Sequences;
import ru.fenvebex.fixiphonelauncher.fixianimation.AnimationView;
import ru.fenvebex.fixiphonelauncher.fixianimation.BufferComponent;
import ru.fenvebex.fixiphonelauncher.fixianimation.FixiAnimationDirector;
import ru.fenvebex.fixiphonelauncher.fixianimation.FrameDrawable;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

/**
 * How the second animation engine is used: an AnimationView on screen plays a director that
 * DirectorChooser picks for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectorChooserTest {
    @Before
    public void freshUserStatus() {
        // With sInstance null, the next getInstance builds a fresh status with nothing bought.
        ReflectionHelpers.setStaticField(UserStatus.class, "sInstance", null);
    }

    @Test
    public void anAnimationViewPlaysTheChosenDirector() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimationView animationView = new AnimationView(activity);
        activity.setContentView(animationView);
        // Runs the tasks that setting the content view posted, so the view is attached before the
        // animation starts.
        shadowOf(Looper.getMainLooper()).idle();

        // A new user has only the built-in Nolik promo.
        FixiAnimationDirector director = new DirectorChooser(animationView).getDirector(null);
        assertTrue(director instanceof NolikPromoDirector);
        director.setCallback(animationView);
        animationView.setDirector(director);
        animationView.start();
        // The first frame starts the clip: the image shows and plays the promo frames.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ImageView image = animationView.getImageView();
        assertEquals(View.VISIBLE, image.getVisibility());
        FrameDrawable frames = (FrameDrawable) image.getDrawable();
        assertTrue(frames.isRunning());
        assertEquals(Sequences.NOLIK_PROMO.length, frames.getNumFrames());

        // After the last frame the clip ends and the image hides again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(frames.isRunning());
        assertEquals(View.INVISIBLE, image.getVisibility());
    }

    @Test
    public void aOneShotClipRestsOnItsLastFrameAndReplaysFromItsFirst() {
        // Frame ids are the resource prefix plus the first three promo frame names, giving a
        // three-frame clip.
        String[] ids = new String[3];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = BufferComponent.PREFIX_RESOURCE + Sequences.NOLIK_PROMO[i];
        }
        FrameDrawable frames = new FrameDrawable(RuntimeEnvironment.getApplication(), ids, 20);
        frames.setOneShot(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Each tick asks for a draw; here the test draws at once.
        frames.start();
        // start shows ids[0]; each run moves on one frame, so two runs reach ids[2], the last,
        // where a one-shot drawable stops running.
        frames.draw(canvas);
        frames.run();
        frames.draw(canvas);
        frames.run();
        frames.draw(canvas);
        assertFalse(frames.isRunning());
        // Drawing again after it stops keeps it on the last frame; it does not wrap to the first.
        frames.draw(canvas);
        assertEquals(ids[2], frames.getCurrentFrameId());

        // Restarting a finished one-shot clip begins again at ids[0].
        frames.start();
        assertEquals(ids[0], frames.getCurrentFrameId());
    }
}
