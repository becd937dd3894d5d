/*
 * Tests FixiMultActivity's playlist screen from start to finish. The activity starts
 * YoutubeService; the test runs that service by hand, the service fetches pages on its own thread,
 * and its broadcast fills the ListView on the main looper. PlaylistLoader and YoutubeApiClient
 * keep static sInstance fields, which are cleared by reflection before and after each test so that
 * no test inherits another's address or loaded list. Other tests point the client at a closed port
 * to get the no-internet message, and call the Retrofit-based YoutubeService directly to see a
 * failed request answered with a null list.
 */
package ru.fenvebex.fixiphonelauncher.fiximult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.MessageEvent;
import ru.fenvebex.fixiphonelauncher.fiximult.models.VideoModel;
import ru.fenvebex.fixiphonelauncher.fiximult.receivers.PlaylistRetrievedReceiver;
import ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_api.YoutubeService;
import ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_retrofit.YoutubeApiClient;

/** Needs the stand-in server (its playlist PLfixiplaylist has 55 videos, so two pages of 50). */
@RunWith(RobolectricTestRunner.class)
public class FixiMultActivityTest {

    /**
     * EventBus hands each MessageEvent to onEvent; the blocking queue lets the test thread wait
     * for a message posted from any thread.
     */
    public static class MessageCatcher {
        final BlockingQueue<MessageEvent> mMessages = new LinkedBlockingQueue<>();

        public void onEvent(MessageEvent event) {
            mMessages.add(event);
        }
    }

    /** The loader and the client are process-wide singletons: each test starts without them. */
    @Before
    @After
    public void forgetSingletons() throws Exception {
        // Both classes must declare a static field named sInstance; if either lacks it,
        // getDeclaredField throws and every test fails in this step.
        for (Class<?> singleton : new Class<?>[] {PlaylistLoader.class, YoutubeApiClient.class}) {
            Field instance = singleton.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void listsEveryPageOfThePlaylistWithTitles() throws Exception {
        ListView list = loadPlaylist(Robolectric.setupActivity(FixiMultActivity.class));

        // 55 items means both pages were fetched and joined: 50 from the first and 5 from the
        // second.
        assertEquals(55, list.getAdapter().getCount());
        // Position 52 is on the second page; its title reads 53 because positions count from 0.
        TextView title = list.getAdapter().getView(52, null, list).findViewById(R.id.text);
        assertEquals("Серия 53", title.getText().toString());
    }

    @Test
    public void clickedVideoPlaysAfterTheAdCloses() throws Exception {
        FixiMultActivity activity = Robolectric.setupActivity(FixiMultActivity.class);
        ListView list = loadPlaylist(activity);

        // Clicks position 1, the second video, which the assertions below expect to play as
        // video02.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("https://www.youtube.com/watch?v=video02", played.getDataString());
    }

    @Test
    public void serverDownPostsNoInternetMessage() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket leaves a port with no
        // listener, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0);
        final String deadAddress = "http://localhost:" + socket.getLocalPort() + "/youtube/v3";
        socket.close();
        // Test-only route: the client reads its address once, here from a port nobody listens on.
        final Context context = RuntimeEnvironment.getApplication();
        // Every getString on these resources returns the dead address, whichever string id the
        // client reads its base address from.
        final Resources resources = new Resources(context.getAssets(),
                context.getResources().getDisplayMetrics(), context.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return deadAddress;
            }
        };
        // Creating the client singleton here, after forgetSingletons cleared it, means the
        // activity's later getInstance call gets this client aimed at the dead port.
        YoutubeApiClient.getInstance(new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
        MessageCatcher catcher = new MessageCatcher();
        // Registered before the activity starts so the message can't be missed, and unregistered
        // in finally so the catcher never outlives this test.
        EventBus.getDefault().register(catcher);
        try {
            runStartedService(Robolectric.setupActivity(FixiMultActivity.class));

            // Waits at most 10 s; if nothing arrives, poll gives null and the test fails on the
            // next line.
            MessageEvent message = catcher.mMessages.poll(10, TimeUnit.SECONDS);
            assertEquals(context.getString(R.string.message_no_internet), message.getMessage());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void theRetrofitServiceAnswersAFailedRequestWithNoVideos() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final BlockingQueue<String> answered = new LinkedBlockingQueue<>();
        // Records the playlist id and the list as one string, so a null list shows up as the word
        // null.
        new PlaylistRetrievedReceiver() {
            @Override
            public void onPlaylistRetrieved(Context context, String playlistId, List<VideoModel> playlistItems) {
                answered.add(playlistId + " " + playlistItems);
            }
        }.register(context);
        // The stand-in server has no such playlist and answers 404.
        ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_retrofit.YoutubeService.retrievePlaylist(context, "PLmissing");
        // retrievePlaylist only requests a service start; the test takes that intent and runs the
        // Retrofit service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ru.fenvebex.fixiphonelauncher.fiximult.youtube_service_retrofit.YoutubeService.class,
                started).create().startCommand(0, 1);
        // Polls for up to 1000 rounds of 10 ms, about 10 s, idling the main looper each time so
        // the receiver's broadcast can be delivered.
        for (int i = 0; i < 1000 && answered.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "PLmissing null" shows that the answer kept the requested id and carried a null list
        // instead of videos.
        assertEquals("PLmissing null", answered.poll());
    }

    private static void runStartedService(FixiMultActivity activity) {
        // Takes the service start that the activity's setup made and runs its create and start
        // steps; the fetch itself carries on off this thread.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(YoutubeService.class, started).create().startCommand(0, 1);
    }

    /** The service fetches on its own thread; its broadcast then arrives on the main looper. */
    private static ListView loadPlaylist(FixiMultActivity activity) throws InterruptedException {
        runStartedService(activity);
        ListView list = activity.findViewById(R.id.listView);
        // Stops as soon as an adapter is set, or after about 10 s; the list is returned either
        // way, and the callers' assertions catch a missing adapter.
        for (int i = 0; i < 1000 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }
}
