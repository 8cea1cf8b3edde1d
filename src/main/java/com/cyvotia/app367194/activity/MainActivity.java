/*
 * Main content screen. onCreate starts the system and database services, applies the configured
 * header, wires the sliding drawer and its refresh button, and loads an ad when ads are enabled.
 * It also registers the album, feed and section click listeners, then either restores the message
 * service's current key or opens the config's default module. handleMessage shows status text for
 * what 10099 and hands every other message to the message dispatcher. Lifecycle callbacks forward
 * to SystemManager and the database service, with onStart forwarding as onCreate and onStop as
 * onDestroy. refresh reloads the current section through FeedManager.
 */
package com.cyvotia.app367194.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.album.listener.AlbumItemClickListener;
import com.cyvotia.app367194.d.AppConfig;
import com.cyvotia.app367194.d.ModuleInfo;
import com.cyvotia.app367194.core.ViewService;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.feed.FeedManager;
import com.cyvotia.app367194.feed.handler.FeedLoadListener;
import com.cyvotia.app367194.feed.listener.FeedEntityClickListener;
import com.cyvotia.app367194.section.SectionClickListener;
import com.cyvotia.app367194.section.SectionListSetup;
import com.cyvotia.app367194.ui.CustomImageView;
import com.cyvotia.app367194.util.Dialogs;
import com.cyvotia.app367194.util.NetworkUtils;
import com.cyvotia.app367194.util.StringUtils;

public class MainActivity extends BaseActivity {


	private TextView statusText;
	View adView;

	// hit area of the refresh button, slightly enlarged
	static void updateButtonRect(final CustomImageView view, final Rect rect) {
		view.getGlobalVisibleRect(rect);
		// A negative inset grows every side by 4 px. For example, a visible rect of
		// (100,200)-(140,240) becomes (96,196)-(144,244), so a 40x40 button gets a 48x48 hit area.
		rect.inset(-4, -4);
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Any exception during setup is only logged, and the steps after the failing one are
		// skipped, so the screen can stay partly wired.
		try {

			setContentView(R.layout.main);

			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabaseService().start(this);

			final AppConfig config = SystemManager.getInstance().getConfigService().getConfig();
			config.getHeaderStyle().apply(this, config.getDisplayName());

			final LinearLayout layout = (LinearLayout) this
					.findViewById(R.id.ad_marker);

			final View slideText = findViewById(R.id.slider_text);
			final CustomImageView sliderRefresh = (CustomImageView) this
					.findViewById(R.id.slider_refresh);

			final SlidingDrawer sliderDrawer = (SlidingDrawer) this
					.findViewById(R.id.slider);

			// The same Rect object goes to the layout, touch, open and close listeners, so they
			// all see one shared hit area.
			final Rect buttonRectangle = new Rect();

			sliderRefresh.setLayoutListener(new ImageLayoutListener(this,
					sliderRefresh, buttonRectangle));

			sliderDrawer.setOnTouchListener(new RefreshTouchListener(this,
					buttonRectangle));

			sliderDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this,
					sliderRefresh, buttonRectangle));

			sliderDrawer.setOnDrawerCloseListener(new MainDrawerCloseListener(
					this, sliderRefresh, buttonRectangle));

			this.statusText = (TextView) slideText;

			// add ad view if necessary
			if (SystemManager.getInstance().getAdService().isAdEnabled()) {
				// adView stays null when ads are disabled. refresh, onDestroy and
				// SectionClickListener all receive or check that possibly null value.
				adView = SystemManager.getInstance().getAdService().createAdView(this);
				final AdViewAttacher adViewCallback = new AdViewAttacher(this, layout);
				SystemManager.getInstance().getAdService().loadAd(adView, adViewCallback);
			}

			// register album listener
			((GridView) this.findViewById(R.id.albumview))
					.setOnItemClickListener(new AlbumItemClickListener(this));

			// register feed entity listener
			((ListView) this.findViewById(R.id.feedview))
					.setOnItemClickListener(new FeedEntityClickListener(this));

			// add sections to the drawer
			SectionListSetup.setup(this, new SectionClickListener(this, adView));

			// Shows the progress bar and hides the refresh icon before any content is requested.
			this.showLoading();

			// A non-null current key means a section was opened before, so it is restored instead
			// of the default module being opened.
			if (SystemManager.getInstance().getMessageService().getCurrentKey() != null) {
				SystemManager.getInstance().getMessageService().restore(this,
						SystemManager.getInstance().getMessageService().getCurrentKey());
			} else {

				// if not, start grabbing content.
				final ModuleInfo section = SystemManager.getInstance()
						.getConfigService().getConfig().getDefaultModule();
				// Converts the module's type string into the int view type that open expects.
				final int order = ViewService.getViewType(section.getType());
				SystemManager.getInstance().getMessageService().open(
						this, section.getUrl(), section.getName(), order);
			}
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}

	}

	/**
	 * For what 10099, the "text" entry of the message data replaces the status line. A null or
	 * empty value leaves the old text in place.
	 */
	protected final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 10099:
			final Bundle data = msg.getData();
			final String statusText = data
					.getString("text");
			if (!StringUtils.isNullOrEmpty(statusText)) {
				this.statusText.setText(statusText);
			}
			break;
		default:
			SystemManager.getInstance().getMessageDispatcher().dispatch(this, msg);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Stops the services in reverse of their start order: the database service first, then
			// SystemManager.
			SystemManager.getInstance().getDatabaseService().stop(this);
			SystemManager.getInstance().stop(this);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}

		// Only a web ad view (custom) needs removing from its parent and destroying; the debug
		// and millennial views go with the window.
		if (adView instanceof WebView) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			// Null when the screen closes before the ad page has loaded and been attached.
			if (parent != null) {
				parent.removeView(adView);
			}
			WebView view = (WebView) adView;
			view.destroy();
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getDatabaseService().onPause(this);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getDatabaseService().onResume(this);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getDatabaseService().onCreate(this);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}

		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			SystemManager.getInstance().onDestroy(this);
			SystemManager.getInstance().getDatabaseService().onDestroy(this);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}

		super.onStop();
	}

	@Override
	public void onBackPressed() {

		// Back does two things on one press: it closes the drawer if it is open, and it asks the
		// message service to step back.
		final SlidingDrawer sliderDrawer = (SlidingDrawer) this
				.findViewById(R.id.slider);
		if (sliderDrawer != null) {
			if (sliderDrawer.isOpened()) {
				sliderDrawer.animateClose();
			}
		}

		// The default back behaviour runs only when goBack returns false.
		if (!SystemManager.getInstance().getMessageService().goBack(this)) {
			super.onBackPressed();
		}
	}

	/**
	 * PhoneGapTabActivity hands back the position of the section chosen in its drawer, which opens
	 * here as a click in this screen's drawer would. Back leaves no data and changes nothing.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (data != null) {
			// The section position travels in resultCode, not in data, and requestCode is ignored.
			// For example, resultCode 2 acts as a click on section 2, with a null view and id 0.
			new SectionClickListener(this, adView).onItemClick(null, null, resultCode, 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);

		return true;
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Every transition on this activity is forced to none, whatever animations the caller asks
		// for.
		super.overridePendingTransition(0, 0);
	}

	/**
	 * Only the refresh and sections items count as handled; any other id returns false.
	 */
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.mnu_refresh:
			this.refresh();
			handled = true;
			break;
		case R.id.mnu_sections:
			final SlidingDrawer sliderDrawer = (SlidingDrawer) this
					.findViewById(R.id.slider);
			if (sliderDrawer != null) {
				sliderDrawer.animateOpen();
			}
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * Refresh the active section
	 */
	final void refresh() {
		// Without a network connection, only an error dialog appears and the loading indicator is
		// left unchanged.
		if (NetworkUtils.isNetworkAvailable(this)) {
			this.showLoading();

			final String url;
			final String section;

			// The current key's key is used as the url and its label as the section name.
			// Otherwise the default module supplies both.
			if (SystemManager.getInstance().getMessageService()
					.getCurrentKey() != null) {
				url = SystemManager.getInstance().getMessageService()
						.getCurrentKey().key;
				section = SystemManager.getInstance().getMessageService()
						.getCurrentKey().label;
			} else {
				final ModuleInfo module = SystemManager.getInstance()
						.getConfigService().getConfig().getDefaultModule();
				url = module.getUrl();
				section = module.getName();
			}

			// The module is looked up in the config's module collection by url, so its type picks
			// the target view.
			final ModuleInfo m = (ModuleInfo) SystemManager.getInstance()
					.getConfigService().getConfig().getModules().get(url);
			final FeedLoadListener listener;

			// Album modules load into the album grid with code 10003; every other type loads into
			// the feed list with 10001. Both pass 10007 and false.
			if (m.getType().equals("album")) {
				listener = new FeedLoadListener(this,
						url, section, R.id.albumview, 10003,
						10007, false);
			} else {
				listener = new FeedLoadListener(this,
						url, section, R.id.feedview, 10001,
						10007, false);
			}

			FeedManager.getInstance().refreshFeed(this,
					url, listener);
			
			if (adView != null) {
				// Reloads into the existing ad view, with no callback this time.
				SystemManager.getInstance().getAdService().loadAd(adView, null);	
			}
		} else {
			Dialogs.showErrorDialog(this, "No Internet Connection");
		}

	}

	/**
	 * This only switches to the progress bar; nothing in this method brings the refresh icon back.
	 */
	private final void showLoading() {
		final CustomImageView refreshIcon = (CustomImageView) this
				.findViewById(R.id.slider_refresh);
		final ProgressBar pb = (ProgressBar) this
				.findViewById(R.id.slider_progress);
		pb.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.GONE);
	}

}
