/*
 * Finishes a channel load for the details view. It marks loading done, sets the channel icon and
 * records which channel is shown. If the view has no author yet, it fills in the author name,
 * either directly from the loaded channel or through a second asynchronous owner fetch handled by
 * AuthorNameListener. A failed load resets the recorded key to an empty string.
 */
package com.rentatix.rentatix2.views;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.FetchOwnerAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.DataManager;

final class ChannelLoadListener implements ActionCallback {
	public void onFinished(DataManagerAction actionRef, Object result) {
		Channel cached = (Channel) result;
		// This is set first so that a DeferredRefreshRunnable, which checks this flag, does not
		// start the load again.
		detailsView.loadingDone = true;
		// The icon is requested as a square of iconSize by iconSize.
		detailsView.setIcon(cached.getIconBitmap(iconSize, iconSize),
				loadAuthor);

		detailsView.currentKey = channelUid;
		if (!detailsView.hasAuthor && loadAuthor) {
			// A non-null name on the loaded channel is used directly. Otherwise the owner is
			// fetched by creator id, and AuthorNameListener fills the same two views later.
			if (cached.getName() != null) {
				detailsView.removeAuthorViews();
				detailsView.findViewById(R.id.rentatix_aura_details_by).setVisibility(
						View.VISIBLE);
				detailsView.findViewById(R.id.rentatix_author_name).setVisibility(View.VISIBLE);
				((TextView) detailsView.findViewById(R.id.rentatix_author_name))
						.setText(cached.getName());
			} else {
				FetchOwnerAction fetchAuthor = new FetchOwnerAction(
						cached.getCreatorId(), new AuthorNameListener(this));
				DataManager.getInstance().execute(fetchAuthor);
			}
		}
	}

	public void onFailed(DataManagerAction actionRef, ResourceString excuse) {
		detailsView.currentKey = ""; //$NON-NLS-1$
	}

	ChannelLoadListener(AuraDetailsView detailsView, int iconSize,
			String channelUid) {
		this.detailsView = detailsView;
		this.iconSize = iconSize;
		// This constructor always sets the flag, so the author branch runs whenever the view has
		// no author yet.
		loadAuthor = true;
		this.channelUid = channelUid;
	}

	final AuraDetailsView detailsView;
	final String channelUid;
	final int iconSize;
	final boolean loadAuthor;
}
