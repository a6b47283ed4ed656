/*
 * Catches the guide page's "guideapp:ok" link and starts the guide's fade animation instead of
 * loading it. Every other URL loads normally in the WebView.
 */
package com.rentatix.rentatix2.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GuideWebViewClient extends WebViewClient {

  final FirstTimeGuideManagerView guideView;
  
  GuideWebViewClient(FirstTimeGuideManagerView guideView) {
    this.guideView = guideView;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {

    if(url.equals("guideapp:ok")) {
      guideView.startAnimation(guideView.fadeAnimation);
      return true;
    }
    return false;
  }

}
