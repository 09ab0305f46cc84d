package com.prinozo.universal.cache.data;

import com.prinozo.universal.cache.AbstractCache;
import com.prinozo.universal.cache.CacheHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keys are strings and values are the raw bytes, both in memory and on disk.
 */
public class DataCache extends AbstractCache<String, byte[]> {

    /**
     * <p>
     * Create a new cache.
     * </p>
     * 
     * @param initialCapacity
     *            the initial size of the cache
     * @param expirationInMinutes
     *            defines the amount of time a object can live in the cache
     *            without being accessed
     * @param maxConcurrentThreads
     *            defines the maximum number of threads to allow to modify the
     *            cache at the same time
     */
    public DataCache(int initialCapacity, long expirationInMinutes, int maxConcurrentThreads) {
        super("DataCache", initialCapacity, expirationInMinutes, maxConcurrentThreads);
    }

    public synchronized void removeAllWithPrefix(String mPrefix) {
    	CacheHelper.removeAllWithStringPrefix(this, mPrefix);
    }

    public String getFileNameForKey(String mUrl) {
        // The disk file name is derived from the key by CacheHelper, so keys that map to the same
        // name share one file.
        return CacheHelper.getFileNameFromUrl(mUrl);
    }

    protected byte[] readValueFromDisk(File file) throws IOException {
        BufferedInputStream istream = new BufferedInputStream(new FileInputStream(file));
        try {

        long fileSize = file.length();

        // A Java array is sized by an int, so larger files cannot fit in one buffer.
        if (fileSize > Integer.MAX_VALUE) {
            throw new IOException("Cannot read files larger than " + Integer.MAX_VALUE
                    + " bytes");
        }

        int mDataLength = (int) fileSize;
        byte[] mData = new byte[mDataLength];
        istream.read(mData, 0, mDataLength);

        return mData;
        } finally {
            istream.close();
        }
    }
    
  //解决多线程问题。
    public synchronized byte[] getCacheObject(Object elementKey) {
    	byte[] mData = super.get(elementKey);
        return mData;
	}
    
  //解决多线程问题。
    public synchronized void removeCacheObject(Object elementKey){
    	super.remove(elementKey);
    }

    protected void writeValueToDisk(File file, byte[] mData) throws IOException {
        // FileOutputStream truncates any existing file before writing.
        BufferedOutputStream ostream = new BufferedOutputStream(new FileOutputStream(file));
        try {
            ostream.write(mData);
        } finally {
            ostream.close();
        }
    }
}
