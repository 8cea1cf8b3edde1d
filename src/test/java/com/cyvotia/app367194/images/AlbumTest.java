/*
 * Tests the "Photos" album section opened from main's drawer. The grid must list three entities
 * and fill each cell with a thumbnail. Tapping a cell opens AlbumImageActivity, whose flipper
 * leaves its first child once the full image has loaded or has failed to. The tests build on
 * ImagesTestBase's running main screen and server root, with shown() and tap() as the probes they
 * poll and drive.
 */
package com.cyvotia.app367194.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.AlbumImageActivity;
import com.cyvotia.app367194.d.ModuleInfo;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.ui.SafeBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends ImagesTestBase {

    @Test
    public void albumSectionShowsItsImagesAsThumbnails() {
        GridView grid = openAlbum();
        for (int i = 0; i < 3; i++) {
            final int position = i;
            // Thumbnails arrive later than the grid's items, so each position is polled before its
            // bitmap width, 100, is checked.
            TestSupport.until(() -> shown(grid, position) != null, 20000);
            assertEquals(100, shown(grid, position).getBitmap().getWidth());
        }
    }

    @Test
    public void tappingAThumbnailShowsTheFullImageAndCaption() {
        GridView grid = openAlbum();
        TestSupport.until(() -> shown(grid, 0) != null, 20000);
        AlbumImageActivity image = tap(grid, 0);

        ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
        // Child 0 shows until the load ends; child 1 is the loaded image.
        TestSupport.until(() -> flipper.getDisplayedChild() != 0, 20000);
        assertEquals(1, flipper.getDisplayedChild());
        Drawable full = ((ImageView) image.findViewById(R.id.album_image)).getDrawable();
        // The full image is 64 pixels wide, unlike the 100-pixel thumbnail, so it is not the
        // thumbnail reused.
        assertEquals(64, ((SafeBitmapDrawable) full).getBitmap().getWidth());
        // The caption is the tapped entity's title.
        assertEquals(((Entity) grid.getAdapter().getItem(0)).getTitle(),
                ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
    }

    @Test
    public void anImageThatCannotBeHadShowsTheMessage() {
        // Removing the file from the server's images directory before the album opens makes its
        // full image unobtainable.
        assertTrue(new File(root, "images/photo2.png").delete());
        GridView grid = openAlbum();
        int position = 0;
        // Finds the cell whose entity points at photo2.png; the album must hold one, or the index
        // runs past the adapter.
        while (!((Entity) grid.getAdapter().getItem(position)).getImageUrl().endsWith("photo2.png")) {
            position++;
        }
        AlbumImageActivity image = tap(grid, position);

        ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
        TestSupport.until(() -> flipper.getDisplayedChild() != 0, 20000);
        // Child 2 is the flipper's state for an image that could not be had.
        assertEquals(2, flipper.getDisplayedChild());
    }

    private GridView openAlbum() {
        ListView sections = main.get().findViewById(R.id.section_list);
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // The same name match as FormsSupport.click, but read through the adapter instead of
            // the list.
            if ("Photos".equals(((ModuleInfo) sections.getAdapter().getItem(i)).getName())) {
                sections.performItemClick(null, i, i);
            }
        }
        GridView grid = main.get().findViewById(R.id.albumview);
        // The album's adapter is set and filled after the click, so both are polled until it holds
        // three items.
        TestSupport.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 20000);
        return grid;
    }

    /** The thumbnail the grid shows at the position, or null while there is none. */
    private static SafeBitmapDrawable shown(GridView grid, int position) {
        // The cell currently at that position is handed to getView to rebind, so the check sees
        // what the grid would show there.
        View cell = grid.getAdapter().getView(position, grid.getChildAt(position), grid);
        Drawable d = ((ImageView) cell).getDrawable();
        // A cell counts as shown only when it is visible and holds the app's SafeBitmapDrawable; a
        // drawable of any other type yields null.
        return cell.getVisibility() == View.VISIBLE && d instanceof SafeBitmapDrawable ? (SafeBitmapDrawable) d : null;
    }

    private AlbumImageActivity tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The tap must have started AlbumImageActivity, which is then built from that very intent.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AlbumImageActivity.class, next).setup().get();
    }
}
