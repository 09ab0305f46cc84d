/*
 * Lazily creates one shared loader that wraps a DataCache with initial capacity 25, a 2880-minute
 * expiration and 3 concurrent writers, with disk caching switched on through the application
 * context. Reads and removals check that the cache exists and contains the key before delegating.
 */
package com.prinozo.universal.cache.data;

import android.content.Context;

import java.io.File;
import java.util.List;

public class DataLoader {

	private static volatile DataLoader mInstance = null;
	private static final Object syncObject = new Object();

	private static final int DEFAULT_TTL_MINUTES = 2880; // 48 hours
	private static final int DEFAULT_POOL_SIZE = 3;

	private DataCache dataCache;
	private long expirationInMinutes = DEFAULT_TTL_MINUTES;

	private DataLoader(Context mContext) {
		initDataCached(mContext);
	}

	/**
	 * Double-checked locking on the volatile field builds one instance, and only the first
	 * caller's Context is used.
	 */
	public static DataLoader getInstance(Context mContext) {
		if (mInstance == null) {
			synchronized (syncObject) {
				if (mInstance == null) {
					mInstance = new DataLoader(mContext);
				}
			}
		}
		return mInstance;
	}

	public void initDataCached(Context context) {
		initDataCached(context, true);
	}

	/**
	 * Replaces dataCache with a new empty one each time it is called, so calling it again drops
	 * the entries held by the previous cache object.
	 */
	public void initDataCached(Context context, boolean createCacheFile) {
		dataCache = new DataCache(25, expirationInMinutes, DEFAULT_POOL_SIZE);

		if (createCacheFile) {
			dataCache.enableDiskCache(context.getApplicationContext(), 1);
		}
	}

	public DataCache getDataCache() {
		return dataCache;
	}

	public byte[] getCacheObject(String elementKey) {
		byte[] mData = null;
		if (dataCache != null && dataCache.containsKey(elementKey)) {
			mData = dataCache.getCacheObject(elementKey);
		}

		return mData;
	}

	public void removeCacheObject(String elementKey) {
		if (dataCache != null && dataCache.containsKey(elementKey)) {
			dataCache.removeCacheObject(elementKey);
		}
	}

    /**
     * Returns true only when put returns a non-null value, and false when no cache exists.
     */
    public boolean add(String elementKey, byte[] mBytes) {
        boolean bRet = false;
        if (dataCache != null) {
            if (dataCache.put(elementKey, mBytes) != null) {
                bRet = true;
            }
        }

        return bRet;
    }
    
    public List<File> getListFile(){ 
    	return dataCache.getCachedFiles();   	
    }
}
