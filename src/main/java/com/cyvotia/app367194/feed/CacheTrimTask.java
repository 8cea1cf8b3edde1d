/*
 * Background task that trims stored feed entries: it opens a FeedStore on the first Context passed
 * to execute and purges flagged entries beyond the configured max.entries count, falling back to
 * 100, logging any SQLException and returning null.
 */
package com.cyvotia.app367194.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.error.ErrorLogger;

import java.sql.SQLException;

public final class CacheTrimTask extends AsyncTask
{
    @Override
    protected final Object doInBackground(Object[] params)
    {
        return trimCache((Context[])params);
    }

    private static Void trimCache(Context... contexts)
    {
        try
        {
            new FeedStore(contexts[0]).purgeEntries(SystemManager.getInstance().getConfigService().getConfigStore().getInt("max.entries", 100));
        }
        catch (SQLException e)
        {
            ErrorLogger.logThrowable(e);
        }
        return null;
    }
}
