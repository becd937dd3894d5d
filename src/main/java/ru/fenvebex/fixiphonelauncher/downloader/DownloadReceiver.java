/*
 * Turns broadcasts into work for AnimationDownloader: a fetch action is forwarded as a fetch
 * request, and a download-complete action either records the download time and queues unzipping of
 * a known pack, or posts DownloadFailedEvent on the event bus.
 */
package ru.fenvebex.fixiphonelauncher.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.greenrobot.event.EventBus;

import ru.fenvebex.fixiphonelauncher.animation.AnimationData;
import ru.fenvebex.fixiphonelauncher.events.DownloadFailedEvent;

public class DownloadReceiver extends BroadcastReceiver {
	private static final String TAG = DownloadReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (AnimationDownloader.ACTION_FETCH_ANIMATION_PACKS.equals(action)) {
				AnimationDownloader.fetchAnimationPacks(context);
			} else if (FixiDownloader.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// Extracting data about the finished download
				int resultCode = intent.getIntExtra(FixiDownloader.EXTRA_RESULT_CODE, Integer.MIN_VALUE);
				// A missing result code defaults to Integer.MIN_VALUE above, which falls into the
				// failure branch below.
				String name = intent.getStringExtra(FixiDownloader.EXTRA_DOWNLOAD_NAME);
				String downloadFrom = intent.getStringExtra(FixiDownloader.EXTRA_DOWNLOADED_FROM);
				String downloadTo = intent.getStringExtra(FixiDownloader.EXTRA_DOWNLOADED_TO);

				Log.d(TAG, "Broadcast. Download '"
								+ name + "' completed with result code " + resultCode
								+ " (from URL '" + downloadFrom
								+ "' to file '" + downloadTo + "').");

				if (resultCode == 200) {
					// Successful downloads whose name isn't in ALL_PACKS are ignored; when the
					// resources path is null the time is still saved but nothing is unzipped.
					if (AnimationData.ALL_PACKS.contains(name)) {
						final long now = System.currentTimeMillis();
						AnimationData.savePackDownloadTime(context, name, now);

						final String destinationFolder = AnimationData.getPathToResources(context);
						if (destinationFolder != null) {
							AnimationDownloader.unpackZip(context, name, downloadTo, destinationFolder);
						}
					}
				} else {
					EventBus.getDefault().post(new DownloadFailedEvent());
				}
			}
		}
	}
}
