/*
 * Caches strings in two levels: an in-memory LruCache and a DiskLruCache guarded by lock. Values
 * arrive as Base64, optionally prefixed by an expiry in the form "<millis> <base64>". putString
 * decodes the value for memory but writes the raw form to disk. getString tries memory first, then
 * disk, where it checks the expiry, decodes the value and refills memory. The constructor sets
 * initializing, and disk reads wait on lock until initDiskCache clears it. initDiskCache must
 * therefore run, either at construction through initDiskOnCreate or later by the caller, before
 * any disk read can return.
 */
package app.stringcache;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.util.Base64;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.core.debug.DebugLog;

public class StringLruCache {
	/**
	 * Monitor for diskCache and initializing; disk reads and writes, and opening the disk cache,
	 * all hold it.
	 */
	public final Object lock;
	/**
	 * Null until initDiskCache opens it; it stays null if the disk cache is disabled, space is
	 * short or opening fails, and then putString keeps values in memory only.
	 */
	public DiskLruCache diskCache;
	public CacheConfig config;
	/**
	 * True from construction until initDiskCache finishes; while it is set, getStringFromDiskCache
	 * blocks.
	 */
	public boolean initializing;
	/**
	 * Null when memoryCacheEnabled is false, in which case putString and getStringFromMemoryCache
	 * skip memory.
	 */
	public LruCache<String, String> memoryCache;

	public static class CacheConfig {
		public CacheConfig(File diskCacheDir) {
			// Defaults: a 1048576-byte memory limit (or that many entries in count-only mode) and
			// a 5242880-byte disk limit. The disk cache is enabled but opens only when
			// initDiskCache is called.
			memCacheSize = 1024*1024; // 1MB
			diskCacheSize = 5*1024*1024; // 5MB
			memoryCountOnly = false;
			diskCacheEnabled = true;
			memoryCacheEnabled = true;
			initDiskOnCreate = false;
			
			this.diskCacheDir = diskCacheDir;
		}
		
		public boolean isMemoryCountOnly() {
			return memoryCountOnly;
		}
		
		public int memCacheSize;
		public int diskCacheSize;
		public File diskCacheDir;
		public boolean memoryCountOnly;
		public boolean diskCacheEnabled;
		public boolean memoryCacheEnabled;
		public boolean initDiskOnCreate;
		
	    /**
	     * ActivityManager reports the memory class in megabytes, which is why
	     * setMemCacheSizePercent multiplies by 1024 * 1024.
	     */
	    public static int getMemoryClass(Context context) {
	    	return ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	    }
		
		/**
		 * Sets the memory cache size based on a percentage of the memory
		 * class. Eg. setting percent to 0.2 would set the memory cache to one fifth of the
		 * memory class.
		 * 
		 * Throws {@link IllegalArgumentException} if percent is < 0.05 or > .8.
		 * memCacheSize is stored in bytes.
		 * 
		 * @param percent Percent of memory class to use to size memory cache.
		 */
		public void setMemCacheSizePercent(Context context, float percent) {	
			if (percent < 0.05f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must "
						+ "be between 0.05 and 0.8 (inclusive)");
			}
			// Result is in bytes. Example: a memory class of 64 with percent 0.2 gives round(0.2 *
			// 64 * 1048576) = 13421773, which the cap below cuts to 2097152.
			memCacheSize = Math.round(percent * getMemoryClass(context) * 1024 * 1024);
			// A fixed ceiling of 2097152 bytes applies whatever the percent and memory class are.
			if (memCacheSize > 2 * 1024 * 1024) {
				memCacheSize = 2 * 1024 * 1024;
			}
			DebugLog.info("memCacheSize=" + memCacheSize);
		}
	}
	
	public StringLruCache(CacheConfig cacheConfig) {
		lock = new Object();
		// Set before init, so a reader that arrives before initDiskCache waits rather than finding
		// diskCache null and missing.
		initializing = true;
		init(cacheConfig);
	}
	
	/**
	 * Converts the byte array to HEX string.
	 * 
	 * @param digest the array of byte to be converted.
	 * @return HEX string.
	 */
	public static String toHex(byte[] digest) {
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xFF keeps negative bytes positive, e.g. -1 becomes "ff"; single digits
			// get a leading zero, so an MD5 digest always yields 32 characters.
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() == 1) {
				builder.append('0');
			}
			builder.append(hex);
		}
		return builder.toString();
	}
	
	/**
	 * Creates a uniform disk cache directory path
	 * 
	 * @param context A context
	 *            
	 * @return File cache directory
	 */
	public static File getStringCacheDir(Context context) {
		final File cacheDir = context.getCacheDir();
		if (cacheDir != null) {
			// Returns null when the context has no cache directory; initDiskCache then leaves the
			// disk cache unopened.
			return new File(cacheDir, "StringCache");
		}
		
		return null;
	}
	
	/**
	 * @return The amount of usable space of a {@link File} is returned.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getAvailableSpace(File path) {
		if (supportsUsableSpace()) {
			return path.getUsableSpace();
		}
		// Fallback for systems without getUsableSpace: free blocks times block size.
		StatFs fs = new StatFs(path.getPath());
		// Both factors are widened to long before multiplying so large volumes do not overflow
		// int.
		return (long) fs.getBlockSize() * (long) fs.getAvailableBlocks();
	}
	
	public static boolean supportsUsableSpace() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
	
	/**
	 * A hashing method that changes a string (like a URL) into a hash suitable for using as a
	 * disk filename.
	 * 
	 * @param key The key used to store the string
	 */
	public static String hashKey(String key) {
		String cacheKey;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Uses the platform default charset, so the same key always maps to the same file name
			// on a device.
			digest.update(key.getBytes());
			cacheKey = toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			// Fallback name is a decimal hash code, which may be negative and may collide.
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}
	
	/**
	 * @return true if the string is expired.
	 */
	public static boolean isExpired(String expiryString) {
		boolean isExpired = true;
		try {
			// Expiry is read as epoch milliseconds; null or unparseable text counts as expired,
			// and an expiry equal to now does not.
			Long expiry = Long.valueOf(expiryString);
			long timeToExpiry = expiry - System.currentTimeMillis();
			if (timeToExpiry >= 0) {
				isExpired = false;
			}
		} catch (NumberFormatException ex) {
			if(DebugLog.enabled) DebugLog.debug("StringCache", ex.getMessage());
		}
		
		return isExpired;
	}
	
	/**
	 * Adds a string to the memory cache and disk cache.
	 */
	public void putString(String fileName, String sharedValue) {
		// A null name or value stores nothing, so an existing entry is neither changed nor
		// removed.
		if (fileName == null || sharedValue == null) {
			return;
		}
		String valueStr;
		// A space at index 0 does not count as the expiry form, so the whole string is decoded.
		// The split must give exactly two parts, otherwise nothing is stored in either cache.
		boolean expires = sharedValue.indexOf(" ") > 0;
		if(expires) {
			// Example: "10 x y" splits into three parts and is rejected, while "10 x" gives expiry
			// "10" and payload "x".
			String[] strArr = sharedValue.split(" ");
			if(strArr.length != 2) {
				return;
			}
			// Decoded with the platform default charset, which is the same charset used when the
			// value is read back.
			valueStr = new String(Base64.decode(strArr[1], Base64.DEFAULT));
		} else {
			valueStr = new String(Base64.decode(sharedValue, Base64.DEFAULT));
		}
		
		if (memoryCache != null) {
			// A value with an expiry stays out of memory, where it could not expire; getString reads
			// it from disk, which checks it.
			if (expires) {
				memoryCache.remove(fileName);
			} else {
				memoryCache.put(fileName, valueStr);
			}
			DebugLog.info("addStringToCache memory cache size = " + memoryCache.size());
		}
		
		synchronized (lock) {
			if (diskCache != null) {
				// Disk entries are named by the MD5 hex of the name, never by the raw name.
				String key = hashKey(fileName);
				OutputStream os = null;
				try {
					// Disk keeps the value as received, expiry prefix and Base64 included; only
					// the memory copy is decoded.
					byte[] bytes = sharedValue.getBytes();
					DiskLruCache.Editor editor = diskCache.edit(key);
					if (editor == null) {
						// A value without an expiry is already in memory at this point, so only the
						// disk write is skipped.
						return;
					}
					
					// The cache is opened with one value per entry, so index 0 is the only slot.
					os = editor.newOutputStream(0);
					os.write(bytes);
					editor.commit();
					os.close();
					// Flushing writes the journal now, so the entry can still be found after the
					// process restarts.
					diskCache.flush();
				} catch (final IOException e) {
					DebugLog.error("addStringToCache - " + e.toString());
				} catch (Exception ex) {
					DebugLog.error("addStringToCache - " + ex.toString());
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (Exception e) {
							DebugLog.error(e.toString());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Get from memory cache or disk cache
	 * 
	 * @param key The key used to find the string
	 */
	public String getString(String key) {
		// A memory hit is already decoded and never carries an expiry, so it is returned without
		// any further checks.
		String valueStr = getStringFromMemoryCache(key);

		if (valueStr == null) {
			// Blocks until initDiskCache has run.
			valueStr = getStringFromDiskCache(key);
			if (valueStr != null) {
				// Disk values may carry an expiry time: "<expiry> <base64>"
				boolean expires = valueStr.indexOf(" ") > 0;
				if(expires) {
					String[] strArr = valueStr.split(" ");
					if(strArr.length != 2) {
						return null;
					}
					String expiry = strArr[0];
					String base64 = strArr[1];
					// An expired entry returns null but is left on disk, so it is checked again on
					// every read.
					if (isExpired(expiry)) {
						return null;
					}
					
					valueStr = base64;
				}
				
				try {
					valueStr = new String(Base64.decode(valueStr, Base64.DEFAULT));
					// Stored under the caller's key, not the hashed disk key, matching how
					// putString fills memory, and only without an expiry.
					if (!expires) {
						memoryCache.put(key, valueStr);
					}
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}
		return valueStr;
	}
	
	/**
	 * Get from the disk cache.
	 * 
	 * @param key The key used to find the string
	 */
	public String getStringFromDiskCache(String key) {
		key = hashKey(key);
		synchronized (lock) {
			// Wait for disk cache to initialize
			while (initializing) {
				try {
					// An interrupt is logged and the loop waits again; only initDiskCache clearing
					// initializing ends the wait.
					lock.wait();
				} catch (Exception e) {
					DebugLog.error(e.toString());
				}
			}
			
			if (diskCache != null) {
				InputStream inputStream = null;
				try {
					// Takes the plain key already hashed above, so callers pass the same name they
					// gave putString.
					final DiskLruCache.Snapshot snapshot = diskCache.get(key);
					if (snapshot == null) {
						return null;
					}
					
					// inputStreamToString closes this stream itself.
					inputStream = snapshot.getInputStream(0);
					return inputStreamToString(inputStream);
				} catch (Exception e) {
					DebugLog.error("getStringFromDiskCache - " + e.toString());
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e) {
							DebugLog.error(e.toString());
						}
					}
				}
			}
			return null;
		}
	}
	
	/**
	 * Get from the memory cache.
	 * 
	 * @param key The key used to find the string
	 */
	public String getStringFromMemoryCache(String key) {
		if (memoryCache != null) {
			final String memValue = memoryCache.get(key);
			if (memValue != null) {
				return memValue;
			}
		}
		
		return null;
	}
	
	/**
	 * Sets up the memory cache and, if configured, the disk cache.
	 */
	public final void init(CacheConfig cacheConfig) {
		// Kept so that sizeOf and initDiskCache read the same config object later; changing its
		// fields afterwards affects them.
		config = cacheConfig;
		
		if (cacheConfig.memoryCacheEnabled) {
			DebugLog.info("Memory cache created (size = " + config.memCacheSize + ")");
			// Android's LruCache needs a positive size, so memCacheSize must be above 0.
			memoryCache = new LruCache<String, String>(config.memCacheSize) {
				@Override
				public int sizeOf(String key, String value) {
					// In count-only mode every entry weighs 1, so memCacheSize acts as an entry
					// limit; otherwise it is a byte limit.
					if (config.isMemoryCountOnly()) {
						return 1;
					} else if (value != null) {
						// Bytes in the default charset, not chars: under UTF-8 "é" weighs 2.
						return value.getBytes().length;
					} else {
						return 0;
					}
				}
			};
		}
		
		// Without this flag the caller must call initDiskCache, or disk reads stay blocked.
		if (cacheConfig.initDiskOnCreate) {
			initDiskCache();
		}
	}
	
	public void initDiskCache() {
		synchronized (lock) {
			long startTime = System.currentTimeMillis();
			// Only reopens when no cache is open, so repeated calls keep the existing cache.
			if (diskCache == null || diskCache.isClosed()) {
				File dir = config.diskCacheDir;
				// A null directory, including one cleared after an earlier failure, leaves
				// diskCache null.
				if (config.diskCacheEnabled && dir != null) {
					if (!dir.exists()) {
						dir.mkdirs();
					}

					// The disk cache opens only if free space exceeds its full maximum size.
					if (getAvailableSpace(dir) > config.diskCacheSize) {
						try {
							// App version 1 and one value per entry; the size caps the total bytes
							// on disk. Example: with the default, more than 5242880 bytes must be
							// free to open it.
							diskCache = DiskLruCache.open(dir, 1, 1, config.diskCacheSize);
							DebugLog.info("Disk cache initialized");
						} catch (final IOException e) {
							// Clearing the directory makes later initDiskCache calls skip opening.
							config.diskCacheDir = null;
							DebugLog.error("initDiskCache - " + e.toString());
						} catch (final Exception ex) {
							config.diskCacheDir = null;
							DebugLog.error("initDiskCache - " + ex.toString());
						}
					}
				}
			}
			DebugLog.info("initDiskCache -    time = " + (System.currentTimeMillis() - startTime) + "  ms");
			// Cleared and signalled even when no cache was opened, so waiting readers wake and get
			// null instead of blocking forever.
			initializing = false;
			lock.notifyAll();
		}
	}
	
	public final String inputStreamToString(InputStream inputStream) {
		String result = null;
		ByteArrayOutputStream bo = null;
		
		try {
			// A null stream returns null; the finally block still runs but has nothing to close.
			if (null == inputStream) {
				return null;
			}

			bo = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int r;
			// Reading stops on end of stream (-1) or a zero-length read.
			while ((r = inputStream.read(buffer)) > 0) {
				bo.write(buffer, 0, r);
			}
			// Decodes using the platform default charset.
			result = bo.toString();
		} catch (Exception e) {
			DebugLog.error("inputStream2String - " + e);
		} finally {
			try {
				if (null != inputStream) {
					// The stream is closed here on every path, so callers need not close it first.
					inputStream.close();
				}

				if (null != bo) {
					bo.close();
				}
			} catch (Exception e) {
				DebugLog.error("inputStream2String - " + e);
			}
		}
		
		return result;
	}
}
