/*
 * Checks that SkipFullyInputStream keeps calling skip on a stream that skips at most two bytes per
 * call, until the requested count is reached or the data runs out.
 */
package com.cyvotia.app367194.images;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app367194.b.SkipFullyInputStream;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;

public class SkipFullyInputStreamTest {

    /** Skips at most two bytes a call, as network streams may. */
    private static InputStream shortSkipping(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public long skip(long n) {
                return n > 0 ? ((ByteArrayInputStream) in).skip(Math.min(n, 2)) : 0;
            }
        };
    }

    @Test
    public void skipGoesOnUntilAllBytesAreSkippedOrTheStreamEnds() throws Exception {
        InputStream in = new SkipFullyInputStream(shortSkipping(new byte[] {0, 1, 2, 3, 4, 5, 6, 7}));
        // Five bytes take three inner skips (2, 2, 1). After read() returns byte 5, only bytes 6
        // and 7 remain, so asking for 10 gives 2 and the next read gives -1.
        assertEquals(5, in.skip(5));
        assertEquals(5, in.read());
        assertEquals(2, in.skip(10));
        assertEquals(-1, in.read());
    }
}
