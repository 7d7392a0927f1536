/*
 * Lazily creates one shared pool of 5 to 10 threads over a 20-slot queue. When all 10 threads are
 * busy and the queue is full, the oldest queued task is dropped to make room.
 */
package com.melrador.ddenglish;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
	private static ExecutorService executor;
	private static final BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(20);

	public synchronized static ExecutorService getExecutor() {
		if (executor == null) {
			executor = new ThreadPoolExecutor(5, 10, 5000L, TimeUnit.MILLISECONDS, queue, new ThreadPoolExecutor.DiscardOldestPolicy());
		}
		return executor;
	}
}
