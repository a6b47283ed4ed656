/*
 * Routes augmentation events into the main activity's shared state and UI. A start event launches
 * an aura lookup, guarded by lookupStarted, and reports the start as a JSON event. A resign
 * cancels any pending lookup and resets tracking. An attach marks the activity attached and
 * requests fullscreen. A load-URL action is reported and then opened according to its scheme, and
 * an error schedules the error runnable. Work that touches views is posted with runOnUiThread,
 * while lookups are handed to DataManager.
 */
package com.rentatix.rentatix.trackingar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.CTA.ActionLoadURL;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.augmentationevents.AugmentationAttached;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.augmentationevents.AugmentationResigned;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;

import org.json.JSONException;
import org.json.JSONObject;

final class AugmentationEventDispatcher implements AugmentationEventHandler
{
	AugmentationEventDispatcher(MainActivity activity)
	{
		activity_ = activity;
	}

	@Override
	public final void onAugmentationEvent(AugmentationEvent event)
	{
		final String linkId = event.getLinkId();
		if (event instanceof AugmentationStarted)
		{
			// Only a start event that arrives while lookupStarted is false launches a lookup;
			// later starts only send the report below.
			if (! activity_.lookupStarted)
			{
				activity_.lookupStarted = true;
				// The link id is passed as both the aura id and the link id. pendingLookup stays
				// set until the callback finishes or fails, and TrackingFullscreenRunnable reads
				// it.
				activity_.pendingLookup = new AuraLookupCallback(this, linkId, linkId);
				DataManager.getInstance().execute(activity_.pendingLookup);
			}

			JSONObject json = new JSONObject();
			// A JSONException leaves the fields put so far, so the event is still sent with a
			// partial payload.
			try
			{
				json.put("linkId", linkId);
				json.put("triggerEventId", activity_.getTriggerEventId(((AugmentationStarted)event).getTrigger()));
				json.put("auraId", activity_.currentAuraId);
			}
			catch (JSONException e)
			{
				// send whatever could be put in
			}

			MainActivity.sendEvent(event.getType(), json.toString());
		}
		else if (event instanceof AugmentationResigned)
		{
			// If a lookup is pending, cancel it.
			if (activity_.pendingLookup != null)
			{
				activity_.pendingLookup.cancel();
			}

			activity_.runOnUiThread(new ResetTrackingRunnable(this));
		}
		else if (event instanceof AugmentationAttached)
		{
			activity_.attached = true;
			activity_.runOnUiThread(new TrackingFullscreenRunnable(this));
		}
		else if (event instanceof ActionLoadURL)
		{
			String url = ((ActionLoadURL)event).getUrl();

			JSONObject json = new JSONObject();
			try
			{
				json.put("linkId", linkId);
				json.put("url", url);
				json.put("triggerEventId", activity_.getTriggerEventId(((ActionLoadURL)event).getTrigger()));
				json.put("auraId", activity_.currentAuraId);
			}
			catch (JSONException e)
			{
				// send whatever could be put in
			}
			
			MainActivity.sendEvent(event.getType(), json.toString());

			// While the activity is already loading a URL, the action is reported but not opened.
			if (!activity_.isLoadingUrl())
			{
				try {
					if (url.startsWith("http://share.arview.example/"))
					{
						Uri uri = Uri.parse(url);
						activity_.handleShareUri(uri);
					}
					else if (!url.contains("market.android.com") && !url.contains("youtube.") && !url.contains("youtu.be")
							&& (url.startsWith("http://") || url.startsWith("https://")))
					{
						// Reached for http or https URLs that contain none of the excluded store
						// or video host fragments; these open inside WebActivity.
						Intent intent = new Intent(activity_, WebActivity.class);
						intent.putExtra("webUrl", url);
						activity_.startActivity(intent);
					}
					else if ( url.startsWith("sms:") || url.startsWith("smsto:") )
					{
						activity_.startActivity( SmsIntentFactory.create( url ) );
					}
					else
					{
						// Any other URL, including http or https links to the excluded hosts, goes
						// to whichever app handles ACTION_VIEW for it.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						activity_.startActivity(intent);
					}
				} catch (ActivityNotFoundException ex) {
					// Thrown by startActivity when no app can take the intent; the error dialog is
					// posted to the UI thread.
					activity_.runOnUiThread(new com.rentatix.rentatix.trackingar.CannotLoadLinkRunnable(this));
				}
			}
		}
		else if (event instanceof AugmentationErrorEvent)
		{
			activity_.runOnUiThread(new AugmentationErrorRunnable(this));
		}
	}

	final MainActivity activity_;
}
