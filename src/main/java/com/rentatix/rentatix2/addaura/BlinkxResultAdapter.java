/*
 * Builds the rows of the video search list. Each row shows a result's name and, when the result
 * has a thumbnail URL, a URLLoadingImageView that loads the picture.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.BlinkxResult;

import java.util.List;

/**
 * One row per video: its thumbnail (loaded from its URL) and its name.
 */
final class BlinkxResultAdapter extends ArrayAdapter<BlinkxResult> {
	final BlinkxActivity activity;
	private final int rowLayout;

	BlinkxResultAdapter(BlinkxActivity activity, Context context, int rowLayout, List<BlinkxResult> results) {
		super(context, rowLayout, results);
		this.activity = activity;
		this.rowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one, and inflates a new row only otherwise.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		BlinkxResult item = getItem(position);
		((TextView) row.findViewById(R.id.rentatix_blinkx_name)).setText(item.getName());
		URLLoadingImageView thumbnail = (URLLoadingImageView) row.findViewById(R.id.rentatix_blinkx_thumbnail);
		if (item.getThumbnailUrl() != null) {
			thumbnail.setVisibility(View.VISIBLE);
			// Passes the thumbnail already held along with its URL and a ThumbnailCallback for
			// this item.
			thumbnail.setImageUrl(item.getThumbnailUrl(), new ThumbnailCallback(this, item), item.getThumbnail());
		} else {
			// INVISIBLE rather than GONE keeps the space, so rows without a thumbnail line up with
			// the others; it also hides any picture left on a recycled row.
			thumbnail.setVisibility(View.INVISIBLE);
		}
		return row;
	}
}
