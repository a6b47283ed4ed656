/*
 * Receives the like count for an aura and shows it in the details view's aura likes text, choosing
 * the singular resource for exactly one like and the plural resource otherwise.
 */
package com.rentatix.rentatix2.views;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

final class AuraLikesListener implements ActionCallback {
	public void onFinished(DataManagerAction actionRef, Object result) {
		Integer count = (Integer) result;
		// A count of zero leaves the likes view untouched, so it keeps its existing visibility and
		// text. A null result would throw on unboxing.
		if (count > 0) {
			TextView auraLikes = (TextView) detailsView
					.findViewById(R.id.rentatix_aura_likes);
			String likes = detailsView.getResources().getString(
					count == 1 ? R.string.rentatix_single_like
							: R.string.rentatix_likes, count);
			auraLikes.setVisibility(View.VISIBLE);
			auraLikes.setText(likes);
		}
	}

	/**
	 * Failures are ignored and the likes text stays as it was.
	 */
	public void onFailed(DataManagerAction action, ResourceString failureReason) {
	}

	AuraLikesListener(final AuraDetailsView detailsView) {
		this.detailsView = detailsView;
	}

	final AuraDetailsView detailsView;
}
