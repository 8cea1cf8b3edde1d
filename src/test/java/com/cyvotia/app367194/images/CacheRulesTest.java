/*
 * Checks two cache rules. A failed image fetch keeps answering with the same code after repeated
 * attempts, even once the file is back. A Cache with a loader and a reaper evicts its least
 * recently used key. Value records, in a shared list, the keys whose refresh is called with true,
 * which is how the test sees which value the reaper dropped.
 */
package com.cyvotia.app367194.images;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.cache.Cache;
import com.cyvotia.app367194.cache.CacheValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest extends ImagesTestBase {

    @Test
    public void failedFetchesAnswerPromptlyAndStopPastMaxAttempts() throws Exception {
        String url = IMAGES + "photo3.png";
        File image = new File(root, "images/photo3.png");
        byte[] png = Files.readAllBytes(image.toPath());
        // Deleting the file makes every fetch of this URL fail.
        assertEquals(true, image.delete());
        for (int attempt = 1; attempt <= 4; attempt++) {
            // Each failed attempt returns at once with the same code.
            assertEquals(0x10000001, load(url));
        }
        Files.write(image.toPath(), png);
        // With the file restored the code is unchanged, so the cache does not fetch again.
        assertEquals(0x10000001, load(url));
    }

    @Test
    public void leastRecentlyUsedValuesGoBeyondMaxEntries() {
        List<Comparable> dropped = new ArrayList<>();
        Cache cache = new Cache(main.get(), 1, 2);
        cache.setLoader(key -> new Value(key, dropped));
        cache.get("a");
        cache.get("b");
        cache.get("c");
        // The access order a, b, c, a leaves b least recently used and a most recent.
        cache.get("a");
        cache.setReapCycle(10);
        // The reaper starts only on activate, after its cycle has been set.
        cache.activate();
        TestSupport.until(() -> cache.getKeys().size() == 2, 5000);
        cache.deactivate();
        assertEquals(Arrays.asList("b"), dropped);
        // Keys are listed from least to most recently used: c, then a.
        assertEquals(Arrays.asList("c", "a"), new ArrayList<>(cache.getKeys()));
    }

    private static final class Value implements CacheValue {
        private final Comparable key;
        private final List<Comparable> dropped;

        Value(Comparable key, List<Comparable> dropped) {
            this.key = key;
            this.dropped = dropped;
        }

        public Comparable getKey() {
            return key;
        }

        public long getSize(Context ctx) {
            return 0;
        }

        public boolean refresh(Context ctx, boolean refresh) {
            if (refresh) {
                // The test expects refresh(ctx, true) only for the evicted value, so only b lands
                // in dropped.
                dropped.add(key);
            }
            return true;
        }

        public boolean isLoadable(Context ctx) {
            return true;
        }
    }
}
