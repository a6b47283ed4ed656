/*
 * Receives the count from ChannelRatingAction for FetchChannelCountAction, records it with the
 * current time in that class's shared static caches, then delivers it.
 */
package com.rentatix.rentatix.actions;

import java.util.Date;

final class CountCacheListener implements ActionCallback {

	final FetchChannelCountAction action;

	private CountCacheListener(FetchChannelCountAction action) {
		this.action = action;
	}

	CountCacheListener(FetchChannelCountAction action, byte unused) {
		this(action);
	}

	@Override
	public final void onFinished(DataManagerAction caller, Object data) {
		Integer result = (Integer) data;
		long now = new Date().getTime();
		// setKey must be called before the rating action finishes, because both caches are filed
		// under key.
		FetchChannelCountAction.timestamps.put(key, Long.valueOf(now));
		FetchChannelCountAction.counts.put(key, result);
		this.action.deliverResult(result);
	}

	public final void setKey(String key) {
		this.key = key;
	}

	@Override
	public final void onFailed(DataManagerAction caller, ResourceString error) {
		this.action.deliverError(error);
	}

	private String key;
}
