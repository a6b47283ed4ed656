/*
 * Shows a web page full screen for the URL in the webUrl intent extra, using Html5WebView with
 * UrlOverrideWebViewClient for later navigation. onCreate restores DataManager and builds a SHA-1
 * track id from the user id, sending it as a request header when it is present. It then routes the
 * first URL by PDF, http or https, or intent, the same way the client does. Back navigation walks
 * the web history before leaving, and a failed external intent shows a dialog that is given a way
 * to finish the activity.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity {
	private final String googleDocsViewerUrl = "https://docs.google.com/gview?embedded=true&url=";
	Html5WebView webView;
	static final Logger log = new Logger("web");
	Map<String, String> extraHeaders;
	
	private final WebViewClient webViewClient = new UrlOverrideWebViewClient(this);
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// DataManager is restored before computeTrackId reads its session manager; onResume
		// repeats the restore.
		DataManager.restore(this.getApplicationContext());
	
		webView = new Html5WebView(this);
		webView.setWebViewClient(webViewClient);
		webView.setCloseListener(new FinishOnClickListener(this));
		
		extraHeaders = new HashMap<>();
		// The track id is empty when there is no user id or hashing fails, and the header is then
		// left out.
		String trackId = computeTrackId();
		if(!"".equals(trackId)) {
			extraHeaders.put("X-RENTATIX-USER-TRACK-ID", trackId);
		}

		// The window flags and requestWindowFeature come before setContentView, since Android
		// rejects window features requested after the content is set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		// Hardware acceleration is only requested on Honeycomb and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			window.setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		setContentView(webView.getLayout());
		String url = getIntent().getStringExtra("webUrl");
		// For a link ending in .pdf, the page loaded is the viewer prefix followed by the
		// URI-encoded link; other URLs follow the same branches as the client.
		if (url.endsWith(".pdf") && ! url.contains(googleDocsViewerUrl)) {
			webView.loadUrl(googleDocsViewerUrl + Uri.encode(url), extraHeaders);
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			webView.loadUrl(url, extraHeaders);
		} else {
			Intent intent = url.startsWith("sms:") || url.startsWith("smsto:")? SmsIntentFactory.create(url)
					:new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// dialog 3 is the "cannot load link" dialog, see onCreateDialog
				showDialog(3);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		webView.loadUrl("");
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		DataManager.restore(this.getApplicationContext());
	}
	
	/**
	 * Override onBackPressed method, Allow user to navigate back any previous loaded pages from webView
	 */
	@Override
	public void onBackPressed(){
		// The null check covers a back press that arrives before the web view exists.
		if(null!=webView && webView.canNavigateBack()){
			//go back in the web view's history while there is one
			webView.navigateBack();
		}else{
			super.onBackPressed();
		}
	}

	private static String computeTrackId() {
		if(DataManager.getInstance().getSessionManager().getUserId() == null) {
			// user id is not set yet, return an empty id
			return "";
		}
		MessageDigest digester;		
		String trackId = "";
		try {
			// A fixed prefix is put before the user id before hashing. SHA-1 gives 20 bytes, so
			// the header value is 40 hex characters.
			String startId = new StringBuilder().append("5S/&aP!R1(dhZ0-*")
					.append(DataManager.getInstance().getSessionManager().getUserId()).toString();
			byte [] bytes = startId.getBytes("UTF-8");
			
			digester = MessageDigest.getInstance("SHA-1");
			digester.update(bytes);
			trackId = toHexString(digester.digest());
		} catch (NoSuchAlgorithmException e) {
			// no track id is sent
		} catch (UnsupportedEncodingException e) {
			// no track id is sent
		}
		return trackId;
	}
	
	/**
	 * Writes each byte as two lowercase hex digits, high nibble first. Masking with 0x0f after the
	 * shift drops the sign bits, so byte -1 (0xff) gives "ff".
	 */
	private static String toHexString(byte[] bytes) {
		char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		StringBuffer hexString = new StringBuffer();
		for (int i=0; i < bytes.length; i++) {
			hexString.append(hexArray[(bytes[i] >> 4) & 0x0f]);
			hexString.append(hexArray[ bytes[i] & 0x0f]);
		}
		return hexString.toString();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 3 builds the cannot-load-link dialog with FinishActivityRunnable. Other ids, such as
		// the string resource ids that UrlOverrideWebViewClient passes to showDialog, go to
		// ErrorDialog unchanged.
		if (id == 3) {
			return new ErrorDialog(this, R.string.rentatix_cannotloadlinkerror, new FinishActivityRunnable(this), (byte) 0);
		}
		return new ErrorDialog(this, id);
	}
}
