/*
 * Switches the main screen's content by showing children of the activity's ViewFlipper, and maps
 * feed type names to view ids. onStart succeeds only for an Activity context whose layout contains
 * main_content_flipper, and it sets fade transitions on that flipper. navigate finds the view by
 * id, tags it when a payload is given, and shows it. getViewType turns "album", "rss", "message"
 * and "html" into ids; the last two map to the negative codes that MessageService treats as
 * activity launches.
 */
package com.cyvotia.app367194.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app367194.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewService extends BaseService
{
  private static final Map viewIds = new TreeMap();
  private ViewFlipper flipper;
  private Activity activity;

  @Override
  protected final boolean onStart(Context context)
  {
    boolean valid = false;

    if ((context instanceof Activity))
    {
      this.activity = ((Activity)context);
      this.flipper = ((ViewFlipper)this.activity.findViewById(R.id.main_content_flipper));

      if (this.flipper != null)
      {
        this.flipper.setInAnimation(context, android.R.anim.fade_in);
        this.flipper.setOutAnimation(context, android.R.anim.fade_out);
      }

      valid = this.flipper != null;
    }

    return valid;
  }

  public final View navigate(int id)
  {
    return navigate(id, null);
  }

  /**
   * A null payload leaves the view's existing tag unchanged; the single-argument navigate passes null.
   */
  public final View navigate(int id, Object... payload) {
    // The flipper is looked up again if it is missing but an activity is held.
    ensureFlipper();
    View view = this.flipper.findViewById(id);
    if (null != payload) {
      view.setTag(payload);
    }

    // The view's position among the flipper's children is the index that setDisplayedChild
    // expects.
    int childIndex = this.flipper.indexOfChild(view);
    Analytics.getLogger().logInfo("Showing view " + id + " at index " + childIndex);
    this.flipper.setDisplayedChild(childIndex);
    return view;
  }

  public static int getViewType(String type) {
    // A null or unknown type falls back to feedview. For example, "video" gives R.id.feedview and
    // "html" gives -100.
    return (type != null) && (viewIds.containsKey(type)) ? ((Integer)viewIds.get(type)).intValue() : R.id.feedview;
  }

  private final void ensureFlipper() {
    if ((this.flipper == null) && (this.activity != null))
      this.flipper = ((ViewFlipper)this.activity.findViewById(R.id.main_content_flipper));
  }

  static
  {
    viewIds.put("album", R.id.albumview);
    viewIds.put("rss", R.id.feedview);
    viewIds.put("message", -101);
    viewIds.put("html", -100);
  }
}
