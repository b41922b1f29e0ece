/*
 * Wraps one Google Mobile Ads interstitial. The constructor sets the ad unit from a string
 * resource, attaches a listener that only logs load results, and starts loading. The display
 * methods show the ad only once it has loaded. loadAd is called only in the constructor, so each
 * instance requests one ad.
 */
package com.galnovik.funciones;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galnovik.R;

import java.util.Random;

public class MyAdInterstitial {

    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private Context c;
    private final String LOG_TAG = "InterstitialSample";
    public MyAdInterstitial(Context context ){
        c = context;

        interstitialAd = new InterstitialAd(context);
        // Defined in res/values/strings.xml
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.ad_unit_id_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String errorReason = getErrorReason(errorCode);
                String errorMessage = String.format("onAdFailedToLoad (%s)", errorReason);
                Log.d(LOG_TAG, errorMessage);
            }

        });

        // Create an AdRequest and load the ad.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void displayInterstitial() {
        // Does nothing while the ad is still loading or has failed to load.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Log.d(LOG_TAG, "Show Ad");
        }
    }

    /**
     * Shows the loaded ad with probability 1/prob: nextInt picks 0..prob-1 and only 0 shows it, so
     * prob 4 gives one chance in four and prob 1 always shows. prob must be positive, otherwise
     * nextInt throws IllegalArgumentException.
     */
    public void displayInterstitial(int prob) {
        if (interstitialAd.isLoaded()) {
            Random rand = new Random();
            rand.setSeed(System.currentTimeMillis());
            int num = rand.nextInt(prob);
            Log.d(LOG_TAG, "Prob: "+num);
            if(num == 0)
                interstitialAd.show();
        }
    }

    /**
     * Codes other than the four listed return an empty string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

}
