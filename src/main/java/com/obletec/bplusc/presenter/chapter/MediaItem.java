/*
 * Describes one media entry by code, name, url and size, all stored as strings. Size is text, so a
 * caller that needs a number has to parse it, and any field left unset reads back as null.
 */
package com.obletec.bplusc.presenter.chapter;

public final class MediaItem {

    private String code;

    private String name;

    private String url;

    private String size;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

}
