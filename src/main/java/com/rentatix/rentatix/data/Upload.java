package com.rentatix.rentatix.data;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * A file to be uploaded: the request layer sends it as a file part (see {@link #getData()}).
 * Subclasses that hold the data in memory override getData and getBitmap.
 */
public abstract class Upload implements Parcelable {

	/** Absolute path of the file, or null when the data is held in memory. */
	protected String path;

	private String mimeType;

	public Upload() {
	}

	public Upload(String path) {
		this.path = path;
	}

	/**
	 * Queries the media store row of the item picked by the user (the intent's data URI); the cursor is
	 * on that row, or null when there is none.
	 */
	protected final Cursor queryMetadata(ContextWrapper contextWrapper, Intent intent) {
		Cursor cursor = contextWrapper.getContentResolver().query(intent.getData(), null, null, null, null);
		if (cursor != null && !cursor.moveToFirst()) {
			cursor.close();
			cursor = null;
		}
		return cursor;
	}

	/** Takes the file path and MIME type from the media store row. */
	protected final void readMetadata(Cursor cursor) {
		if (cursor == null) {
			return;
		}
		int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
		if (dataColumn >= 0) {
			path = cursor.getString(dataColumn);
		}
		int mimeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
		if (mimeColumn >= 0) {
			mimeType = cursor.getString(mimeColumn);
		}
	}

	/** The MIME type from the media store, else guessed from the file name. */
	public String getMimeType() {
		if (mimeType == null && path != null) {
			mimeType = URLConnection.guessContentTypeFromName(path);
		}
		return mimeType == null ? "application/octet-stream" : mimeType;
	}

	/** The file decoded as an image, or null. */
	public Bitmap getBitmap() {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	public Bitmap getThumbnail() {
		return getBitmap();
	}

	/** The bytes sent as the file part. */
	public byte[] getData() throws IOException {
		return Files.readAllBytes(new File(path).toPath());
	}

	/** The file name sent with the file part. */
	public String getFileName() {
		return path == null ? "upload" : new File(path).getName();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
