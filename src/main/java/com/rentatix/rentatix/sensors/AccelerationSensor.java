package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.rentatix.rentatix.application.DataManager;

/**
 * Latest accelerometer reading (m/s^2), for the tracker. Readings start when it is created.
 */
public final class AccelerationSensor implements SensorEventListener {
    private final float[] values = new float[3];
    private double timestamp;

    public AccelerationSensor(DataManager dataManager) {
        SensorManager sensorManager = (SensorManager) dataManager.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * @return x, y, z of the latest reading; zeros before the first one
     */
    public synchronized float[] getValues() {
        return this.values.clone();
    }

    /**
     * @return time of the latest reading in seconds (TimeSource clock)
     */
    public synchronized double getTimestamp() {
        return this.timestamp;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, this.values, 0, 3);
        this.timestamp = event.timestamp / 1E9;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
