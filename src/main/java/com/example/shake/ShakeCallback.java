package com.example.shake;

/**
 * 摇一摇的回调类
 */
public interface ShakeCallback {
    
    /**
     * On shake.
     */
    public abstract void onShake();
}
