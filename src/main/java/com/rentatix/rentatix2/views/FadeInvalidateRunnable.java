/*
 * Recomputes the image view's matrices before invalidating it, so the redraw that follows uses the
 * updated matrices.
 */
package com.rentatix.rentatix2.views;

final class FadeInvalidateRunnable implements Runnable {

  final FadingCenterCroppedImageView imageView;
  
  FadeInvalidateRunnable(FadingCenterCroppedImageView imageView) {
    this.imageView = imageView;
  }
  
  @Override
  public final void run() {
    imageView.updateMatrices();
    imageView.invalidate();
  }

}
