/*
 * Loads a square icon bitmap off the UI thread from either an aura or a channel and hands it to a
 * FindResultView. The public constructors choose the source and turn one size into an equal width
 * and height pair. doInBackground produces the bitmap, and onPostExecute, which runs on the UI
 * thread, sets it as the icon.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;

final class BitmapLoadTask extends AsyncTask<Object, Object, Object> {
  
  private final Pair<Integer, Integer> size;
  
  private final Context context;
  
  private final Aura aura;
  
  private final Channel channel;
  
  private final FindResultView resultView;
  
  @Override
  protected final Object doInBackground(Object[] params) {
    Bitmap bm;
    // The aura wins when present; the channel is used only when no aura was given, and each public
    // constructor passes null for the other source.
    if (aura != null) {
      bm = aura.getScaledIcon(size.first, size.second);
    } else {
      bm = channel.getIconBitmap(size.first, size.second);
    }
    return bm;
  }

  @Override
  protected final void onPostExecute(Object result) {
    resultView.setIcon((Bitmap) result);
  }
  
  /**
   * size holds width then height; every public constructor passes the same value for both.
   */
  private BitmapLoadTask(Pair<Integer, Integer> size, Context context, Aura aura, Channel channel, FindResultView resultView) {
    this.size = size;
    this.context = context;
    this.aura = aura;
    this.channel = channel;
    this.resultView = resultView;
  }
  
  public BitmapLoadTask(Channel channel, int size, Context context, FindResultView resultView) {
    this(new Pair<Integer, Integer>(size, size), context, null, channel, resultView);
  }
  
  public BitmapLoadTask(Aura aura, int size, Context context, FindResultView resultView) {
    this(new Pair<Integer, Integer>(size, size), context, aura, null, resultView);
  }
  
}
