package com.obletec.bplusc.reader.physicalbook.model;

/**
 *  图书地址信息
 */
public final class Address {

    /**
     * The fields are package-private and have no defaults; each stays null until set.
     */
    String name;
    String code;
    String street;
    String zip;
    String country;
    String region;
    String city;

    /**
     * @return 图书街道信息
     */
    public final String getStreet() {
        return street;
    }

    /**
     * 设置街道信息
     *
     * @param street1 街道信息
     */
    public final void setStreet(final String street1) {
        this.street = street1;
    }

    /**
     * 获得邮编信息
     *
     * @return 邮编信息
     */
    public final String getZip() {
        return zip;
    }

    /**
     * 设置图书邮编信息
     *
     * @param zip1 邮编信息
     */
    public final void setZip(final String zip1) {
        this.zip = zip1;
    }

    /**
     * 获得国家信息
     *
     * @return 国家信息
     */
    public final String getCountry() {
        return country;
    }

    /**
     * 设置国家信息
     *
     * @param country1 国家信息
     */
    public final void setCountry(final String country1) {
        this.country = country1;
    }

    /**
     * 获的图书地址名
     *
     * @return 图书地址名
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置图书地址
     *
     * @param name1 图书地址
     */
    public final void setName(final String name1) {
        this.name = name1;
    }

    /**
     * 获得图书区域代码
     *
     * @return 图书地址的区域代码
     */
    public final String getCode() {
        return code;
    }

    /**
     * 设置图书地址的区域代码
     *
     * @param code1 区域代码
     */
    public final void setCode(final String code1) {
        // The region code is kept apart from the region name, and neither is checked against the
        // other.
        this.code = code1;
    }

    /**
     * 获得图书区域名称
     *
     * @return 区域名称
     */
    public final String getRegion() {
        return region;
    }

    /**
     * 设置图书地址的区域名称
     *
     * @param region1 区域名称
     */
    public final void setRegion(final String region1) {
        this.region = region1;
    }

    /**
     * 获得图书城市信息
     *
     * @return 城市信息
     */
    public final String getCity() {
        return city;
    }

    /**
     * 设置图书地址的城市信息
     *
     * @param city1 城市信息
     */
    public final void setCity(final String city1) {
        this.city = city1;
    }
}
