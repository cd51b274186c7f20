package com.obletec.bplusc.reader.ui.block;

/**
 * 封面信息<br>
 * 
 */
public final class CoverInfo
{

    /**
     * 获取封面<br>
     * 
     * @return 封面
     */
    public String getCoverName()
    {
        // Null until setCoverName is called. No check or copy is made.
        return this.coverName;
    }

    /**
     * 设置封面<br>
     * 
     * @param pn 封面
     */
    public void setCoverName(final String pn)
    {
        this.coverName = pn;
    }

    /**
     * 获取图片URL<br>
     * 
     * @return 图片URL
     */
    public String getCoverUrl()
    {
        // Null until setCoverUrl is called; the value is stored unchanged.
        return this.coverUrl;
    }

    /**
     * 设置图片URL<br>
     * 
     * @param pu 图片URL
     */
    public void setCoverUrl(final String pu)
    {
        this.coverUrl = pu;
    }

    /**
     * 封面
     */
    private String coverName;

    /**
     * 图片地址
     */
    private String coverUrl;
}
