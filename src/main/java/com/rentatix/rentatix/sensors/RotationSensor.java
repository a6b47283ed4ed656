package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.rentatix.rentatix.application.DataManager;

/**
 * Latest gyroscope reading (rad/s), for the tracker. Readings start when it is created; devices
 * without a gyroscope give none.
 */
public final class RotationSensor implements SensorEventListener {
    private float[] values;
    private double timestamp;

    public RotationSensor(DataManager dataManager, Handler handler) {
        SensorManager sensorManager = (SensorManager) dataManager.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME, handler);
        }
    }

    /**
     * @return x, y, z of the latest reading, or null when there is none
     */
    public synchronized float[] getValues() {
        return this.values == null ? null : this.values.clone();
    }

    /**
     * @return time of the latest reading in seconds (TimeSource clock)
     */
    public synchronized double getTimestamp() {
        return this.timestamp;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        float[] reading = new float[3];
        System.arraycopy(event.values, 0, reading, 0, 3);
        this.values = reading;
        this.timestamp = event.timestamp / 1E9;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
