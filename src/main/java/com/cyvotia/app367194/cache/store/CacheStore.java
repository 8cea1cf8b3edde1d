package com.cyvotia.app367194.cache.store;

import android.content.Context;

import com.cyvotia.app367194.cache.Cache;
import com.cyvotia.app367194.cache.CacheValue;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.util.ByteCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Cache store that persists the cache objects to a single file, one object 
 * per line.  Objects are restored by creating instances of their stored class
 * names through the Java reflection API, without any versioning logic.
 * 
 */
public abstract class CacheStore {
	/**
	 * The same flag drives both load and save, so a file written with one setting cannot be read
	 * with the other.
	 */
	private boolean gzip = true;
	/**
	 * Each line is the encoded class name, '|', then encoded key:value pairs joined by ','. split
	 * takes a regex, so these are escaped where used.
	 */
	private final String fieldSeparator = "|";
	private final String keyValueSeparator = ":";
	private final String entrySeparator = ",";
	private String fileName;
			
	public CacheStore(String fileName) {
		super();
		this.fileName = fileName;
	}
	
	/**
	 * Gets the directory for the cache store.
	 * 
	 * @return the directory in which to store this cache.
	 */
	public abstract File getDirectory(Context ctx);
	
	/**
	 * Clears the cache and fills it with the objects persisted in the store
	 * file, if any.  If the file cannot be read, it is deleted.
	 * 
	 * @param ctx the application context
	 * @param cache the cache instance that is populated with the persisted 
	 * cache objects
	 * @throws IOException if an error occurs reading from the store
	 * @throws ClassNotFoundException if a stored class no longer exists
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public final void load(Context ctx, Cache cache) 
			throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		
		boolean corruptCache = false;
		InputStream in = null;
		String line = null;
		// Clearing first means a missing, empty or unreadable file leaves the cache empty.
		cache.clear();
		
		String path = getDirectory(ctx).getAbsolutePath()
								+ System.getProperty("file.separator") 
								+ fileName;
		File file = new File(path);
		// A missing or zero-length file is not an error.
		if (file.exists() && file.length() > 0) {
			try {
				in = new FileInputStream(file);
				if (gzip) {
					in = new GZIPInputStream(in);
				}
				InputStreamReader inr = new InputStreamReader(in);
				BufferedReader br = new BufferedReader(inr);
				line = br.readLine();
				Map values = new HashMap();
				// Reading stops at end of file or at the first blank line.
				while ((line != null) && (line.trim().length() > 0)) {
					//remove all values from last line
					values.clear();
					
					// parse the line into an object
					String[] kv = line.split("\\" + fieldSeparator);
					// The first field must name a MapSerializable class with a public no-argument
					// constructor; otherwise this throws and the file is deleted.
					MapSerializable item = (MapSerializable)Class.forName(new String(ByteCodec.decode(kv[0]))).newInstance();
					// A line with no '|' makes kv[1] throw, which also deletes the file.
					String[] props = kv[1].split("\\" + entrySeparator);

					if (props.length > 0) {
						for (int i = 0; i < props.length; i++) {
							String[] prop = props[i].split("\\" + keyValueSeparator);
							values.put(new String(ByteCodec.decode(prop[0])),
									new String(ByteCodec.decode(prop[1])));
						}
						// values is reused for the next line, so setValues must take what it needs
						// before returning.
						item.setValues(values);
					}

                    // Items are keyed by their own getKey, so every stored class must also be a
                    // CacheValue.
                    cache.put(((CacheValue) item).getKey(), (CacheValue) item);
                    line = br.readLine();
				}
			} catch (Exception e) {
				// the file may not be readable by this version of the 
				// application, so it is marked for removal
				corruptCache = true;
				// The exception is rethrown after the file is marked, so the caller still sees it.
				throw e;
			} finally {
				if (in != null) {
					in.close();
				}
				// Deletion follows the close, so the next load starts with an empty cache.
				if (corruptCache) {
					// delete the file, as it is likely to be corrupt
					Analytics.getLogger().logWarn("Possible cache file corruption, purging cache");
					file.delete();
				}
            }
		}
	}
	
	/**
	 * Writes all objects of the cache that implement MapSerializable to the
	 * store file.
     * 
     * @param ctx the application context
     * @param cache the cache instance that is being saved
     * @throws IOException in case an error occurs writing to the underlying store
	 */
	public final synchronized void save(Context ctx, Cache cache) throws IOException {
        // synchronized stops two saves on this store from writing the file at once.
        OutputStream fout = null;
		Set keys = null;
        File file = null;
        File storeTmp = null;
		String storePath = null;
		String storeTmpPath = null;
		
		try {
			keys = cache.getKeys();
			storePath = getDirectory(ctx).getAbsolutePath() + System.getProperty("file.separator") + fileName;

			storeTmpPath = storePath + "_tmp"; 
			file = new File(storePath);
			if (file.exists()) {
				storeTmp = new File(storeTmpPath);

				if (storeTmp.exists()) {
					// A leftover temp file from an earlier save is removed first.
					if (!storeTmp.delete()) {
						throw new IOException("Could not delete temp file [" + storeTmpPath + "]");
					}
				}

				// move the old store file to the temp file
				if (!file.renameTo(storeTmp)) {
					throw new IOException("Could not rename store file [" + storePath + "] to temp file [" + storeTmpPath + "]");
				}
			}
		
			// write new file
			fout = new FileOutputStream(file);
			if (gzip) {
				fout = new GZIPOutputStream(fout);
			}
			
			// One buffer is reused for every line and cleared after each key.
			StringBuilder buffer = new StringBuilder();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				// Get the key
				Comparable key = (Comparable) it.next();
				
				// Get the object from the cache
				MapSerializable item = (MapSerializable) cache.get(key);
				
				// Null items write nothing.
				if ((item != null) && (item instanceof MapSerializable)) {				
					// determine how many properties are on the object
					Map props = item.getValues();
					Set propNames = props.keySet();
					
					// append the encoded class name
					buffer.append(ByteCodec.encode(item.getClass().getName().getBytes()));
					buffer.append(fieldSeparator);

					// i counts properties so ',' goes only between entries.
					int i = 0;
					for (Iterator propIt = propNames.iterator(); propIt.hasNext();++i) {
						String propName = (String) propIt.next();
						// if we need to persist more than one property, then include an element in the array
						// and delimit it
						
						if (i > 0) {
							buffer.append(entrySeparator);
						}
						
						String value = (String) props.get(propName);
						
						buffer.append(ByteCodec.encode(propName.getBytes()));
						buffer.append(keyValueSeparator);
						// A null value writes the key and ':' with nothing after it.
						if (value != null) {
							buffer.append(ByteCodec.encode(value.getBytes()));
						}
					}

					// write buffer to file
					fout.write(buffer.toString().getBytes());
					// readLine accepts \n, \r or \r\n, so load reads this line separator on any
					// platform.
					fout.write(System.getProperty("line.separator").getBytes());					
				}
				// The buffer is cleared even for skipped items, so no text carries into the next
				// line.
				buffer.delete(0, buffer.length());
			}
            fout.flush();
		} catch (IOException e) {
			// put the old store file back if the new one was not created, or was opened but not
			// fully written
            if (storeTmp != null && file != null) {
                if (storeTmp.exists() && (!file.exists() || fout != null)) {
                    storeTmp.renameTo(file);
                }
            }
            throw e;
		} finally {
			if (fout != null) {
				fout.close();
			}

            // Any remaining temp file is removed whether or not the write succeeded.
            if (storeTmp != null && storeTmp.exists()) {
                storeTmp.delete();
            }
        }		
	}	
}
