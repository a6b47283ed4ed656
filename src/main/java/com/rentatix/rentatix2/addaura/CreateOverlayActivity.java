package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.AugmentationAddAction;
import com.rentatix.rentatix.actions.AugmentationUploadAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.views.ActivityUtils;

/**
 * Part of the create aura workflow: names a new overlay and creates it on the server, either from
 * the user's own photo or video ("overlayMedia") or from a video search result ("blinkx_add").
 * The created overlay goes back to the caller in the "Overlay" extra.
 */
public class CreateOverlayActivity extends Activity {

	Button createButton;
	String overlayName;
	/** true for a video search result, added by its URL. */
	boolean isAugmentationAdd;
	/** The video's own name, used when no name is typed. */
	String defaultName;
	/** The video URL of a video search result. */
	String videoUrl;
	byte[] imageBytes;
	/** The video's thumbnail. */
	ImageUpload imageUpload;
	/** Where the thumbnail is downloaded from when it had not loaded yet. */
	String thumbnailUrl;
	/** The user's photo or video. */
	Upload upload;

	/** Result of adding a video search result (addAction). */
	final ActionCallback<Overlay> callback = new CreateOverlayResultCallback(this);
	/** Result of uploading the user's media (uploadAction). */
	final ActionCallback<Overlay> uploadCallback = new CreateOverlayCallback(this);
	AugmentationAddAction addAction;
	AugmentationUploadAction uploadAction;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataManager.restore(getApplicationContext());
		ActivityUtils.setFullScreen(this);
		setContentView(R.layout.rentatix_create_overlay);
		ActivityUtils.setTitle(this, R.string.rentatix_create_workflow_name);

		this.isAugmentationAdd = getIntent().getBooleanExtra("blinkx_add", false);
		Bitmap preview = null;
		if (this.isAugmentationAdd) {
			this.videoUrl = getIntent().getStringExtra("blinkxVideoUrl");
			this.defaultName = getIntent().getStringExtra("blinkxVideoName");
			this.thumbnailUrl = getIntent().getStringExtra("blinkxVideoThumbnailUrl");
			Bitmap thumbnail = getIntent().getParcelableExtra("blinkxVideoThumbnail");
			if (thumbnail != null) {
				this.imageUpload = new ImageUpload(thumbnail);
			}
			preview = thumbnail;
		} else {
			this.upload = getIntent().getParcelableExtra("overlayMedia");
			if (this.upload != null) {
				preview = this.upload.getThumbnail();
			}
		}
		((ImageView) findViewById(R.id.rentatix_overlay_preview)).setImageBitmap(preview);

		this.createButton = (Button) findViewById(R.id.rentatix_create_overlay_button);
		this.createButton.setOnClickListener(new CreateOverlayClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (this.addAction != null) {
			this.addAction.cancel();
			this.addAction = null;
		}
		if (this.uploadAction != null) {
			this.uploadAction.cancel();
			this.uploadAction = null;
		}
		super.onDestroy();
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Dismisses the progress dialog if it is showing.
	 */
	final void dismissProgressDialog() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			dismissDialog(0);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// 0 is the progress dialog; cancelling it cancels the create. Other ids are messages.
		if (id == 0) {
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setCancelable(true);
			this.progressDialog.setOnCancelListener(new CreateOverlayCancelListener(this));
			return this.progressDialog;
		}
		return new ErrorDialog(this, id);
	}
}
