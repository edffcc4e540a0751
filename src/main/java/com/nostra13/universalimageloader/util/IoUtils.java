package com.nostra13.universalimageloader.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides common {@link IoUtils IO} operations.
 * 
 */
public final class IoUtils {

	/**
	 * Also the step between progress callbacks in copy.
	 */
	public static final int BUFFER_SIZE = 32 * 1024; // 32
														// Kb

	/**
	 * 流大小未知时默认的总字节数
	 * 
	 */
	public static final int DEFAULT_AVAILABLE_BYTES = 500 * 1024;

	/**
	 * 进度百分比阈值
	 * 
	 */
	public static final int PROGRESS_THRESHOLD = 75;

	private IoUtils() {
	}

	/**
	 * 调用{@link #copy(InputStream, OutputStream, ProgressListener, int)} with {@link #BUFFER_SIZE}
	 * 
	 */
	public static boolean copy(InputStream in, OutputStream out, ProgressListener listener) throws IOException {
		return copy(in, out, listener, BUFFER_SIZE);
	}

	/**
	 * @param in
	 *        - java.io.InputStream to read from
	 * @param out
	 *        - java.io.OutputStream to write to
	 * @param listener
	 *        - ProgressListener to be invoked during copying
	 * @param bufferSize
	 *        - Buffer size for copying, it also represents a step to fire progress by listener
	 * @return <b>true</b> - if stream copied successfully; <b>false</b> - if copying was interrupted
	 *         by listener
	 * @throws IOException
	 */
	public static boolean copy(InputStream in, OutputStream out, ProgressListener listener, int bufferSize) throws IOException {
		// available() may report 0 for a stream of unknown length. The fallback keeps the
		// percentage divisor non-zero.
		int size = in.available();
		if (size <= 0) {
			size = DEFAULT_AVAILABLE_BYTES;
		}

		byte[] buf = new byte[bufferSize];
		int total = 0, count;
		// The listener is asked once at 0 before any read, so it can cancel before anything is
		// copied.
		if (shouldStop(listener, total, size)) {
			return false;
		}
		while ((count = in.read(buf, 0, bufferSize)) != -1) {
			out.write(buf, 0, count);
			total += count;
			if (shouldStop(listener, total, size)) {
				return false;
			}
		}
		// The streams are flushed only on full completion and are never closed here.
		out.flush();
		return true;
	}

	private static boolean shouldStop(ProgressListener listener, int current, int total) {
		// A stop request counts only below 75 percent; later, a false from the listener is ignored
		// and copying finishes.
		return listener != null && !listener.shouldContinue(current, total) && current * 100 / total < PROGRESS_THRESHOLD;
	}

	/**
	 * 读完流中剩余数据并关闭流
	 * 
	 */
	public static void drain(InputStream in) {
		byte[] buf = new byte[BUFFER_SIZE];
		try {
			for (;;) {
				int numRead = in.read(buf, 0, BUFFER_SIZE);
				if (numRead == -1) {
					break;
				}
			}
		} catch (IOException e) {
			// 读取失败时停止
		} finally {
			// Closes even when reading fails part way.
			closeQuietly(in);
		}
	}

	/**
	 * 关闭，忽略异常
	 * 
	 */
	public static void closeQuietly(Closeable closeable) {
		// A null argument throws inside the try and is swallowed like any other Exception.
		try {
			closeable.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 复制进度监听
	 * 
	 */
	public interface ProgressListener {
		/**
		 * @return <b>true</b> - if copying should be continued; <b>false</b> - if copying should
		 *         be interrupted
		 */
		boolean shouldContinue(int current, int total);
	}
}
