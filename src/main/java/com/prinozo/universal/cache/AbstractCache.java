package com.prinozo.universal.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of values kept in memory and, once enableDiskCache succeeds, also one file per key on
 * disk. An entry lives expirationInMinutes after it was last stored or read (in memory) or written
 * (on disk). Subclasses name the files and read and write the values.
 * <p>
 * The disk folder is .../cache/cachefu/&lt;app version&gt;/&lt;name in snake_case&gt;, the folder that
 * MainActivity.deleteDataCache clears.
 */
public abstract class AbstractCache<K, V> {

	private static final String LOG_TAG = "AbstractCache";

	private final String name;
	private final long expirationMillis;
	private final ConcurrentHashMap<K, Entry<V>> memory;
	private boolean isDiskCacheEnabled = false;
	private File diskCacheDirectory = null;

	private static class Entry<V> {
		V value;
		long lastAccess;

		Entry(V value) {
			this.value = value;
			this.lastAccess = System.currentTimeMillis();
		}
	}

	protected AbstractCache(String name, int initialCapacity, long expirationInMinutes,
			int maxConcurrentThreads) {
		this.name = name;
		this.expirationMillis = expirationInMinutes * 60L * 1000L;
		this.memory = new ConcurrentHashMap<K, Entry<V>>(initialCapacity, 0.75f,
				Math.max(1, maxConcurrentThreads));
	}

	/**
	 * storageDevice 1 (the SD card) uses external storage when it is mounted; otherwise, or with
	 * any other value, the app's cache folder. False when the folder cannot be made.
	 */
	public boolean enableDiskCache(Context context, int storageDevice) {
		String root = null;
		if (storageDevice == 1
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
					+ context.getPackageName() + "/cache";
		} else if (context.getCacheDir() != null) {
			root = context.getCacheDir().getAbsolutePath();
		}
		if (root == null) {
			isDiskCacheEnabled = false;
			return false;
		}
		File dir = new File(root + "/cachefu/" + AppConfiger.getAppConfiger().getAPP_VERSION()
				+ "/" + StringUtil.underscore(name.replaceAll("\\s", "")));
		isDiskCacheEnabled = dir.isDirectory() || dir.mkdirs();
		diskCacheDirectory = isDiskCacheEnabled ? dir : null;
		if (!isDiskCacheEnabled) {
			Log.w(LOG_TAG, "no disk cache, cannot create " + dir);
		}
		return isDiskCacheEnabled;
	}

	public boolean isDiskCacheEnabled() {
		return isDiskCacheEnabled;
	}

	/**
	 * The name of the file that holds key's value, inside the disk cache folder.
	 */
	public abstract String getFileNameForKey(K key);

	protected abstract V readValueFromDisk(File file) throws IOException;

	protected abstract void writeValueToDisk(File file, V value) throws IOException;

	@SuppressWarnings("unchecked")
	private File fileFor(Object key) {
		return new File(diskCacheDirectory, getFileNameForKey((K) key));
	}

	private boolean isExpired(long time) {
		return expirationMillis > 0 && System.currentTimeMillis() - time > expirationMillis;
	}

	/**
	 * A live entry in memory, or else a live file on disk. Expired entries are dropped here.
	 */
	public synchronized boolean containsKey(Object key) {
		if (key == null) {
			return false;
		}
		Entry<V> e = memory.get(key);
		if (e != null) {
			if (!isExpired(e.lastAccess)) {
				return true;
			}
			memory.remove(key);
		}
		if (isDiskCacheEnabled) {
			File file = fileFor(key);
			if (file.exists()) {
				if (!isExpired(file.lastModified())) {
					return true;
				}
				file.delete();
			}
		}
		return false;
	}

	/**
	 * The value from memory, or read from disk (and then kept in memory); null when absent,
	 * expired or unreadable.
	 */
	@SuppressWarnings("unchecked")
	public synchronized V get(Object key) {
		if (!containsKey(key)) {
			return null;
		}
		Entry<V> e = memory.get(key);
		if (e != null) {
			e.lastAccess = System.currentTimeMillis();
			return e.value;
		}
		File file = fileFor(key);
		try {
			V value = readValueFromDisk(file);
			if (value != null) {
				memory.put((K) key, new Entry<V>(value));
			}
			return value;
		} catch (IOException ex) {
			Log.w(LOG_TAG, "cannot read " + file + ": " + ex);
			file.delete();
			return null;
		}
	}

	/**
	 * Stores the value in memory and, when enabled, on disk. Returns the value stored, so null
	 * means nothing was stored (a null key or value); DataLoader.add reads it that way.
	 */
	public synchronized V put(K key, V value) {
		if (key == null || value == null) {
			return null;
		}
		memory.put(key, new Entry<V>(value));
		if (isDiskCacheEnabled) {
			File file = fileFor(key);
			try {
				writeValueToDisk(file, value);
			} catch (IOException ex) {
				Log.w(LOG_TAG, "cannot write " + file + ": " + ex);
				file.delete();
			}
		}
		return value;
	}

	/**
	 * Drops the entry from memory and disk; returns the value that was in memory, if any.
	 */
	public synchronized V remove(Object key) {
		if (key == null) {
			return null;
		}
		Entry<V> e = memory.remove(key);
		if (isDiskCacheEnabled) {
			fileFor(key).delete();
		}
		return e == null ? null : e.value;
	}

	/**
	 * The keys held in memory (a copy).
	 */
	public synchronized Set<K> keySet() {
		return new HashSet<K>(memory.keySet());
	}

	/**
	 * The files of the disk cache folder; empty when the disk cache is off.
	 */
	public List<File> getCachedFiles() {
		List<File> list = new ArrayList<File>();
		if (diskCacheDirectory != null) {
			File[] files = diskCacheDirectory.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isFile()) {
						list.add(f);
					}
				}
			}
		}
		return list;
	}
}
