/*
 * Summarises one product as eleven string fields, each with a plain getter and setter and no
 * validation or defaults, so any field that was never set reads back as null.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ProductSummary {

    private String name;

    private String url;

    /**
     * Size is text too, so numeric checks must parse it first.
     */
    private String size;

    /**
     * Price is text, so comparing or summing prices needs parsing first; in string order "10"
     * sorts before "9".
     */
    private String price;

    private String status;

    /**
     * The date is stored as raw text, in whatever format the setter was given.
     */
    private String date;

    private String author;

    private String cover;

    private String id;
    
    private String remark;
    
    private String type;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
