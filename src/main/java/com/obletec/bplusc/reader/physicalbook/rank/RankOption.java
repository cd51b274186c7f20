package com.obletec.bplusc.reader.physicalbook.rank;

/**
 * 排行榜选项
 */
public final class RankOption {

    /**
     * 名称 
     */
    private String name;
    
    /**
     * code
     */
    private String value;

    /**
     * 获取名称
     *
     * @return 返回名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置名称
     *
     * @param name1 名称
     */
    public final void setName(final String name1) {
        this.name = name1;
    }

    /**
     * 获取code
     *
     * @return 返回code
     */
    public final String getValue() {
        // Per the field comment, value holds the code and name holds the label; the two are set
        // independently.
        return value;
    }

    /**
     * 设置code
     *
     * @param value1 code
     */
    public final void setValue(final String value1) {
        this.value = value1;
    }
}
