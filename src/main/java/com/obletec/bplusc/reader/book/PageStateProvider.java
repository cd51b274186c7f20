/*
 * Interface reporting whether page flipping and page scrolling are currently enabled.
 */
package com.obletec.bplusc.reader.book;

public interface PageStateProvider
{
    public abstract boolean isFlipEnabled();

    public abstract boolean isScrollEnabled();
    
}
