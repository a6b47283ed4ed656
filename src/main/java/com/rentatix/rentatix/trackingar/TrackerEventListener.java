/*
 * Turns tracker events into activity state changes, numbered JSON events sent through
 * MainActivity.sendEvent, and camera actions posted to the UI thread. Found and dropped worlds
 * maintain a per-world map of trigger event ids plus a session id, which later aura events read
 * back through getTriggerEventId. Attaching and detaching events stop and restart the camera
 * preview, and event types that match no branch change nothing. A JSONException is logged and,
 * except for AuraStarted, the partly filled JSON is still sent.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.EventUploadAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.trackerevents.AuraStarted;
import com.rentatix.rentatix.trackerevents.AuraStateChangeEvent;
import com.rentatix.rentatix.trackerevents.AuraStateChangeEvent.AuraStateElement;
import com.rentatix.rentatix.trackerevents.FinishedAttachingEvent;
import com.rentatix.rentatix.trackerevents.StartedDetachingEvent;
import com.rentatix.rentatix.trackerevents.TrackerEvent;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.trackerevents.WorldDropped;
import com.rentatix.rentatix.trackerevents.WorldFound;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TrackerEventListener implements TrackerEventHandler {
    final MainActivity activity;

    TrackerEventListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onTrackerEvent(TrackerEvent trackerEvent) {
        if (trackerEvent instanceof WorldFound) {
            activity.worldFound = true;
            // Each found world gets a fresh 32-character id (a random UUID with its four dashes
            // removed); the first one since the map last emptied also becomes the session id.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            if (activity.sessionTriggerEventId == null) {
                activity.sessionTriggerEventId = uuid;
            }
            // put replaces any earlier id for the same world, so finding a world again starts a
            // new trigger event.
            activity.triggerEventIds.put(((WorldFound) trackerEvent).getWorldId(), uuid);

            activity.worldLost = false;
            JSONObject json = new JSONObject();
            try {
                json.put("worldId", ((WorldFound) trackerEvent).getWorldId());
                // The id is read after the put, so the event reports the entry just stored.
                json.put("triggerEventId", activity.getTriggerEventId(((WorldFound) trackerEvent).getWorldId()));
            } catch (JSONException e) {
            	MainActivity.LOG.e(e);
            }
            MainActivity.sendEvent(1005, json.toString());
        } else if (trackerEvent instanceof WorldDropped) {
            activity.worldFound = false;
            JSONObject json = new JSONObject();
            try {
                json.put("worldId", ((WorldDropped) trackerEvent).getWorldId());
                // The id is read into the JSON before the world's entry is removed, so the drop
                // event still carries it.
                json.put("triggerEventId", activity.getTriggerEventId(((WorldDropped) trackerEvent).getWorldId()));
            } catch (JSONException e) {
            	MainActivity.LOG.e(e);
            }
            activity.triggerEventIds.remove(((WorldDropped) trackerEvent).getWorldId());
            // Removing the last world's entry ends the session by clearing its id.
            if (activity.triggerEventIds.isEmpty()) {
                activity.sessionTriggerEventId = null;
            }

            // After a drop the current aura is cleared, focus is reset on the UI thread and
            // pending events are uploaded.
            activity.currentAuraId = null;
            MainActivity.sendEvent(1006, json.toString());

            activity.runOnUiThread(new ResetFocusRunnable(this));
            EventUploadAction uploadAction = new EventUploadAction();

            DataManager.getInstance().execute(uploadAction);
        } else if (trackerEvent instanceof FinishedAttachingEvent) {
            activity.runOnUiThread(new StopPreviewRunnable(this));
        } else if (trackerEvent instanceof StartedDetachingEvent) {
            activity.runOnUiThread(new RestartCameraRunnable(this));
        } else if (trackerEvent instanceof AuraStateChangeEvent) {
            JSONObject json = new JSONObject();
            JSONArray states = new JSONArray();
            try {
                json.put("auraId", ((AuraStateChangeEvent) trackerEvent).getAuraId());
                json.put("triggerEventId", activity.getTriggerEventId(((AuraStateChangeEvent) trackerEvent).getWorldId()));
                // Each state element becomes an object with overlayId and linkId inside the state
                // array.
                for (AuraStateElement stateElement : ((AuraStateChangeEvent) trackerEvent).getStates()) {
                    JSONObject stateJson = new JSONObject();
                    stateJson.put("overlayId", stateElement.getOverlayId());
                    stateJson.put("linkId", stateElement.getLinkId());
                    states.put(stateJson);
                }
                json.put("state", states);
            } catch (JSONException e) {
            	MainActivity.LOG.e(e);
            }
            MainActivity.sendEvent(1009, json.toString());
        } else if ((trackerEvent instanceof AuraStarted) && !("FixedAura".equals(((AuraStarted) trackerEvent).getAuraId()))) {
            JSONObject json = new JSONObject();
            try {
                activity.currentAuraId = ((AuraStarted) trackerEvent).getAuraId();
                json.put("auraId", ((AuraStarted) trackerEvent).getAuraId());
                json.put("triggerEventId", activity.getTriggerEventId(((AuraStarted) trackerEvent).getWorldId()));
            } catch (JSONException e) {
            	MainActivity.LOG.e(e);
                return;
            }
            MainActivity.sendEvent(1007, json.toString());
        }
    }
}
