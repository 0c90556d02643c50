/*
 * Watches the device gravity sensors and tells an OnChangeListener which of three tilt bands the
 * x-axis reading falls in, calling it only when the band changes. The constructor looks up the
 * sensors, register and unregister attach and detach this object as their listener, and
 * mCurrentType keeps the last reported band between events.
 */
package com.raltatra.baselibrary.util.other;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class GravityCore implements SensorEventListener {
    /**
     * Starts as TYPE_X, so a first reading in the middle band reports nothing.
     */
    int mCurrentType = OnChangeListener.TYPE_X;

    //传感器管理对象
    SensorManager mSensorManager;
    //传感器对象
    List<Sensor> mSensorList;

    OnChangeListener mListener;

    public GravityCore(Context context, OnChangeListener listener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mListener = listener;
        List<Sensor> listSensors = mSensorManager.getSensorList(Sensor.TYPE_GRAVITY);
        // With no gravity sensor, mSensorList stays null and register/unregister do nothing.
        if (listSensors != null && listSensors.size() > 0) {
            mSensorList = listSensors;
        }
    }

    public void register() {
        if (mSensorList != null && mSensorList.size() > 0) {
            for (Sensor sensor : mSensorList) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void unregister() {
        if (mSensorList != null && mSensorList.size() > 0) {
            for (Sensor sensor : mSensorList) {
                mSensorManager.unregisterListener(this, sensor);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the gravity component along the device x axis in m/s², near ±9.8 when the
        // device stands on its side.
        float x = event.values[0];
        if (mListener != null) {
            // Readings between 7 and 8 on either side, such as 7.5, match no band and keep the
            // current one, so a tilt near the edge does not flip back and forth. From TYPE_X, x =
            // 9 reports TYPE_LEFT once, a later 8.5 reports nothing, and x = 3 reports TYPE_X.
            if (x >= -7 && x <= 7) {
                if (mCurrentType != OnChangeListener.TYPE_X) {
                    mListener.onChange(OnChangeListener.TYPE_X);
                    mCurrentType = OnChangeListener.TYPE_X;
                }
            } else if (x >= 8) {
                if (mCurrentType != OnChangeListener.TYPE_LEFT) {
                    mListener.onChange(OnChangeListener.TYPE_LEFT);
                    mCurrentType = OnChangeListener.TYPE_LEFT;
                }
            } else if (x <= -8) {
                if (mCurrentType != OnChangeListener.TYPE_RIGHT) {
                    mListener.onChange(OnChangeListener.TYPE_RIGHT);
                    mCurrentType = OnChangeListener.TYPE_RIGHT;
                }
            }
        }
    }

    //当传感器精度改变时回调该方法，Do nothing.
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnChangeListener {
        int TYPE_X = 0x0;
        int TYPE_LEFT = 0x1;
        int TYPE_RIGHT = 0x2;

        void onChange(int type);
    }
}
