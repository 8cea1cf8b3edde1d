/*
 * Keeps a FilePersistable's lines in one named private file in app internal storage, opened
 * through Context; getFile builds that file's path under getFilesDir.
 */
package com.cyvotia.app367194.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
	
	private String fileName;
	
	public InternalStoragePersistable(String fileName) {
		this.fileName = fileName;
	}

	protected final OutputStream openOutputStream(Context ctx) throws FileNotFoundException {
		// MODE_PRIVATE overwrites any existing file instead of appending, so each write replaces
		// the earlier values.
		return ctx.openFileOutput(this.fileName,  Context.MODE_PRIVATE);
	}

	protected final InputStream openInputStream(Context ctx) throws FileNotFoundException {
		return ctx.openFileInput(this.fileName);
	}

	public final File getFile(Context ctx) {
		return new File(ctx.getFilesDir().getAbsolutePath() 
							+ System.getProperty("file.separator")
							+ fileName);
	}	
}
