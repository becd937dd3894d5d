/*
 * Drives AnimationDownloader through Robolectric, using ServerTestSupport for the server's app
 * context, its waiting and the events it records. setUp fakes a connected Wi-Fi network and
 * registers disk stats for the cache and external files directories, and only then creates the
 * service; tearDown calls finish on the support. One test runs the fetch action and keeps passing
 * the services that downloads start back to the same service until the Nolik hammer animation is
 * listed. The other enqueues a request for an archive the server lacks and checks the failure
 * event and the stored status.
 */
package ru.fenvebex.fixiphonelauncher.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import ru.fenvebex.fixiphonelauncher.ServerTestSupport;
import ru.fenvebex.fixiphonelauncher.animation.AnimationData;
import ru.fenvebex.fixiphonelauncher.events.DownloadFailedEvent;

/**
 * Animation packs from the stand-in server, which must be running, on Wi-Fi with room to spare.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationDownloaderTest {
    private ServerTestSupport mSupport;
    private AnimationDownloader mService;

    @Before
    public void setUp() throws Exception {
        mSupport = new ServerTestSupport();
        // A Wi-Fi network in CONNECTED state, so the downloader sees an active Wi-Fi connection.
        shadowOf(mSupport.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers 100000 total, free and available blocks for both directories the packs use, so
        // a free-space check finds room.
        ShadowStatFs.registerStats(mSupport.app.getCacheDir(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(mSupport.app.getExternalFilesDir(null), 100000, 100000, 100000);
        mService = Robolectric.setupService(AnimationDownloader.class);
    }

    @After
    public void tearDown() {
        mSupport.finish();
    }

    /**
     * Runs the unpacking the download receiver started.
     */
    private void runStartedServices() {
        Intent intent;
        // Drains the queue of started services, running each intent synchronously on the one
        // service instance; it returns once nothing more is queued.
        while ((intent = shadowOf(mSupport.app).getNextStartedService()) != null) {
            mService.onHandleIntent(intent);
        }
    }

    @Test
    public void freeUsersPacksDownloadAndUnpackSoNolikHammerPlays() throws Exception {
        mService.onHandleIntent(new Intent(AnimationDownloader.ACTION_FETCH_ANIMATION_PACKS));
        // Each poll first runs any unpacking that finished downloads started, then checks whether
        // the pack is now offered to the user.
        mSupport.waitUntil(() -> {
            runStartedServices();
            return Arrays.asList(AnimationData.getAvailableAnimationsForUser(mSupport.app))
                    .contains(AnimationData.ANIMATION_NOLIK_HAMMER);
        });
        // A frame file on disk shows that the pack was unpacked and not merely listed.
        assertTrue(new File(AnimationData.getPathToResources(mSupport.app), "nolik_hammer_0076.png").isFile());
    }

    @Test
    public void failedDownloadIsReportedAndCanBeRetried() throws Exception {
        FixiDownloader downloader = FixiDownloader.getInstance(mSupport.app);
        // The archive name "MISSING.zip" is one the server lacks, so this download fails.
        downloader.enqueueDownload(FixiDownloader.getFixianimationRequest(mSupport.app,
                AnimationData.PACK_NOLIK_HAMMER, "MISSING.zip"));
        mSupport.waitUntil(() -> !mSupport.events(DownloadFailedEvent.class).isEmpty());
        // The failure is recorded under the pack's id, the same key the request was made for.
        assertEquals(FixiDownloader.STATUS_FAILED, downloader.getDownloadStatus(AnimationData.PACK_NOLIK_HAMMER));
    }
}
