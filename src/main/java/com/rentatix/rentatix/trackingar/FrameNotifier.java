/*
 * Delivers a new-frame notification to one listener per dispatch call, throttled through the
 * owning pipeline's shared lastTimeUpdated and updateInterval fields.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.NewFrameListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class FrameNotifier implements NotifierWorker {
    private byte[] frameData;
    final TrackingPipeline owner;

    FrameNotifier(TrackingPipeline dispatcher, byte[] data) {
        this.owner = dispatcher;
        this.frameData = data;
    }

    @Override
    public final void dispatch(Object listenerObject) {
        NewFrameListener newFrameListener = (NewFrameListener) listenerObject;
        long now = System.currentTimeMillis();
        long elapsed = now - this.owner.lastTimeUpdated;
        // The listener is called and the timestamp advanced only when strictly more than
        // updateInterval ms have passed; for example with interval 200 and last update at 1000,
        // now 1150 skips and now 1250 notifies.
        if (elapsed > this.owner.updateInterval) {
            DataManager.logger.d("currentTime: " + now + ", lastTimeUpdated: " + this.owner.lastTimeUpdated + ", diff = " + elapsed);
            DataManager.getInstance().getTracker().getCamWidth();
            DataManager.getInstance().getTracker().getCamHeight();
            newFrameListener.onNewFrame();
            this.owner.lastTimeUpdated = now;
        }
    }
}
