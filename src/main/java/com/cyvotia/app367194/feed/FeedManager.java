package com.cyvotia.app367194.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.cache.ResultCodes;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.feed.components.FeedEntity;
import com.cyvotia.app367194.feed.handler.FeedLoadListener;
import com.cyvotia.app367194.feed.load.FeedHolder;
import com.cyvotia.app367194.model.StringKey;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Contains methods for managing Feeds and Feed Entities.
 */
public final class FeedManager {
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final FeedManager instance = new FeedManager();
	
	private FeedLoadListener currentLoader;
	
	public static final FeedManager getInstance() { return instance; }
	
	/**
	 * Only one feed load is tracked at a time; starting a new one cancels the previous one before
	 * the new loader is registered under its url.
	 */
	public final FeedLoadListener showFeedLoading(BaseActivity activity, String url,
			String separator, boolean showErrors) {
		Analytics.getLogger().logInfo("Loading feed [" + url + "]");
		((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
		View refresh = activity.findViewById(R.id.slider_refresh);
		// Shows the spinner and hides the refresh button; the handlers in feed.a swap them back
		// when loading ends.
		activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
		refresh.setVisibility(View.GONE);
		// Album loads are never stored in currentLoader, so starting an album load never triggers
		// this cancellation.
		if (currentLoader != null) {
			currentLoader.cancel();
			SystemManager.getInstance().getFeedService().getFeedStore().refresh();
		}
		SystemManager.getInstance().getViewService().navigate(R.id.loaderview);
		currentLoader = new FeedLoadListener(activity, url, separator, R.id.feedview, 
				10001, 10006, showErrors);
		SystemManager.getInstance().getFeedService().getFeedStore().loadFeed(url, currentLoader);
		return currentLoader;
	}
	
	/**
	 * Unlike showFeedLoading, this cancels nothing, and it leaves the slider spinner and refresh
	 * button as they are.
	 */
	public static void showAlbumLoading(BaseActivity activity, String url, String separator,
			boolean showErrors) {
		Analytics.getLogger().logInfo("Loading album [" + url + "]");
		((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
		SystemManager.getInstance().getViewService().navigate(R.id.loaderview);
		FeedLoadListener loader = new FeedLoadListener(activity, url, separator, R.id.albumview, 
				10003, 10006, showErrors);
		SystemManager.getInstance().getFeedService().getFeedStore().loadFeed(url, loader);
	}
	
	public static Feed getFeedByUrl(String url) throws SQLException {
		Dao<Feed, Integer> dao = getFeedDao();
		Feed feed = dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
		return feed;
	}
	
	public static Entity getEntityByUrl(String url) throws SQLException {
		Dao<Entity, Integer> dao = SystemManager.getInstance().getDatabaseService().getHelper()
				.getDao(Entity.class);
		Entity entity = dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
		return entity;
	}

	private static Dao<Feed, Integer> getFeedDao() throws SQLException {
		return SystemManager.getInstance().getDatabaseService().getHelper().getDao(Feed.class);
	}
	
	/**
	 * Returns the feed's entities newest first, skipping those with status 1, read from storage
	 * rather than from the download.
	 */
	public static List getEntriesForFeed(Feed feed) throws SQLException { 
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabaseService().getHelper();
		Dao<Entity, Integer> entityDao = helper.getDao(Entity.class);
		Dao<FeedEntity, Integer> feedEntityDao = helper.getDao(FeedEntity.class);
		QueryBuilder<FeedEntity, Integer> feedEntityQuery = feedEntityDao.queryBuilder();
		// The subquery must return a single column to be used in the IN clause below.
		feedEntityQuery.selectColumns("entity_id");
		Where<FeedEntity, Integer> where = feedEntityQuery.where();
		where.eq("feed_id", feed.getId());
		QueryBuilder<Entity, Integer> query = entityDao.queryBuilder();
		// entities linked to the feed, excluding those with status 1
		query.where().in("url", feedEntityQuery).and().ne("status", 1);
		// Descending, so the newest pubdate comes first.
		query.orderBy("pubdate", false);
		return entityDao.query(query.prepare());
	}
	
	/**
	 * Downloads and stores the feed on a background task.
	 * @param context the current Context this method is called in
	 * @param url the url of the requested feed
	 * @param callback receives progress, success and error notifications, may be null
	 */
	public final void refreshFeed(Context context, String url, ResponseCallback callback) {
		// Returns right away; the callback, if given, reports the outcome later.
		new FeedLoadTask(this, context, callback).execute(new String[] { url });
	}

	/**
	 * Downloads and stores the feed on the calling thread.
	 * @param context the current Context this method is called in
	 * @param url the url of the requested feed
	 * @param callback receives progress, success and error notifications, may be null
	 * @return the download result holding the feed
	 */
	public final FeedHolder fetchFeed(Context context, String url, ResponseCallback callback) {	
		return downloadFeed(context, url, callback);
	}
	
	/**
	 * Never returns null. If the lookup fails before a download result exists, a new holder with
	 * code 0x10000001 is returned instead.
	 */
	static FeedHolder downloadFeed(Context context, String url, ResponseCallback callback) {
		FeedHolder holder = null;
		Feed feed = null;
		try {
			feed = getFeedByUrl(url);
			holder = (FeedHolder) SystemManager.getInstance().getFeedService().getSerializer()
					.load(new StringKey(url), callback);
			// only the 0x01000000 flag within the masked bits counts as a usable download
			if ((holder.getFlags() & 0x11000000) != 0x01000000) {
				// Reached when the flag is missing or 0x10000000 is also set. For example,
				// 0x01000005 masks to 0x01000000 and passes, while 0x11000005 masks to 0x11000000
				// and fails.
				if (callback != null) {
					callback.onError(new Exception("Feed download failed with result ["
							+ ResultCodes.getCodeName(holder.getFlags()) + "]"), 
							holder.getFlags());
				}
			} else {
				if (callback != null) callback.onResponse("Saving...");
				Feed downloadedFeed = holder.getFeed();
				if (downloadedFeed != null) {
					// An existing row for this url is kept, so its id stays stable. The downloaded
					// feed is inserted only when none is stored yet.
					if (feed == null) {
						feed = downloadedFeed;
						SystemManager.getInstance().getDatabaseService().getHelper().getDao(Feed.class)
							.create(downloadedFeed);
					}
					List entries = downloadedFeed.getEntries();						
					// Entries are saved against the stored feed, not the downloaded copy, so they
					// link to the persisted id.
					new FeedStorage(context, feed).sync(entries, callback);
				}
				// This also runs when the download carried no feed but a stored row exists. Its
				// entries are then reloaded and lastUpdated is set anyway.
				if (feed != null) {
					feed.setEntries(getEntriesForFeed(feed));
					feed.setLastUpdated(new Date());
					getFeedDao().update(feed);
				}
				
				// The feed may be null when nothing was stored and nothing was downloaded.
				if (callback != null) callback.onSuccess(feed, holder.getFlags());
			}
			
		} catch (SQLException e) {
			ErrorLogger.logThrowable(e);
			if (callback != null) callback.onError(e, 0x10001011); 
		} 
		// The returned holder always carries the stored feed in place of the downloaded one, or
		// null if there is none.
		if (holder != null) {			
			holder.setFeed(feed);
		} else {
			holder = new FeedHolder();
			holder.setFlags(0x10000001);
		}			
		return holder;
	}	
}
