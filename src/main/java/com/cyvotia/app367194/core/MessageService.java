/*
 * Routes navigation requests to screens and keeps a back stack of visited items. open pushes onto
 * the BackStack and then routes. goBack pops and routes without pushing again, and clear pops and
 * records the popped key without showing anything. route picks a destination by viewType: -100
 * opens PhoneGapTabActivity for a result, -101 opens MessagePostageActivity, album and feed ids go
 * through FeedManager, and any other id is shown by ViewService. The service must be started
 * first, because route uses the navigator when it saves an item.
 */
package com.cyvotia.app367194.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.cache2.BackStack;
import com.cyvotia.app367194.cache2.CacheKey;
import com.cyvotia.app367194.feed.FeedManager;
import com.cyvotia.app367194.messagepostage.MessagePostageActivity;
import com.cyvotia.app367194.phonegap.PhoneGapTabActivity;

public final class MessageService extends BaseService
{
  private BackStack navigator;
  private CacheKey currentItem;

  @Override
  protected final boolean onStart(Context context)
  {
    this.navigator = new BackStack();

    return true;
  }

  public final boolean goBack(BaseActivity activity) {
    if (this.navigator != null)
    {
      // The popped key becomes the current item before it is shown again.
      CacheKey key = this.navigator.pop();
      if (key != null) {
        this.currentItem = key;

        // saveToStack is false here, so going back does not push the same item again.
        route(activity, key.key, key.label, key.position, false);

        return true;
      }

    }

    // Returns false when the stack is empty or the service has not started.
    return false;
  }

  public final boolean clear()
  {
    if (this.navigator != null)
    {
      // Only the top entry is removed, and it becomes the current item without any screen change.
      CacheKey key = this.navigator.pop();
      if (key != null) {
        this.currentItem = key;

        return true;
      }
    }

    return false;
  }

  public final void restore(BaseActivity activity, CacheKey key) {
    // Goes through open, so the restored item is pushed onto the stack again.
    open(activity, key.key, key.label, key.position);
  }

  public final void open(BaseActivity activity, String key, String label, int viewType) {
    route(activity, key, label, viewType, true);
  }

  private final void route(BaseActivity activity, String key, String label, int viewType, boolean saveToStack)
  {
    // The two activity codes are never pushed, so going back never relaunches those activities.
    // For example, opening with -101 starts MessagePostageActivity and leaves the stack and the
    // current item unchanged.
    if ((saveToStack) && (viewType != -101) && (viewType != -100)) {
      this.currentItem = this.navigator.push(key, label, viewType);
    }

    switch (viewType) {
    case -100:
      // The tab screen hosts PhoneGapActivity and hands back the section chosen in its drawer.
      Intent phoneGapIntent = new Intent(activity, PhoneGapTabActivity.class);
      // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION.
      phoneGapIntent.addFlags(65536);
      Bundle bundle = new Bundle();
      bundle.putString("section", label);
      bundle.putString("com.cyvotia.app367194.UiExtra.URL", key);
      phoneGapIntent.putExtras(bundle);
      // Request code 100 lets the caller pick this result out in onActivityResult.
      activity.startActivityForResult(phoneGapIntent, 100);
      break;
    case -101:
      Intent intent = new Intent(activity, MessagePostageActivity.class);
      intent.addFlags(65536);
      intent.putExtra("com.cyvotia.app367194.UiExtra.URL", key);
      activity.startActivity(intent);
      break;
    case R.id.albumview:
      // saveToStack is passed on, so FeedManager can tell a fresh open from back navigation.
      FeedManager.showAlbumLoading(activity, key, label, saveToStack);
      break;
    case R.id.feedview:
      FeedManager.getInstance().showFeedLoading(activity, key, label, saveToStack);
      break;
    default:
      // Any other id is taken as a child of the main flipper and shown in place.
      SystemManager.getInstance().getViewService().navigate(viewType);
    }
  }

  public final CacheKey getCurrentKey()
  {
    return this.currentItem;
  }
}
