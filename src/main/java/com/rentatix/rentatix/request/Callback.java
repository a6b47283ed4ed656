package com.rentatix.rentatix.request;

/**
 * Answer of an asynchronous call: the result, or the string resource id of the error.
 */
public interface Callback {
	void onSuccess(Object result);

	void onError(int resId);
}
