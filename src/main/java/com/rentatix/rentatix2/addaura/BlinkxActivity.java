/*
 * Lets the user search for videos and hand one back to the caller. Submitting the search box
 * starts a BlinkxSearchAction through DataManager. Only the latest search is kept pending, and it
 * is cancelled when the screen closes. Tapping a row packs that result into the result Intent and
 * finishes.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.BlinkxSearchAction;
import com.rentatix.rentatix.addaura.BlinkxResult;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.views.ActivityUtils;

/**
 * Video search (/augmentation/searchBlinkx). Picking a result returns its URL, name, thumbnail
 * URL and thumbnail to the caller.
 */
public class BlinkxActivity extends ListActivity {

	View loadingIndicator;
	BlinkxSearchAction pendingRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataManager.restore(getApplicationContext());
		ActivityUtils.setFullScreen(this);
		setContentView(R.layout.rentatix_blinkx);
		ActivityUtils.setTitle(this, R.string.rentatix_add_overlay_video_search);
		loadingIndicator = findViewById(R.id.rentatix_blinkx_loading);
		EditText searchEdit = (EditText) findViewById(R.id.rentatix_blinkx_search_edit);
		// Any editor action, not only the search key, starts a search with the current text;
		// returning true consumes the action.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				search(view.getText().toString());
				return true;
			}
		});
	}

	/**
	 * Starts a search, replacing one still running.
	 */
	final void search(String text) {
		// Cancels the older request so that only the latest search is pending.
		if (pendingRequest != null) {
			pendingRequest.cancel();
		}
		loadingIndicator.setVisibility(View.VISIBLE);
		pendingRequest = new BlinkxSearchAction(text, new BlinkxResultCallback(this));
		DataManager.getInstance().execute(pendingRequest);
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The list's items are BlinkxResult objects, so the tapped position maps straight to the
		// chosen video.
		BlinkxResult result = (BlinkxResult) getListAdapter().getItem(position);
		Intent data = new Intent();
		// These extra keys match the ones CreateOverlayActivity reads for a video search result.
		data.putExtra("blinkxVideoUrl", result.getUrl());
		data.putExtra("blinkxVideoName", result.getName());
		data.putExtra("blinkxVideoThumbnailUrl", result.getThumbnailUrl());
		data.putExtra("blinkxVideoThumbnail", result.getThumbnail());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id this screen asks for is handed to ErrorDialog.
		return new ErrorDialog(this, id);
	}
}
