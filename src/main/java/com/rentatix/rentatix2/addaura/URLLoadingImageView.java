package com.rentatix.rentatix2.addaura;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DownloadFileAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

/**
 * Shows a progress bar while an image is downloaded from a URL, then shows
 * the image.
 *
 */
public class URLLoadingImageView extends FrameLayout {

	static Logger LOG = new Logger("imgLoad");
	
	
	/** Shown while the image is loading. */
	ProgressBar progressBar;
	/** The image that *is* embedded. */
	ImageView imageView;
	/** The current image that we're fetching or has been loaded. */
	String imageUrl;
	
	/** The downloaded bitmap */
	Bitmap bitmap;
	
	/** The dynamic action we're using to fetch. */
	DownloadFileAction loadAction;
	
	boolean rendered = false;	
	
	/**
	 * Constructor.
	 * 
	 * @param context The context
	 * @param attrs The attributes
	 */
	public URLLoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	/**
	 * Constructor.
	 * @param context The context
	 * @param attrs The attributes
	 * @param defStyle The default style
	 */
	public URLLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Inflate all the children in this view and set all the interactive or informational elements.
	 */
	private void initViews() {
		// Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
		// so findViewById below finds them.
		LayoutInflater.from(getContext()).inflate(R.layout.rentatix_loadableimage, this, true);
		this.progressBar =  (ProgressBar) this.findViewById(R.id.rentatix_imageLoading);
		this.progressBar.setIndeterminate(true);
		this.imageView = (ImageView) this.findViewById(R.id.rentatix_imageLoaded);		
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Clearing imageUrl means a reattached view with the same URL downloads again instead of
		// taking the same-URL shortcut. Any pending download is cancelled.
		this.bitmap = null;
		this.imageView.setImageBitmap(null);
		this.imageUrl = null;
		if (this.loadAction != null) {
			this.loadAction.cancel();
			this.loadAction = null;
		}
	}
	
	/**
	 * Drops the pending download, if any.
	 */
	public final void cancel() {
		if (this.loadAction != null) {
			this.loadAction.cancel();
			this.loadAction = null;
		}
	}

	/**
	 * Forgets the URL that failed, so asking for it again downloads it again.
	 */
	final void loadFailed() {
		this.imageUrl = null;
		this.bitmap = null;
	}

	/**
	 * Marks the view as not rendered.
	 */
	public final void resetRendered() {
		this.rendered = false;
	}	
	
	/**
	 * Actually cause the ImageView to fetch and set its image.
	 * 
	 * @param url The image URL
	 * @param listener Listens for the loading to finish
	 * @param aBitmap Starting bitmap
	 */
	public final void setImageUrl(String url, ImageResultListener listener, Bitmap aBitmap) {
		this.setImageUrl(url, listener, aBitmap, ImageView.ScaleType.FIT_CENTER);
	}
	
	/**
	 * Actually cause the ImageView to fetch and set its image.
	 * 
	 * @param url The image URL
	 * @param listener Listens for the loading to finish
	 * @param aBitmap Starting bitmap
	 * @param scaleType The scale type to use.
	 */
	public final void setImageUrl(String url, ImageResultListener listener, Bitmap aBitmap, ImageView.ScaleType scaleType) {
		// if they're the same, but we've actually previously loaded the image,
		// then we still want to callback to render it out
		if (url.equals(this.imageUrl) && (this.bitmap != null || this.loadAction != null)) {
			// For the same URL the listener only gets a bitmap that is already loaded. While that
			// download is still running, nothing happens and this listener is never called. url
			// must be non-null.
			if (this.bitmap != null && listener != null) {
				listener.onLoaded(bitmap);
			}
			return;
		}
		
		// first we need to reset anything because we're about to recycle the UI and it should be
		// blank until the new image loads
		if (aBitmap != null && !aBitmap.isRecycled()) {
			// A recycled placeholder is skipped because a recycled Bitmap cannot be drawn. Without
			// a usable placeholder the view is blank until the download finishes.
			this.imageView.setImageBitmap(aBitmap);
			
		} else {
			this.imageView.setImageBitmap(null);
		}
		this.imageView.setScaleType(scaleType);
		this.progressBar.setVisibility(View.VISIBLE);
		this.imageUrl = url;
		this.bitmap = null;
		
		// Only one download is tracked. The previous one is cancelled before the new one starts.
		if (this.loadAction != null) {
			this.loadAction.cancel();
			this.loadAction = null;
		}
		ImageLoadCallback callback = new ImageLoadCallback(this, listener);
		this.loadAction = new DownloadFileAction(url, false, callback);
		this.loadAction.setResult(url);
		DataManager.getInstance().execute(this.loadAction);			
		
	}	
	
}
