/*
 * Wraps a stream so that skip() advances the full count unless the stream ends first.
 */
package com.rennevo.android.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络流的skip()可能在未到结尾时返回0，使BitmapFactory解码失败；此流在这种情况下读一个字节代替跳过。
 */
public class FlushedInputStream extends FilterInputStream {

	public FlushedInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			// e.g. n=10: skip yields 4, then 0, so one byte is read, then 5, for a total of 10; at
			// end of stream it returns fewer than n.
			if (bytesSkipped == 0L) {
				if (read() < 0) {
					break;
				}
				bytesSkipped = 1;
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
