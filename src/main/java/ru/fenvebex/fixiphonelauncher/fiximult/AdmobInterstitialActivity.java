/*
 * Base activity that sets up one interstitial ad when it is created and requests a new ad each
 * time the current one is closed. Subclasses check isAdmobLoaded before calling showAdmob, and
 * they react to a close in onAdmobClosed.
 */
package ru.fenvebex.fixiphonelauncher.fiximult;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ru.fenvebex.fixiphonelauncher.R;

public abstract class AdmobInterstitialActivity extends Activity {

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs inside super.onCreate from a subclass's point of view, so mInterstitialAd
        // already exists once the subclass's own onCreate continues.
        initializeAdmob();
    }

    protected void initializeAdmob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is requested before the subclass callback runs, so a later show has
                // a chance to find one already loaded.
                requestNewInterstitial();
                onAdmobClosed();
            }
        });

        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    protected boolean isAdmobLoaded() {
        return mInterstitialAd.isLoaded();
    }

    protected void showAdmob() {
        mInterstitialAd.show();
    }

    protected abstract void onAdmobClosed();

}
