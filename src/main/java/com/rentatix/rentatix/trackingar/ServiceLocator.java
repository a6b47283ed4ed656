package com.rentatix.rentatix.trackingar;

/**
 * Continuation of Tracker.processFrame: gives the single preview buffer back to the camera so the
 * next frame can arrive.
 */
final class ServiceLocator implements Runnable
{
	ServiceLocator(final CameraController controller, final byte[] data)
	{
		controller_ = controller;
		data_ = data;
	}

	@Override
	public final void run()
	{
		if (CameraController.camera != null)
		{
			CameraController.camera.addCallbackBuffer(data_);
		}
	}

	final CameraController controller_;
	final byte[] data_;
}
