/*
 * Checks that the feed list shows an entry icon only for entities that have a thumbnail or image
 * URL. It scans the adapter for the last row of each kind, then inflates fresh row views through
 * icon() and polls until the image row's icon is visible.
 */
package com.cyvotia.app367194.images;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.ui.SafeBitmapDrawable;
import com.cyvotia.app367194.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedThumbnailTest extends ImagesTestBase {

    @Test
    public void rowsOfItemsWithAnImageShowItInEntryIcon() {
        ListView feed = main.get().findViewById(R.id.feedview);
        TestSupport.until(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2, 20000);
        // Both stay -1 unless the feed holds a row of each kind, and a -1 would then be passed to
        // getView.
        int withImage = -1;
        int without = -1;
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            Entity entity = (Entity) feed.getAdapter().getItem(i);
            // A URL that is null or the literal text "null" counts as no image.
            if (!StringUtils.isNullOrLiteralNull(entity.getThumbnailUrl())
                    || !StringUtils.isNullOrLiteralNull(entity.getImageUrl())) {
                withImage = i;
            } else {
                without = i;
            }
        }
        final int position = withImage;
        TestSupport.until(() -> icon(feed, position).getVisibility() == View.VISIBLE, 20000);
        // The loaded icon is the 100-pixel-wide bitmap.
        assertEquals(100, ((SafeBitmapDrawable) icon(feed, position).getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, icon(feed, without).getVisibility());
    }

    private static ImageView icon(ListView feed, int position) {
        // A null convertView makes a new row on each call, so polling sees the adapter's current
        // state rather than a stale view.
        return feed.getAdapter().getView(position, null, feed).findViewById(R.id.entryIcon);
    }
}
