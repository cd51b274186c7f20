/*
 * Keeps one lazily created shared instance, handed out by getInstance.
 */
package com.obletec.bplusc.presenter.content;

public final class SharedInstanceHolder
{
    private static SharedInstanceHolder instance;
    
    public static SharedInstanceHolder getInstance()
    {
        // The instance is created on the first call and reused by later calls.
        if (instance == null) {
            instance = new SharedInstanceHolder();
        }
        return instance;
    }
}
