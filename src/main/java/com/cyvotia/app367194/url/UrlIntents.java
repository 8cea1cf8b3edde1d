/*
 * Builds a view intent for a URL and starts it only when the package manager finds an activity
 * that can handle it.
 */
package com.cyvotia.app367194.url;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class UrlIntents  
{
	/**
	 * Opens the URL in an activity that can view it.
	 * 
	 * @return false if no activity can handle the URL
	 */
	public static boolean openUrl(Context context, String url)
	{
		boolean success = false;
		Intent intent = resolveViewIntent(context, url);

		if(intent != null) 
		{
			context.startActivity(intent);
			success = true;
		}
		return success;
	}
	
	public static Intent resolveViewIntent(Context context, String descriptionUrl) 
	{
		Intent intent = null;
		Uri descriptionUri = Uri.parse(descriptionUrl);
	
		intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(descriptionUri);
	
		final PackageManager packageManager = context.getPackageManager();
		// resolveActivity returns null when no installed activity matches the action and data, so
		// callers get null instead of an intent whose start would throw ActivityNotFoundException.
		final ComponentName name = intent.resolveActivity(packageManager);
	
		if (name != null) 
		{
			return intent;
		}
		return null;
	}
}
