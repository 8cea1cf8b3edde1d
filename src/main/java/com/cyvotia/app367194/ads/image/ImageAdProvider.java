/*
 * Serves a fixed banner image bundled with the app, so there is nothing to fetch.
 */
package com.cyvotia.app367194.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.ads.AdLoadListener;
import com.cyvotia.app367194.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {
    @Override
    public View createView(final Activity context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.banner);

        return imageView;
    }

    @Override
    public void loadAd(final View adView, AdLoadListener eventListener) {
        // The image was already set in createView, so adView is unused and a non-null listener is
        // told at once that the ad loaded.
        if (eventListener != null) {
            eventListener.onAdLoaded();
        }
    }
}
