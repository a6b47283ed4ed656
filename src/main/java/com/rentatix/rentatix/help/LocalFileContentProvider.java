/*
 * Serves files from the app's assets through a content provider. openFile copies the requested
 * asset into a cache folder and returns a read-only descriptor on that copy. getType marks only
 * .html paths as text/html. The query and write operations do nothing.
 */
package com.rentatix.rentatix.help;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves the app's local pages (the first-time guides under assets/guide) to WebViews as
 * content:// URIs: BASE_URI + "/guide/" + page.
 */
public class LocalFileContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.rentatix.rentatix.help.localfiles";
	public static final String BASE_URI = "content://" + AUTHORITY;

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Opens the asset named by the URI path, read only (copied to the cache, as assets have no
	 * file descriptor of their own).
	 */
	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		final String path = uri.getPath();
		// A path containing ".." is refused, so a request cannot reach outside the asset tree or
		// the cache folder.
		if (path == null || path.contains("..")) {
			throw new FileNotFoundException(String.valueOf(uri));
		}
		// Asset names are relative. For example, "/guide/intro.html" opens asset
		// "guide/intro.html" and is copied to cacheDir/localfiles/guide/intro.html.
		final String asset = path.startsWith("/") ? path.substring(1) : path;
		final File file = new File(getContext().getCacheDir(), "localfiles/" + asset);
		try {
			// Nested asset folders need matching cache folders before the copy can be written.
			file.getParentFile().mkdirs();
			final InputStream in = getContext().getAssets().open(asset);
			try {
				final OutputStream out = new FileOutputStream(file);
				try {
					final byte[] buffer = new byte[4096];
					int read;
					// The asset is copied again on every open, overwriting any earlier copy.
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// openFile may only throw FileNotFoundException, so any copy failure is rewrapped with
			// the URI in its message.
			throw new FileNotFoundException(uri + ": " + e.getMessage());
		}
		// The requested mode is ignored; the copy is always opened read only.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(final Uri uri) {
		// Any path other than one ending in .html gets no type.
		return uri.getPath() != null && uri.getPath().endsWith(".html") ? "text/html" : null;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {
		return 0;
	}
}
