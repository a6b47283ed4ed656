package com.rentatix.rentatix.data;

import com.rentatix.rentatix.request.Callback;

/** Reply of /user/importData: the former guest session's data now belongs to the user. */
final class ImportDataCallback implements Callback {
	private final SessionManager manager;

	ImportDataCallback(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSuccess(Object result) {
		SessionManager.log.d("Data imported for %s", manager.getUserName());
	}

	@Override
	public final void onError(int resId) {
		SessionManager.log.w("Data import failed (error %d)", resId);
	}
}
