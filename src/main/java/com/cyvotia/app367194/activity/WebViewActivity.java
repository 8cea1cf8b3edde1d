/*
 * Shows one feed entry. onCreate finds the feed and the entry from the intent extras, then hands
 * off to a YouTube view intent or the map screen, or builds an HTML page with a header, media
 * buttons, linkified content, the app stylesheet and module snippets. It loads that page into a
 * web view with link handlers and an optional ad. An entry with an audio URL also connects an
 * AudioPlayer, whose bar is shown and hidden by showAudioPlayer and hideAudioPlayer and whose seek
 * bar is updated through handleMessage. Any failure while building the screen sends the user to
 * MainActivity.
 */
package com.cyvotia.app367194.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.feed.FeedUtils;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.media.audio.AudioPlayer;
import com.cyvotia.app367194.d.ModuleInfo;
import com.cyvotia.app367194.util.DateFormats;
import com.cyvotia.app367194.util.Dialogs;
import com.cyvotia.app367194.util.StreamUtils;
import com.cyvotia.app367194.util.StringUtils;
import com.cyvotia.app367194.url.UrlIntents;
import com.cyvotia.app367194.url.UrlOverrideClient;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

	/**
	 * Feed URL from the "url" extra; it also keys the module settings and is passed to the audio
	 * player.
	 */
	private String url;
	/**
	 * Entry URL from the "entry_url" extra, used to find the entry within the feed.
	 */
	private String entryUrl;
	/**
	 * Set in onCreate and null when the lookup failed, which the options menu checks.
	 */
	Entity entry;
    private final FeedUtils feedUtils = new FeedUtils();

	private UrlIntents linkHelper;
	private WebView webView;
	/**
	 * Created by the ad service only when ads are enabled; onDestroy destroys it only if it is a
	 * WebView.
	 */
	View adView;

	/**
	 * True while the audio bar is shown. showAudioPlayer, AudioShowTask and hideAudioPlayer set
	 * it, and AudioSeekListener reads it before acting.
	 */
	boolean audioVisible = false;
	/**
	 * Raised by AudioSeekListener while the user is dragging the audio seek bar.
	 */
	boolean seeking = false;
	/**
	 * Null until startAudio runs, so handleMessage ignores progress messages that arrive before
	 * then.
	 */
	SeekBar audioSeekBar = null;
	/**
	 * Created in startAudio, then released and nulled in onDestroy.
	 */
	AudioPlayer audioPlayer;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Everything below runs inside one try: a missing extra, an unknown feed or any other
    	// exception is logged and the user is sent home.
    	try {
        	setContentView(R.layout.feed_web_view);

            // The services must be started before the feed store, config and ad service are used
            // below.
            SystemManager.getInstance().start(this);
            
        	SystemManager.getInstance().getDatabaseService().start(this);
        	
	        webView = (WebView)findViewById(R.id.feed_entry_webview);
	    	linkHelper = new UrlIntents();

	        WebSettings s = webView.getSettings();
	        // JavaScript is enabled so that JS snippets from the module settings can run in the
	        // page.
	        s.setJavaScriptEnabled(true);
	        s.setPluginsEnabled(true);
	        s.setGeolocationEnabled(true);

	        // getExtras() returns null when the intent carries no extras, and that throws into the
	        // catch.
	        url = getIntent().getExtras().getString("url");
	        entryUrl = getIntent().getExtras().getString("entry_url");
            Analytics.getLogger().logDebug("Loading entry for URL " + entryUrl);

	        // The feed is used below without a null check, so an unknown feed throws into the
	        // catch and goes home.
	        Feed feed = SystemManager.getInstance().getFeedService().getFeedStore().findFeed(url);

            if(url != null) {
	            entry = SystemManager.getInstance().getFeedService().getFeedStore().findEntity(feed.getUrl(), entryUrl);
        		if(entry != null) {
        			// Set once the entry has been handed to another screen, which skips rendering
        			// it here.
        			boolean navigatedAway = false;
	            	// YouTube links are handed to a view intent instead of being rendered here
		            if(!StringUtils.isNullOrLiteralNull(entry.getLink()) &&
		            		entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
		            	Intent youtubeIntent = UrlIntents.resolveViewIntent(this, entry.getLink());
		            	if(youtubeIntent != null) {
		                	// Request code 9000 makes onActivityResult finish this screen when the
		                	// user comes back.
		                	startActivityForResult(youtubeIntent,9000);
		            	}
		            	// Set even when no activity resolves the link, so the entry is not
		            	// rendered here in that case either.
		            	navigatedAway = true;
		            }

		            // Display map view if we have lat, no content, and don't seem to have a yt link
		            if(!navigatedAway) {
	        			// Only the latitude is tested; the longitude is passed on as it is.
	        			if(!StringUtils.isNullOrLiteralNull(entry.getGeoPointLat()) &&
	        					StringUtils.isNullOrLiteralNull(entry.getContent())) {
			            	// show map
	        				navigatedAway = true;
	        				Intent mapIntent = new Intent(this, MapViewActivity.class);
	        				mapIntent.putExtra("lat", entry.getGeoPointLat());
	        				mapIntent.putExtra("long", entry.getGeoPointLong());
	        				mapIntent.putExtra("caption", entry.getTitle());
	        				startActivityForResult(mapIntent,9000);
	        			}
		            }

		            if(!navigatedAway) {
		                // The player is set up before the page is built. A failure there is logged
		                // inside startAudio, and rendering continues.
		                if(!StringUtils.isNullOrLiteralNull(entry.getPlayableAudioUrl())) {
		                	startAudio(entryUrl);
		                }
		            				            				            	
		            	// First builder: header styles, header, media buttons and content. It is
		            	// appended later, after the stylesheet and the module snippets.
		            	StringBuilder sb = new StringBuilder();
		            	
		            	// Header
		            	sb.append("<style>");
		            		// All three header rules use the configured header colour, at 16, 12
		            		// and 10 points.
		            		sb.append("#cyvotia-header-title {font-size:16pt;color:");
		            		sb.append(SystemManager.getInstance().getConfigService().getConfig().getHeaderStyle().getRgbString());
		            		sb.append("}");

		            		sb.append("#cyvotia-header-author {font-size:12pt;color:");
		            		sb.append(SystemManager.getInstance().getConfigService().getConfig().getHeaderStyle().getRgbString());
		            		sb.append("}");

		            		sb.append("#cyvotia-header-date {font-size:10pt;color:");
		            		sb.append(SystemManager.getInstance().getConfigService().getConfig().getHeaderStyle().getRgbString());
		            		sb.append("}");
		            	sb.append("</style>");
		            	
		            	if(!StringUtils.isNullOrLiteralNull(entry.getTitle())) {
		            		sb.append("<p id='cyvotia-header-title'>");
		            		// The title and author are HTML-escaped, so any markup in them shows
		            		// as text.
		            		sb.append(TextUtils.htmlEncode(entry.getTitle()));
		            		sb.append("</p>");
		            	}
		            	if(!StringUtils.isNullOrLiteralNull(entry.getAuthorName())) {
		            		sb.append("<p id='cyvotia-header-author'>");
		            		sb.append(TextUtils.htmlEncode(entry.getAuthorName()));
		            		sb.append("</p>");
		            	}
		            	if(entry.getPubdate() != null) {
		            		sb.append("<p id='cyvotia-header-date'>");
		            		// The pubdate is formatted with the shared short date format and is
		            		// not escaped.
		            		sb.append(DateFormats.shortDateFormat.format(entry.getPubdate()));
		            		sb.append("</p>");
		            	}
		            	
		            	// Media buttons
			        	if(!StringUtils.isNullOrLiteralNull(entry.getPlayableAudioUrl())) {
			    			// Custom-scheme link for the audio button. The host part is fixed
			    			// text; only the scheme differs between the three buttons.
			    			sb.append("<a href='playaudio://this-does-not-matter'");
			    				sb.append(" id='cyvotia-media-audio'");
			    				sb.append(" class='UIButton UIButton-audio'"); 
		    				sb.append(">");
			    				sb.append("<span>");
			    					sb.append(getString(R.string.button_audio));
			    				sb.append("</span>");
			    			sb.append("</a>");
			        	}
			        	if(!StringUtils.isNullOrLiteralNull(entry.getPlayableVideoUrl())) {
			    			sb.append("<a href='playvideo://this-does-not-matter'");
		    					sb.append(" id='cyvotia-media-video'");
			    				sb.append(" class='UIButton UIButton-video'"); 
		    				sb.append(">");
			    				sb.append("<span>");
			    					sb.append(getString(R.string.button_video));
			    				sb.append("</span>");
				    		sb.append("</a>");
			        	}
			        	// The map button needs only a latitude, so it also appears on entries that
			        	// have content.
			        	if(!StringUtils.isNullOrLiteralNull(entry.getGeoPointLat())) {
		    				sb.append("<a href='showmap://this-does-not-matter'");
		    					sb.append(" id='cyvotia-media-geo'");
			    				sb.append(" class='UIButton UIButton-geo'"); 
		    				sb.append(">");
			    				sb.append("<span>");
			    					sb.append(getString(R.string.button_map));
			    				sb.append("</span>");
			    			sb.append("</a>");
			        	}
			        	
			        	// Newlines become spaces before the content is parsed as HTML
			        	String cleanedHtml = entry.getContent().replaceAll("\n", " ");
			        	
			        	// Parsing and then taking toString drops all markup, leaving plain text
			        	// for Linkify. A null content has already thrown above and gone home.
			        	Spanned span = Html.fromHtml(cleanedHtml);
			        	SpannableString withLinks = new SpannableString(span.toString());

			        	// If any web URL or email address is found, the page gets the plain text
			        	// with only those links as markup, so the content's own formatting is
			        	// lost. For example, bold text next to a web address comes out as plain
			        	// text with one anchor.
			        	if(Linkify.addLinks(withLinks, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
			        		sb.append(Html.toHtml(withLinks));
			        	} else {
			        		// Use cleaned content if we made no matches
			        		sb.append(cleanedHtml);
			        	}
			        	
			        	String contentHtml = sb.toString();
			        	
			        	// Second builder: the final page, which starts with the bundled
			        	// stylesheet.
			        	sb = new StringBuilder();
		            	InputStream in = null;
		            	try {
		            		in = getAssets().open("main.css");
		            		// The whole main.css asset is inlined, because the page is loaded from
		            		// a string.
		            		String css = StreamUtils.readToString(in);

		            		sb.append("<style>");
		            		sb.append(css);
		            		sb.append("</style>");

		            		// Handlers for the custom link schemes of the media buttons
		            		AudioLinkHandler audioHandler = new AudioLinkHandler(this);
		            		VideoLinkHandler videoHandler = new VideoLinkHandler(this, this, entry);
		            		MapLinkHandler mapHandler = new MapLinkHandler(this, this, entry);
		            		ExternalLinkHandler linkHandler = new ExternalLinkHandler(this);
		            		// The client is set only after the asset has been read, so an
		            		// IOException on main.css leaves the web view without both the
		            		// stylesheet and these link handlers.
		            		UrlOverrideClient client = new UrlOverrideClient(audioHandler, videoHandler,
		            				mapHandler, linkHandler);
		            		webView.setWebViewClient(client);
		            	} catch (IOException e) {
		            		ErrorLogger.logThrowable(e);
		            	} finally {
		            		// A failure to close is only logged; the page still loads.
		            		if(in != null) {
			            		try {
									in.close();
								} catch (IOException e) {
									ErrorLogger.logThrowable(e);
								}
		            		}
		            	}
		            	
	        			// Module settings are looked up by the feed URL; when there is no setting
	        			// for it, no snippets are added.
	        			ModuleInfo moduleSettings = (ModuleInfo) SystemManager.getInstance().
	        				getConfigService().getConfig().getModules().get(url); 

		            	// Add generic JS/CSS snippets
		            	if(moduleSettings != null) {
		            		// Snippets are appended raw, so each must carry its own style or
		            		// script tags.
		            		if(!StringUtils.isNullOrEmpty(moduleSettings.getCssSnippet())) {
		                    	sb.append(moduleSettings.getCssSnippet());
		            		}
		            		if(!StringUtils.isNullOrEmpty(moduleSettings.getJsSnippet())) {
		                    	sb.append(moduleSettings.getJsSnippet());
		            		}
		            	}
		            	
		            	// The page order is app CSS, module CSS, module JS, then header styles,
		            	// header, buttons and content.
		            	sb.append(contentHtml);

		            	LinearLayout adContainer = (LinearLayout)findViewById(R.id.web_ad_marker);
		        		// The ad view is created and its load started here; WebViewAttacher is
		        		// given the ad marker container.
		        		if(SystemManager.getInstance().getAdService().isAdEnabled()) {
		        			adView = SystemManager.getInstance().getAdService().createAdView(WebViewActivity.this);
		                	WebViewAttacher callback = new WebViewAttacher(this, adContainer);
		                	SystemManager.getInstance().getAdService().loadAd(adView, callback);
		        		}

		            	// The feed's base URL lets relative links and images in the content
		            	// resolve.
		            	webView.loadDataWithBaseURL(feed.getBaseUrl(), sb.toString(), "text/html","utf-8", null);
		            }
		    	} else { // Could not find entry, go home
		    		openMainActivity();
		    	}
	        } else { // Bad state, go home
	    		openMainActivity();
	    	}
		} catch(Exception e) {
			ErrorLogger.logThrowable(e);

			// Bad state, go home
    		openMainActivity();
		}
    }

  	@Override
  	public void onBackPressed() {
        // Without a "section" extra, back opens MainActivity; with one, it uses the default back
        // behaviour.
        String section = getIntent().getExtras().getString("section");
        if(StringUtils.isNullOrEmpty(section)) {
            openMainActivity();
        } else {
            super.onBackPressed();
        }
  	}

  	private final void openMainActivity() {
		// Custom go home
		Intent i = new Intent(this, MainActivity.class);
	    // The no-animation flag and the zeroed pending transition make the change instant; finish
	    // removes this entry screen from the back stack.
	    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    overridePendingTransition(0,0);
	    startActivity(i);
	    finish();
  	}
  	
  	final void hideAudioPlayer() {
  		if(audioVisible) {
    		// The audio bar is visible, so let's get rid of it
  			final View bar = findViewById(R.id.audio_player);
  			// slide_up with fill-after holds the bar at its final frame;
  			// HideOnAnimationEndListener is given the bar for when the animation ends.
  			Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_up);

  			slide.setAnimationListener(new HideOnAnimationEndListener(bar));
  	        slide.setFillAfter(true);
  	        bar.startAnimation(slide);
  	        
  	        // The flag is cleared at once, not when the animation ends, so a seek finished during
  	        // the slide is ignored by AudioSeekListener.
  	        audioVisible = false;
  	        // audioPlayer is used here without a check, so it must be non-null whenever
  	        // audioVisible is true.
  	        audioPlayer.stopProgressUpdates();
  		}
  	}
  	
  	final void showAudioPlayer() {
  		if(!audioVisible) {
  			// Slide the audio bar in above the entry
  			final View bar = findViewById(R.id.audio_player);
  			// Brought to the front so the bar draws above its siblings.
  			bar.getParent().bringChildToFront(bar);
  			bar.setVisibility(View.VISIBLE);
  			Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_down);
  			slide.setFillAfter(true);
  			bar.startAnimation(slide);
  			audioVisible = true;
  			audioPlayer.startProgressUpdates();
  		}
  	}

  	/**
  	 * Returns true once the player is connecting and all listeners are set. Any exception,
  	 * including a missing view, is logged and gives false.
  	 */
  	private final boolean startAudio(final String entryUrl) {
		boolean success = false;
		try {
			audioPlayer = new AudioPlayer();
  			
  			final View bar = findViewById(R.id.audio_player);
  			final ImageView playButton = (ImageView)bar.findViewById(R.id.audiobar_play);
  			final ImageView pauseButton = (ImageView)bar.findViewById(R.id.audiobar_pause);
  			final ImageView closeButton = (ImageView)bar.findViewById(R.id.audiobar_close);
  			final ProgressBar spinner = (ProgressBar)bar.findViewById(R.id.audiobar_spinner);
  			
  			audioSeekBar = (SeekBar)bar.findViewById(R.id.audiobar_progress);

  			// Only the spinner shows until the player's listener tasks choose the play or the
  			// pause icon.
  			spinner.setVisibility(View.VISIBLE);
  			playButton.setVisibility(View.GONE);
  			pauseButton.setVisibility(View.GONE);

  			AudioPlayerListener listener = new AudioPlayerListener(this, spinner, playButton, pauseButton);
  			// Connects with the feed URL, the entry title, the entry URL and the entry's audio
  			// URL; the listener drives the spinner and icons.
  			audioPlayer.connect(this, url, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), listener);

  			audioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener(this));

  			// Play and pause each get a PlayClickListener for this activity.
  			playButton.setOnClickListener(new PlayClickListener(this));
  			pauseButton.setOnClickListener(new PlayClickListener(this));
  			closeButton.setOnClickListener(new StopClickListener(this));

  			success = true;
		} catch(Exception e) {
			ErrorLogger.logThrowable(e);
		}
		
		return success;
  	}
      
  	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.entry_context_menu, menu);
        
        // figure out which items to enable/disable based on context
        if(entry == null || StringUtils.isNullOrLiteralNull(entry.getLink())) {
        	// Items 0 and 1 need a usable entry link; their positions follow the order in the menu
        	// resource.
        	menu.getItem(0).setEnabled(false);
        	menu.getItem(1).setEnabled(false);
        }
        
        return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = false;
		String appDescription;
		Intent shareIntent;
		String contentText;

        switch (item.getItemId()) {
        case R.id.mnu_link:
			// Opens the entry's URL. On failure the URL is shown in an error dialog and the item
			// reports itself as unhandled.
			if(UrlIntents.openUrl(this, entry.getUrl())) {
				success = true;
			} else {
				Dialogs.showErrorDialog(this, getString(R.string.url_link_error_message) +": " + entry.getUrl());
			}			
        	break;
        case R.id.mnu_share:
        	appDescription = SystemManager.getInstance().getConfigService().getConfig().getDisplayName();
        	shareIntent = new Intent(Intent.ACTION_SEND);
        	shareIntent.setType("text/plain");
        	shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
        	// The share_content string is filled with the entry title, the entry URL and the
        	// configured display name.
        	contentText = getString(R.string.share_content, entry.getTitle(), entry.getUrl(), appDescription); 
        	shareIntent.putExtra(Intent.EXTRA_TEXT,contentText);
        	shareIntent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
        	
        	startActivity(Intent.createChooser(shareIntent, "Share"));

        	success = true;
        	break;
        }
         
		// False for any item not matched above.
		return success;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// 9000 is the request code of the YouTube and map hand-offs, so this screen closes once
    	// they return.
    	if(requestCode == 9000) {
        	finish();
    	}
	}
  	
	@Override
	protected void onDestroy() {
		// Runs before the player is released, because hideAudioPlayer calls stopProgressUpdates on
		// it while the bar is visible.
		hideAudioPlayer();
  		if(audioPlayer != null) {
	  		audioPlayer.releaseService();
	  		audioPlayer = null;
  		}
  		
  		if(webView != null) {
  			// Detach the web view from the view hierarchy before destroying it
  			((ViewGroup)webView.getParent()).removeView(webView);
	  		webView.destroy();
	  		webView = null;
  		}
  		
  		if(adView instanceof WebView) {
  			// No parent when the screen closes before the ad page has loaded and been attached
  			if(adView.getParent() != null) {
  				((ViewGroup)adView.getParent()).removeView(adView);
  			}
  			// Only a web ad view (custom) needs destroying
  			((WebView)adView).destroy();
  			adView = null;
  		}
		super.onDestroy();
	}

    @Override
    protected final void handleMessage(Message msg) {
        // The message data carries an int "progress" that is used directly as a seek bar value.
        switch(msg.what) {
        case 10001: { // playback progress
            if(audioSeekBar != null) {
                int progress = msg.getData().getInt("progress");
                audioSeekBar.setProgress(progress);
            }
            break;
        }
        // Buffering goes to the secondary progress, shown alongside the playback position from
        // 10001.
        case 10002: { // buffering progress
            Analytics.getLogger().logDebug("Buffer update " + msg.getData().getInt("progress"));
            if(audioSeekBar != null) {
                int progress = msg.getData().getInt("progress");
                audioSeekBar.setSecondaryProgress(progress);
            }
            break;
        }
        }
    }
}
