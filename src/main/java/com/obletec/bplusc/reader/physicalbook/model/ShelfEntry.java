package com.obletec.bplusc.reader.physicalbook.model;

/**
 * The id and name fields are package-private, so classes in this package can read and write them
 * without the accessors.
 */
public final class ShelfEntry {

    /**
     * 图书ID
     */
    String id;

    /**
     * 图书名
     */
    String name;

    /**
     * 获取图书名
     *
     * @return 返回图书名
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置图书名
     *
     * @param name1 名称
     */
    public final void setName(String name1) {
        this.name = name1;
    }

    /**
     * 获取图书ID
     *
     * @return 返回图书ID
     */
    public final String getId() {
        return id;
    }

    /**
     * 设置图书ID
     *
     * @param id1 ID
     */
    public final void setId(String id1) {
        this.id = id1;
    }
}
