/*
 * Turns accelerometer readings into shake callbacks. A reading that arrives less than 70 ms after
 * the last accepted one is dropped. For each accepted reading, the change in x, y and z since the
 * previous accepted reading is divided by the elapsed time, and a large enough rate calls the
 * ShakeCallback. register and unregister attach the detector to the system SensorManager and
 * detach it again.
 */
package com.example.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The Class ShakeDetector.
 */
public final class ShakeDetector implements SensorEventListener {
    
    /** The context. */
    private Context context;
    
    private SensorManager sensorManager;
    private Sensor sensor;
    
    /** The last x. */
    private float lastX;
    
    /** The last y. */
    private float lastY;

    /** The listener. */
    private ShakeCallback listener;
    
    /** The last z. */
    private float lastZ;
    
    /** The last time. */
    private long lastTime;
    
    String tag = "ShakeListener";

    /**
     * Instantiates a new shake detector.
     * 
     * @param context
     *            the context
     */
    public ShakeDetector(Context context) 
    {   
        this.context = context;
        // Listening starts in the constructor, before any listener is set.
        this.register();
    }

    /**
     * Register.
     */
    public final void register() 
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) 
        {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // With no accelerometer, nothing is registered and onShake is never called.
        if (sensor != null) 
        {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Sets the listener.
     * 
     * @param listener
     *            the new listener
     */
    public final void setListener(ShakeCallback listener) 
    {
        this.listener = listener;
    }

    /**
     * Unregister.
     */
    public final void unregister() 
    {
        // Depends on sensorManager, which register sets and the constructor always calls.
        sensorManager.unregisterListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.hardware.SensorEventListener#onAccuracyChanged(android.hardware
     * .Sensor, int)
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /*
     * (non-Javadoc)
     * 
     * @seeandroid.hardware.SensorEventListener#onSensorChanged(android.hardware
     * .SensorEvent)
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();//手机摇晃的时间 

        // Rate limit: only readings at least 70 ms apart are examined.
        if ((now - this.lastTime) < 70) 
        {
            return;
        }
        // lastTime starts at 0, so the first interval is the whole epoch-millisecond clock and the
        // rate comes out near zero; that reading only primes lastX, lastY and lastZ.
        long timeInterval = now - this.lastTime;
        this.lastTime = now;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        
        float deltaX = x - this.lastX;
        float deltaY = y - this.lastY;
        float deltaZ = z - this.lastZ;
        
        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;

        // Example: over 100 ms, a change of magnitude 30 gives 30 / 100 * 10000 = 3000, which just
        // reaches the threshold.
        double moveDis = Math.sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ))
                / timeInterval * 10000;
                
        // Each accepted reading above the threshold calls the listener, so a sustained shake keeps
        // firing unless the callback unregisters.
        if (moveDis >= 3000 ) 
        { 
            //Shake detected
            listener.onShake();
        }
    }
}
