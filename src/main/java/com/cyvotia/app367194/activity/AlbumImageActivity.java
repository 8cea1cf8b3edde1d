/*
 * Shows one album image full screen with its caption. onCreate reads the "url" and "caption"
 * extras and builds an ImageLoadCallback over the flipper, image and caption views. It then asks
 * the image cache to load the url, passing an ActivityNotifyCallback bound to this activity.
 * handleMessage passes messages with what 10002 to that presenter, and onDestroy recycles the
 * bitmap that ImageLoadCallback caches.
 */
package com.cyvotia.app367194.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.album.callback.ActivityNotifyCallback;
import com.cyvotia.app367194.album.image.ImageLoadCallback;
import com.cyvotia.app367194.core.Analytics;

public class AlbumImageActivity extends BaseActivity {

	private ImageLoadCallback imagePresenter;
	private ActivityNotifyCallback imageCallback;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Entering full screen mode
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.album_image_view);

		final ViewFlipper flipper = (ViewFlipper) this
				.findViewById(R.id.album_content_flipper);

		final ImageView imageView = (ImageView) this
				.findViewById(R.id.album_image);
		final TextView captionView = (TextView) this
				.findViewById(R.id.album_caption);
		// The flipper starts on its first child before any load result exists.
		flipper.setDisplayedChild(0);

		// get params
		final String url = this.getIntent().getExtras().getString("url");
		// getExtras() returns null when the intent has no extras, so launching this screen without
		// them throws here.
		final String caption = this.getIntent().getExtras().getString(
				"caption");

		if (this.imagePresenter != null) {
			// manually recycle before garbage collection happens
			Analytics.getLogger().logDebug(
					"Disposing image");
			// recycleCachedBitmap is static, so it acts on state held by the ImageLoadCallback
			// class, not by one presenter.
			ImageLoadCallback.recycleCachedBitmap();
		}
		this.imagePresenter = new ImageLoadCallback(flipper, imageView,
				captionView, url, caption);
		this.imageCallback = new ActivityNotifyCallback(this);
		SystemManager.getInstance().getImageService().getImageCache().load(url, this.imageCallback);
	}

	protected final void handleMessage(final Message msg) {
		switch (msg.what) {
		// Only what 10002 is handled and all other codes are ignored. imagePresenter is assigned
		// in onCreate before the load is requested.
		case 10002:
			this.imagePresenter.handle(this, msg);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (this.imagePresenter != null) {
			// manually recycle before garbage collection happens
			Analytics.getLogger().logDebug(
					"Disposing image");
			// This runs only when a presenter was created, so a screen that failed before that
			// point recycles nothing.
			ImageLoadCallback.recycleCachedBitmap();
		}
		super.onDestroy();
	}
}
