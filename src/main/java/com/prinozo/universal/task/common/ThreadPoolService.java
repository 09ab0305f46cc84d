package com.prinozo.universal.task.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one thread pool the request tasks (GetTask, PostTask, IniTask) run on.
 */
public class ThreadPoolService {

	private static final int POOL_SIZE = 5;

	private static ThreadPoolService instance = null;

	/**
	 * Daemon threads, so a waiting pool never keeps the process alive.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ThreadPoolService");
					t.setDaemon(true);
					return t;
				}
			});

	private ThreadPoolService() {
	}

	public static synchronized ThreadPoolService getInstance() {
		if (instance == null) {
			instance = new ThreadPoolService();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
