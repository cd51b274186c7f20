/*
 * Chooses which of the pool's two buffers getBuffer returns.
 */
package com.neusoft.reader.ui.pageflip;

public enum PageTarget{
    CUR_PAGE, NEXT_PAGE
}
