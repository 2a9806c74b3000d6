// Stand-in for the Google Mobile Ads SDK (play-services-ads): an Ad Manager banner view. There is
// no ad network here: a load with an ad unit id and size is answered on the main thread with
// "no fill" (ERROR_CODE_NO_FILL), a load without them with "invalid request", as the SDK does.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public final class AdManagerAdView extends FrameLayout {
    private static final String DOMAIN = "com.google.android.gms.ads";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private AdManagerAdRequest lastRequest;
    private boolean loading;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... sizes) {
        if (sizes == null || sizes.length < 1) {
            throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
        }
        this.adSizes = sizes.clone();
    }

    public AdSize[] getAdSizes() {
        return adSizes == null ? null : adSizes.clone();
    }

    public AdSize getAdSize() {
        return adSizes == null ? null : adSizes[0];
    }

    /** The ad unit id may be set only once per view. */
    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdManagerAdView.");
        }
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public AdManagerAdRequest getLastRequest() {
        return lastRequest;
    }

    public void loadAd(AdManagerAdRequest request) {
        if (destroyed) return;
        lastRequest = request;
        loading = true;
        final LoadAdError error;
        // The SDK throws IllegalStateException from loadAd when the ad size or ad unit id is
        // unset, while this stub returns normally and reports ERROR_CODE_INVALID_REQUEST through
        // the listener instead.
        if (adUnitId == null || adUnitId.isEmpty() || adSizes == null) {
            error = new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: ad unit id and ad size must be set.", DOMAIN);
        } else {
            error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
        }
        // Every load fails here, and onAdLoaded is never called: the listener gets the error on a
        // later pass of the main loop, not during loadAd.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
