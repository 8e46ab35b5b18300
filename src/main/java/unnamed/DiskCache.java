package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Entries are files named "bam_cache_v2_" plus the key's hashCode, so keys with equal hash codes
 * share one file.
 */
public class DiskCache {
	
	/** 5mb max cache per app */
	private static int maxCacheBytes = 5 * 1024 * 1024;
	private static int maxEntries = 300;

	String cacheDir = ".";

	/**
	 * Init disk cache in the application cache directory
	 * @param ctx
	 *            - context providing the cache directory
	 */
	public DiskCache(Context ctx) {
		// Falls back to the files directory. With neither, cacheDir is null and cleanAsync does
		// nothing.
		File root = ctx.getCacheDir();
		if (root == null) {
			root = ctx.getFilesDir();
		}

		if (root != null) {
			this.cacheDir = root.getAbsolutePath();
			Logger2.log("DiskCache - Disk cache ON "+cacheDir);
		} else {
			cacheDir = null;
		}
	}

	public DiskCache(String cacheDir){
		this.cacheDir = cacheDir;
	}


	public String getCacheDir() {
		return cacheDir;
	}

	public byte[] getBytes(String key) {
		return readBytes(key, false);
	}

	/**
	 * Returns null if the file is missing or reading fails. The compressed flag must match how the
	 * entry was written, since gzip decoding of plain bytes fails and yields null.
	 */
	public byte[] readBytes(String key, boolean compressed) {
		byte[] result = null;
		InputStream fis = null;
		String filePath = toFilePath(key);
		fis = openStream(filePath);
		if (fis != null) {
			Logger2.log("file found in "+ filePath +" bytes="+(new File(filePath)).length()+" "+key);
			try {
				if (compressed) {
					fis = new GZIPInputStream(fis);
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int result1;
				do {
					result1 = fis.read(buf);
					if (result1 == -1) {
						break;
					} else {
						bos.write(buf, 0, result1);
					}
				} while (true);
				result = bos.toByteArray();
			} catch (IOException ignored) {
				ignored.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return result;
	}

	public void put(String key, byte[] data) {
		writeEntry(key, data, false, false);
	}

	public void put(String key, boolean renew, byte[] data) {
		writeEntry(key, data, false, renew);
	}

	public void writeEntry(String key, byte[] data, boolean compress, boolean renew) {
		if (data != null && key != null) {
			String filePath = toFilePath(key);
			try {
				File f = new File(filePath);
				// Refreshes the age that trimCache uses even when the entry is kept. On a missing
				// file this has no effect.
				f.setLastModified(System.currentTimeMillis());
				// An existing entry is left unchanged unless renew is set.
				if (!f.exists() || renew) {
					OutputStream os = new FileOutputStream(filePath);
					try {
						if (compress) {
							os = new GZIPOutputStream(os);
						}
						os.write(data);
					} finally {
						os.close();
					}
					Logger2.log("file saved in "+ filePath +" bytes="+f.length()+" "+key);
				}
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	public void cleanAsync() {
		if (cacheDir != null) {
			CacheCleanupTask task = new CacheCleanupTask(this);
			new Thread(task).start();
		}
	}


	/**
	 * Remove old files from cache directory
	 * @param cacheDir
	 *            - cache dir
	 * @param threshhold
	 *            - age in milliseconds after which large cache files are deleted
	 * @throws java.io.IOException
	 *             - thrown when the directory can't be read
	 */
	static void trimCache(File cacheDir, long threshhold) throws IOException {
		int cacheSize = 0;
		File[] files = cacheDir.listFiles();

		if (files == null) {
			throw new IOException("not a readable directory: " + cacheDir);
		}

		Logger2.log( "Start cache cleanup, " + files.length + " files" );

		for (File f : files) {
			// First pass: deletes cache files of at least 10000 bytes that are older than the
			// threshold. It sums the sizes of all cache files, deleted ones included.
			if (!f.isDirectory() && f.getName().startsWith("bam_cache_v2_")) {
				cacheSize += f.length();
				if (f.length() >= 10000 && (System.currentTimeMillis() - f.lastModified()) > threshhold) {
					if (!f.delete()) {
						Log.w("Exception", "can't delete file " + f);
					}
				}
			}
		}

		// Second pass runs only above 5 MiB. It visits the largest files first and deletes those
		// at least two hours old (7200 s) until the total drops below the limit.
		if (cacheSize > maxCacheBytes) {
			List<File> filesList = Arrays.asList(files);
			Collections.sort(filesList, new FileSizeComparator());

			for (File f : filesList) {
				if (f.isDirectory() || !f.getName().startsWith("bam_cache_v2_")) {
					continue;
				}

				if (((System.currentTimeMillis() - f.lastModified()) / 1000) >= 2L* 3600L) {
					cacheSize -= f.length();

					Logger2.log( "delete file " +f+ " " + ((System.currentTimeMillis() - f.lastModified()) / 1000) + " seconds old " + f.length() + " cache size=" + cacheSize);
					f.delete();

					if (cacheSize < maxCacheBytes) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Generates file name in cache dir for specified key
	 * @param key
	 *            - key to generate file path
	 * @return file name in cache directory
	 */
	private String toFilePath(String key) {
		return cacheDir + "/bam_cache_v2_" + key.hashCode();
	}

	/**
	 * Create file stream for a cached file
	 * @param key
	 *            - path of the file to open
	 * @return stream, or null if the file is missing or can't be opened
	 */
	public InputStream openStream(String key) {
		// Takes a full file path, not a cache key. Returns null when the file is absent or cannot
		// be opened.
		InputStream res = null;
		File cached = new File(key);
		if (cached.exists()) {
			try {
				res = new FileInputStream(cached);
			} catch (IOException ignored) {
			}
		}
		return res;
	}






}
