/*
 * Wraps a stream so that skip keeps going until it has skipped n bytes or reached the end.
 */
package com.cyvotia.app367194.b;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream whose skip goes on until n bytes are skipped or the stream ends, where a plain
 * stream may skip fewer.
 */
public final class SkipFullyInputStream extends FilterInputStream {

	public SkipFullyInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		// Example: n 10, the inner stream skips 4, then 0, read returns a byte, then it skips 5,
		// for a total of 10.
		while (skipped < n) {
			long step = in.skip(n - skipped);
			if (step == 0) {
				// skip may return 0 before the end; one read tells the end apart
				if (in.read() < 0) {
					break;
				}
				step = 1;
			}
			skipped += step;
		}
		// This is less than n only when the stream ended; a zero or negative n returns 0.
		return skipped;
	}
}
