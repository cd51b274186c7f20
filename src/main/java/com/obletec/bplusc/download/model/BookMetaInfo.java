/*
 * Holds a book's descriptive and charging details in public mutable fields, with no validation.
 * toString lists every field under the fixed label "MebMetaInf".
 */
package com.obletec.bplusc.download.model;

/**
 * 书籍的基本信息
 */
public final class BookMetaInfo {

	/**
	 * Numeric fields start at 0 and flags at false until they are assigned.
	 */
	public int chargeMode = 0;
	public int contentType = 0;
	public boolean finished = false;
	public boolean charged = false;
	public LogoInfo logo;
	public String creator;
	public String bookName;
	public String publisherDate;
	public String author;
	public String longDescription;
	public String shortDescription;

	public final String toString() {
		return "MebMetaInf [bookname=" + bookName + ", author=" + author
				+ ", finishflag=" + finished + ", chargeflag=" + charged
				+ ", chargeMode=" + chargeMode + ", logo="
				+ logo + ", contentType=" + contentType
				+ ", longdescription=" + longDescription
				+ ", shortdescription=" + shortDescription
				+ ", publisherdate=" + publisherDate + ", creator="
				+ creator + "]";
	}
}
