/*
 * Rotates its target once per duration in 30-degree jumps around the target's centre, with a
 * linear interpolator, and keeps the final angle after the end. initialize sets the pivot,
 * duration and interpolator each time the animation is bound to a view, and clears the cancelled
 * flag. cancel makes getTransformation report that nothing more is to run.
 */
package com.obletec.bplusc.view;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public final class LoadingRotateAnimation extends Animation{

    private int duration;
    
    public LoadingRotateAnimation(int duration)
    {
        this.duration = duration;
    }
    private float pivotX, pivotY;
  
    private int halfWidth,halfHeight;
    private boolean cancelled = false;
    
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {  
     final float FULL_CIRCLE =360.0f;
     float angle;// 旋转角度，按30度一格跳动
     // Truncating to a multiple of 30 gives discrete steps: at interpolatedTime 0.49, 176.4 / 30 =
     // 5.88 becomes 5, so the angle is 150; at 0.5 it is 180.
     angle =(int)((interpolatedTime*FULL_CIRCLE)/30)*30;
     if ( pivotX == 0 && pivotY == 0)
         transformation.getMatrix().setRotate(angle);
     else
         transformation.getMatrix().setRotate(angle, pivotX, pivotY);
     
    }
    @Override
    public final void cancel() {
        setStartTime(Long.MIN_VALUE);
        cancelled = true;
    }
    @Override
    public final boolean getTransformation(long currentTime, Transformation outTransformation) {
        return cancelled ? false : super.getTransformation(currentTime, outTransformation);
    }
    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        cancelled = false;
        
        halfWidth=width / 2;
        halfHeight=height / 2;
        pivotX = halfWidth;
        pivotY = halfHeight;
            
       setDuration(duration);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
    }
}
