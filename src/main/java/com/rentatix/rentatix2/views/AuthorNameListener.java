/*
 * Handles the owner-name fetch that ChannelLoadListener starts when a loaded channel has no name.
 * On success it makes the "by" label and the author name view visible in the parent's details view
 * and writes the fetched name.
 */
package com.rentatix.rentatix2.views;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

final class AuthorNameListener implements ActionCallback {
	public void onFinished(DataManagerAction actionRef, Object result) {
		String name = (String) result;
		parent.detailsView.findViewById(R.id.rentatix_aura_details_by)
				.setVisibility(View.VISIBLE);
		parent.detailsView.findViewById(R.id.rentatix_author_name)
				.setVisibility(View.VISIBLE);
		((TextView) parent.detailsView.findViewById(R.id.rentatix_author_name))
				.setText(name);
	}

	/**
	 * A failed fetch changes nothing, so both author views keep their current state.
	 */
	public void onFailed(DataManagerAction actionRef,
			ResourceString failureReason) {
	}

	AuthorNameListener(final ChannelLoadListener parent) {
		this.parent = parent;
	}

	final ChannelLoadListener parent;
}
