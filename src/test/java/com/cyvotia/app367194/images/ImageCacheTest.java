/*
 * Exercises the image cache behind ImagesTestBase's load(). It checks the codes returned on a
 * first fetch, on a repeat and after main restarts, recovery from a corrupt store file, and the
 * reaper's ttl and capacity rules. Each test starts from one loaded URL and then changes the
 * server file, the activity or the cache settings.
 */
package com.cyvotia.app367194.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.image.cache.ImageCache;
import com.cyvotia.app367194.image.cache.ImageCacheRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest extends ImagesTestBase {

    @Test
    public void imageFetchedOnceIsServedFromMemoryThenFromDiskAfterRestart() {
        String url = IMAGES + "photo2.png";
        assertEquals(0x01000001, load(url));
        // With the server's copy removed, later loads cannot come from the server.
        assertTrue(new File(root, "images/photo2.png").delete());

        // A second, different code, and the image still loads without the server file.
        assertEquals(0x01000010, load(url));

        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // After main is rebuilt a third code comes back, and the ref still holds a drawable.
        assertEquals(0x01000011, load(url));
        assertNotNull(((ImageCacheRef) imageCache().get(url)).getDrawable());
    }

    @Test
    public void aCorruptStoreIsPurgedAndImagesStillLoad() throws Exception {
        String url = IMAGES + "photo3.png";
        assertEquals(0x01000001, load(url));
        // The store file image.cache sits beside the cached image file.
        File store = new File(((ImageCacheRef) imageCache().get(url)).getFile(main.get()).getParentFile(), "image.cache");
        main.pause().stop().destroy();
        assertTrue(store.exists());
        // The store is overwritten while main is destroyed, so the next start reads unreadable
        // contents.
        Files.write(store.toPath(), "not a store".getBytes());

        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting main deletes the unreadable store.
        assertFalse(store.exists());
        assertEquals(0x01000011, load(url));
    }

    @Test
    public void idleEntriesFreeMemoryKeepFilesAndEntriesOverCapacityGo() {
        String url = IMAGES + "photo1.png";
        assertEquals(0x01000001, load(url));
        ImageCache cache = imageCache();
        ImageCacheRef ref = (ImageCacheRef) cache.get(url);
        File file = ref.getFile(main.get());

        cache.setDefaultTtl(1);
        // The cache is restarted once the new ttl and cycle are set, and the reaper then drops the
        // drawable but keeps the file and the key.
        cache.setReapCycle(20);
        cache.deactivate();
        cache.activate();
        TestSupport.until(() -> ref.getDrawable() == null, 5000);
        assertTrue(file.exists());
        assertTrue(cache.getKeys().contains(url));

        // A one-byte limit is below any image's size, so the entry and its file are removed.
        cache.setMaxCapacityBytes(1);
        TestSupport.until(() -> !cache.getKeys().contains(url), 5000);
        assertFalse(file.exists());
        cache.deactivate();
    }
}
