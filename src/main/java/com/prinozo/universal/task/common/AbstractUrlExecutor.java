/*
 * Shared constants for URL executors: an error code that tasks send as a message what value, plus
 * connection limits. The timeouts are in milliseconds (5 * 1000 = 5 seconds).
 */
package com.prinozo.universal.task.common;

public abstract class AbstractUrlExecutor {

	public static final int	DEFAULT_RESPONSE_ERROR	= -10000;
	public static final int	DEFAULT_IMAGES_TIMEOUT	= 5;

	protected static final int DEFAULT_MAX_CONNECTIONS = 5;

	protected static final int DEFAULT_CONNECT_TIMEOUT = 5 * 1000;

	protected static final int DEFAULT_READ_TIMEOUT = 5 * 1000;

	protected static final int DEFAULT_MAX_CONNECTIONS_PER_HOST = 2;

}
