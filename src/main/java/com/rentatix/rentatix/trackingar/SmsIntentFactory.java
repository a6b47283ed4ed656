package com.rentatix.rentatix.trackingar;

import android.content.Intent;
import android.net.Uri;

/**
 * Turns an "sms:" or "smsto:" link (number, optional "?body=") into an intent to send an SMS.
 */
final class SmsIntentFactory
{
	private SmsIntentFactory()
	{
	}

	static Intent create(final String url)
	{
		String rest = url.substring(url.indexOf(':') + 1);
		String body = null;
		final int query = rest.indexOf('?');
		if (query >= 0)
		{
			for (String param : rest.substring(query + 1).split("&"))
			{
				if (param.startsWith("body="))
				{
					body = Uri.decode(param.substring(5));
				}
			}
			rest = rest.substring(0, query);
		}
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + rest));
		if (body != null)
		{
			intent.putExtra("sms_body", body);
		}
		return intent;
	}
}
