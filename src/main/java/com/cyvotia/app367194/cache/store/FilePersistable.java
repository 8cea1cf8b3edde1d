package com.cyvotia.app367194.cache.store;

import android.content.Context;

import com.cyvotia.app367194.util.ByteCodec;
import com.cyvotia.app367194.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A specialized instance of AbstractPersistable that is capable of persisting
 * itself using the local file system on the phone.
 *
 */
public abstract class FilePersistable extends AbstractPersistable {

	/**
	 * This method should open an output stream representing a local file that will
	 * store the object. 
	 * 
	 * @param ctx the application context using this object
	 * @return an OutputStream used to write the properties of this object
	 */
	protected abstract OutputStream openOutputStream(Context ctx) throws FileNotFoundException;
	
	/**
	 * This method should open an input stream that can read values for this 
	 * object.  This method is used for restoring the object.
	 * 
	 * @param ctx the application context associated with this object 
	 * @return an InputStream used to read values from a data source
	 * @throws FileNotFoundException if the object can't be found
	 */
	protected abstract InputStream openInputStream(Context ctx) throws FileNotFoundException;
	
	/**
	 * This method restores this object based on values from the InputStream 
	 * returned by openInputStream.
	 * 
	 * @param ctx the application context associated with this object
	 * @return boolean indicating if the read operation succeeded
	 * @throws IOException
	 */
	public boolean read(Context ctx) throws IOException {
		boolean result = false;
		
		InputStream in = null;
		try {
			in = openInputStream(ctx);
			if (in != null) {
				// convert values to a map
				/*
				 * key:value
				 * key:value
				 * key:value
				 */
				Map values = new HashMap();
				String[] lines = StreamUtils.readLines(in);

				for (String kv : lines) {
					// Only the text before the first ':' and the text after it up to any second
					// ':' are used. A line without ':' makes pair[1] throw, which aborts the read.
					String[] pair = kv.split(":");
					values.put(ByteCodec.decodeToString(pair[0]), ByteCodec.decodeToString(pair[1]));
				}
 				 				
				// setValues runs only after every line has parsed, so a bad line leaves this
				// object unchanged.
				this.setValues(values);
				result = true;
			}
		} finally {
			// The stream is closed even when parsing throws.
			if (in != null) {
				in.close();
			}
		}
		
		return result;
	}
	
	/**
	 * This method writes the values of this object to the underlying 
	 * output stream.
	 * 
	 * @param ctx the application context associated with this object.
	 * @return always false.
	 * @throws IOException
	 */
	public boolean write(Context ctx) throws IOException {
		boolean result = false;
		
		OutputStream out = null;
		try {
			// Both shown openOutputStream implementations replace the earlier contents, so the
			// file holds only the current values.
			out = openOutputStream(ctx);
			
			// write the map of properties into the file
			/*
			 * key:value
			 * key:value
			 * key:value
			 */
			Map props = getValues();
			for (String propName : (Set<String>) props.keySet()) {
				String propVal = (String) props.get(propName);
				// Null values are dropped, so read never sees those keys.
				if (propVal != null) {
					out.write(ByteCodec.encodeToBytes(propName.getBytes()));
					out.write(":".getBytes());
					out.write(ByteCodec.encodeToBytes(propVal.getBytes()));
					out.write("\n".getBytes());					
				}
			}
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
		
		return result;
	}	

}
